/*
 * Shows Reply and Remove actions for one comment and reports the chosen action, with the comment's
 * index, to the host activity. The host must implement AlertPositiveListener, which onAttach
 * enforces, and must pass the index as the int argument "position". The index is read when the
 * dialog is built and captured by the row handler. A row tap closes the dialog and calls one
 * callback.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.constants.Constants;

public class MixedCommentActionDialog extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        public void onCommentReply(int position);
        /**
         * Both callbacks receive the caller's position, not the tapped row.
         */
        public void onCommentRemove(int position);
    }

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

        // Bundle.getInt returns 0 when the key is absent; null arguments throw here.
        position = this.getArguments().getInt("position");

        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);

        // Rows are added in the order the switch expects: 0 is Reply and 1 is Remove.
        arrayAdapter.add(getString(R.string.action_reply));
        arrayAdapter.add(getString(R.string.action_remove));

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each row maps to exactly one callback; a which value outside 0 and 1 matches no
                // case, so nothing is called.
                switch (which) {
                    case 0:
                        listener.onCommentReply(position);
                        break;
                    case 1:
                        listener.onCommentRemove(position);
                        break;
                }
            }
        });

        // get the alert dialog
        AlertDialog dialog = builder.create();

        // return the alert dialog
        return dialog;
    }
}
