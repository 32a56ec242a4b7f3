package com.velnedor.meetchat.dating.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.constants.Constants;

/**
 * Single-choice picker between male and female.
 */
public class GenderSelectDialog extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        public void onGenderSelect(int position);
    }

    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AlertDialog alert = (AlertDialog) dialog;
            listener.onGenderSelect(alert.getListView().getCheckedItemPosition());
        }
    };

    private int position;
    AlertPositiveListener listener;

    // override onAttach to make sure the container activity has implemented
    // the callback

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without AlertPositiveListener fails here on attach rather than later.
            listener = (AlertPositiveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Index 0 is male and 1 is female. The caller's "position" must use the same order.
        final CharSequence[] items = {
                getText(R.string.label_male).toString(),
                getText(R.string.label_female).toString()
        };

        // the calling activity tells which list item is initially checked
        position = this.getArguments().getInt("position");

        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set the alert dialog title
        builder.setTitle(getText(R.string.label_gender_select_title));

        // A missing "position" argument reads as 0, so male starts checked. -1 leaves neither row
        // checked.
        builder.setSingleChoiceItems(items, position, null);

        // set the ok button
        builder.setPositiveButton(getText(R.string.action_ok), positiveClickListener);

        // set the cancel button
        builder.setNegativeButton(getText(R.string.action_cancel), null);

        // get the alert dialog
        AlertDialog dialog = builder.create();

        // return the alert dialog
        return dialog;
    }
}
