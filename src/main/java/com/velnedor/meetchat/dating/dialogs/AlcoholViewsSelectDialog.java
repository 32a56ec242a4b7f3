/*
 * Shows a single-choice list of six alcohol-views labels in a fragment dialog and reports the
 * chosen index to the host activity. The host must implement AlertPositiveListener, which onAttach
 * checks. The host must also pass an int "position" in the fragment arguments to mark the item
 * checked on open; Bundle.getInt gives 0 when the key is absent, and null arguments throw. The
 * index is read from the dialog's list only when OK is pressed, and Cancel closes without a
 * callback.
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

public class AlcoholViewsSelectDialog extends DialogFragment implements Constants {

    /**
     * Callback the host activity implements; position is the zero-based index into the six labels,
     * 0 to 5.
     */
    public interface AlertPositiveListener {
        void onAlcoholViewsSelect(int position);
    }

    DialogInterface.OnClickListener positiveClickListener;

    private int position;
    AlertPositiveListener listener;

    // override onAttach to make sure the container activity has implemented
    // the callback

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time with a clearer message when the host does not
            // implement the callback, rather than failing later when OK is pressed.
            listener = (AlertPositiveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Label order defines the reported index: alcohol_views_0 is index 0 and alcohol_views_5
        // is index 5.
        final CharSequence[] items = {getText(R.string.alcohol_views_0).toString(),
                getText(R.string.alcohol_views_1).toString(), getText(R.string.alcohol_views_2).toString(),
                getText(R.string.alcohol_views_3).toString(), getText(R.string.alcohol_views_4).toString(),
                getText(R.string.alcohol_views_5).toString()};

        // the calling activity tells which list item is
        // initially checked
        position = getArguments().getInt("position");

        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set the alert dialog title
        builder.setTitle(getText(R.string.account_alcohol_views));

        // With a null item listener, taps only move the check mark and nothing is reported until
        // OK; if position is 2, the third label starts checked.
        builder.setSingleChoiceItems(items, position, null);

        // set the ok button
        positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog alert = (AlertDialog) dialog;
                // Reads the check at press time, so tapping index 4 and then OK sends 4; if no
                // item is checked the ListView returns -1, which is passed on unchanged.
                listener.onAlcoholViewsSelect(alert.getListView().getCheckedItemPosition());
            }
        };
        builder.setPositiveButton(getText(R.string.action_ok), positiveClickListener);

        // set the cancel button
        builder.setNegativeButton(getText(R.string.action_cancel), null);

        // get the alert dialog
        AlertDialog dialog = builder.create();

        // return the alert dialog
        return dialog;
    }
}
