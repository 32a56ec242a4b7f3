/*
 * Lists four report reasons in a single-choice list with the first one checked, and sends the
 * checked position, 0 to 3, to the host when OK is pressed. The host is cast to the listener in
 * onAttach, so the dialog can only be shown from an activity that implements
 * AlertPositiveListener. Cancel closes the dialog without calling the listener.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.velnedor.meetchat.dating.R;

/**
 * Single-choice dialog that picks a report reason for a profile. The host activity implements
 * AlertPositiveListener and gets the checked reason on OK.
 */
public class ProfileReportDialog extends DialogFragment {

    public interface AlertPositiveListener {
        void onProfileReport(int report);
    }

    AlertPositiveListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement the listener.
        listener = (AlertPositiveListener) requireActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] reportEntries = {getText(R.string.label_profile_report_0).toString(),
                getText(R.string.label_profile_report_1).toString(),
                getText(R.string.label_profile_report_2).toString(),
                getText(R.string.label_profile_report_3).toString()
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getText(R.string.label_report_profile_dialog_title));
        // Item 0 starts checked. The null listener means a tap only moves the check, so OK reads a
        // position from 0 to 3.
        builder.setSingleChoiceItems(reportEntries, 0, null);
        builder.setPositiveButton(getText(R.string.action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position is an index into reportEntries, so the order of the four strings
                // above defines the codes the listener gets.
                listener.onProfileReport(((AlertDialog) dialog).getListView().getCheckedItemPosition());
            }
        });
        builder.setNegativeButton(getText(R.string.action_cancel), null);
        return builder.create();
    }
}
