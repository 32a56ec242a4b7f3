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
 * Single-choice dialog that picks a report reason for the photo at the "position" argument.
 */
public class PhotoReportDialog extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        void onPhotoReport(int position, int report);
    }

    AlertPositiveListener listener;

    private int position = 0;
    private int reason = 0;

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


    /**
     * On OK, the reason sent is the list's checked position at that moment. The reason field only
     * seeds the initial check.
     */
    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int button) {
            // User clicked OK, so report the choice

            final int reason = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
            listener.onPhotoReport(position, reason);
        }
    };


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The fourth entry uses label_profile_report_4, yet its position, and so the reported
        // value, is 3.
        String[] reportEntries = {getText(R.string.label_profile_report_0).toString(),
                getText(R.string.label_profile_report_1).toString(),
                getText(R.string.label_profile_report_2).toString(),
                getText(R.string.label_profile_report_4).toString()
        };

        Bundle args = getArguments();
        position = args.getInt("position");
        // A missing "reason" preselects the first entry. The value should lie in 0..3 to match an
        // entry position.
        reason = args.getInt("reason", 0);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getText(R.string.label_report_photo_dialog_title));
        builder.setSingleChoiceItems(reportEntries, reason,
                null
        );
        builder.setPositiveButton(getText(R.string.action_ok), positiveListener);
        builder.setNegativeButton(getText(R.string.action_cancel), null);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
