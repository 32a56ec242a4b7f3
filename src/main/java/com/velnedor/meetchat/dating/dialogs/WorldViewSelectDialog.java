/*
 * Shows a single-choice dialog of ten world-view options, using the framework
 * android.app.DialogFragment. The caller passes the current index under "position" in the
 * arguments. The host activity must implement AlertPositiveListener and receives the checked index
 * when OK is pressed, while Cancel just closes the dialog.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.constants.Constants;

public class WorldViewSelectDialog extends DialogFragment
		implements Constants {

    public interface AlertPositiveListener {
        void onWorldViewSelect(int position);
    }

    AlertPositiveListener alertListener;
    DialogInterface.OnClickListener positiveClickListener;

    private int position;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener makes attach fail with a message naming
            // the activity.
            alertListener = (AlertPositiveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {
                getText(R.string.world_view_0).toString(),
                getText(R.string.world_view_1).toString(),
                getText(R.string.world_view_2).toString(),
                getText(R.string.world_view_3).toString(),
                getText(R.string.world_view_4).toString(),
                getText(R.string.world_view_5).toString(),
                getText(R.string.world_view_6).toString(),
                getText(R.string.world_view_7).toString(),
                getText(R.string.world_view_8).toString(),
                getText(R.string.world_view_9).toString()
        };

        // A missing "position" key gives 0, so the first item is preselected.
        position = getArguments().getInt("position");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getText(R.string.account_world_view));
        // With a null item listener, tapping an item only moves the check, and nothing is reported
        // until OK.
        builder.setSingleChoiceItems(items, position, null);
        positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog alert = (AlertDialog) dialog;
                // The index is read from the list view when OK is pressed. It is -1
                // (ListView.INVALID_POSITION) if nothing is checked.
                position = alert.getListView().getCheckedItemPosition();
                alertListener.onWorldViewSelect(position);
            }
        };
        builder.setPositiveButton(
                getText(R.string.action_ok), positiveClickListener);
        builder.setNegativeButton(
                getText(R.string.action_cancel), null);

        return builder.create();
    }

}
