/*
 * Offers two sources for a new cover image, gallery or camera, and calls the matching method on
 * the host activity. The host must implement AlertPositiveListener, which onAttach enforces, and
 * no arguments are needed. The list rows are added in a fixed order that the click switch relies
 * on.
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

public class CoverChooseDialog extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        public void onCoverFromGallery();
        public void onCoverFromCamera();
    }

    AlertPositiveListener listener;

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

        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);

        // Row order matters: index 0 is gallery and index 1 is camera, matching the switch below.
        arrayAdapter.add(getString(R.string.action_gallery));
        arrayAdapter.add(getString(R.string.action_camera));

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        listener.onCoverFromGallery();
                        break;
                    // Any row other than 0 is treated as camera; with two rows, that is only index
                    // 1.
                    default:
                        listener.onCoverFromCamera();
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
