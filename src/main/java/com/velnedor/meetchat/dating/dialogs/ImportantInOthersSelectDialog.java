/*
 * Shows a single-choice list of seven "important in others" labels and reports the selected index
 * to the host activity when OK is pressed. The host must implement AlertPositiveListener, which
 * onAttach checks. The host must also pass the initially checked index as the int argument
 * "position"; Bundle.getInt gives 0 when it is missing. The OK handler is built when the field is
 * initialised but reads the listener only when clicked, by which time onAttach has set it.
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

public class ImportantInOthersSelectDialog  extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        /**
         * position is a zero-based index into the seven labels, 0 to 6.
         */
        void onImportantInOthersSelect(int position);
    }

    /**
     * Created by the field initialiser, before onAttach runs; it touches listener only at click
     * time, so the order is safe.
     */
    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AlertDialog alert = (AlertDialog) dialog;
            // Read at press time, so the last tap before OK wins; the value is -1 if nothing is
            // checked.
            int checked = alert.getListView().getCheckedItemPosition();
            listener.onImportantInOthersSelect(checked);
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
            listener = (AlertPositiveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Array order fixes the reported index: important_in_others_0 maps to 0 and
        // important_in_others_6 maps to 6.
        final CharSequence[] items = {
                getText(R.string.important_in_others_0).toString(),
                getText(R.string.important_in_others_1).toString(),
                getText(R.string.important_in_others_2).toString(),
                getText(R.string.important_in_others_3).toString(),
                getText(R.string.important_in_others_4).toString(),
                getText(R.string.important_in_others_5).toString(),
                getText(R.string.important_in_others_6).toString()
        };

        // the calling activity tells which list item is
        // initially checked
        position = this.getArguments().getInt("position");

        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set the alert dialog title
        builder.setTitle(getText(R.string.account_important_in_others));

        // With a null item listener, taps only move the check; for example, position 3 opens with
        // the fourth label checked.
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
