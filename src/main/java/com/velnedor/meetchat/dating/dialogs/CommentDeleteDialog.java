/*
 * Asks the user to confirm deleting a comment and, on Yes, tells the host activity which comment
 * to delete. The host must implement AlertPositiveListener, which onAttach checks, and must pass
 * the comment index as the int argument "position". No closes the dialog without a callback.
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

public class CommentDeleteDialog extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        /**
         * position is the index the caller supplied, returned exactly as given.
         */
        public void onCommentDelete(int position);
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
            listener = (AlertPositiveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Read when the dialog is built so that the Yes handler can capture it; a missing key
        // gives 0, and null arguments throw.
        position = this.getArguments().getInt("position");

        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set the alert dialog title
        builder.setTitle(getText(R.string.label_delete));

        builder.setMessage(getText(R.string.label_delete_comment));

        positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Fires only for the Yes button; listener was set in onAttach, which runs before
                // onCreateDialog.
                listener.onCommentDelete(position);
            }
        };

        builder.setPositiveButton(getText(R.string.action_yes), positiveClickListener);

        // set the cancel button
        builder.setNegativeButton(getText(R.string.action_no), null);

        // get the alert dialog
        AlertDialog dialog = builder.create();

        // return the alert dialog
        return dialog;
    }
}
