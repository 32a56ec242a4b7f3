/*
 * Shows a single-choice dialog with four options, starting from the index passed under "position"
 * in the arguments. When OK is pressed, the host activity, which must implement
 * AlertPositiveListener, receives the checked index, and Cancel just closes the dialog.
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

public class YouLookingSelectDialog extends DialogFragment implements Constants
{

    public interface AlertPositiveListener
    {
        void onYouLookingSelect(int position);
    }

    AlertPositiveListener alertListener;
    /**
     * The listener is created with the fragment and reads the checked item from the dialog's list
     * view. The index is -1 (ListView.INVALID_POSITION) when nothing is checked.
     */
    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            AlertDialog alert = (AlertDialog) dialog;
            int position = alert.getListView().getCheckedItemPosition();
            alertListener.onYouLookingSelect(position);
        }
    };

    private int position;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // A host that does not implement the listener makes attach fail with a message naming
            // the activity.
            alertListener = (AlertPositiveListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String[] items = {getText(R.string.you_looking_0).toString(),
                getText(R.string.you_looking_1).toString(), getText(R.string.you_looking_2)
                .toString(), getText(R.string.you_looking_3).toString()};

        // A missing "position" key gives 0, so the first option is preselected.
        position = getArguments().getInt("position");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getText(R.string.account_you_looking));
        // With a null item listener, tapping an item only moves the check, and nothing is reported
        // until OK is pressed.
        builder.setSingleChoiceItems(items, position, null);
        builder.setPositiveButton(getText(R.string.action_ok), positiveClickListener);
        builder.setNegativeButton(getText(R.string.action_cancel), null);

        return builder.create();
    }

}
