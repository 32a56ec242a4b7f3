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
 * Yes/No confirmation shown before deleting the photo at the "position" argument.
 */
public class PhotoDeleteDialog extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        void onPhotoDelete(int position);
    }

    AlertPositiveListener listener;

    private int position;

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement AlertPositiveListener, or attaching throws a
        // ClassCastException.
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the AlertPositiveListener so we can send events to the host
            listener = (AlertPositiveListener) activity;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement AlertPositiveListener");
        }
    }


    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            listener.onPhotoDelete(position);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Requires an arguments bundle, and a missing "position" key reads as 0.
        position = getArguments().getInt("position");

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getText(R.string.label_delete));
        builder.setMessage(getText(R.string.label_delete_msg));
        builder.setPositiveButton(getText(R.string.action_yes), positiveListener);
        // No only closes the dialog.
        builder.setNegativeButton(getText(R.string.action_no), null);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
