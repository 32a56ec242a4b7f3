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

/**
 * Two-item chooser that hands the picked photo source back to the host activity.
 */
public class PhotoChooseDialog extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        void onPhotoFromGallery();

        void onPhotoFromCamera();
    }

    AlertPositiveListener listener;

    // Override the Fragment.onAttach() method to instantiate the AlertPositiveListener
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement AlertPositiveListener, or attaching fails with a
        // ClassCastException naming the activity.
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


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1);

        // The order of adding fixes the item indexes: gallery is 0 and camera is 1, which the
        // switch below relies on.
        adapter.add(getString(R.string.action_gallery));
        adapter.add(getString(R.string.action_camera));

        builder.setAdapter(adapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                listener.onPhotoFromGallery();
                                break;
                            // Any index other than 0 opens the camera, so a third item added above
                            // would open it too.
                            default:
                                listener.onPhotoFromCamera();
                        }
                    }
                });


        // Create the AlertDialog object and return it
        return builder.create();
    }
}
