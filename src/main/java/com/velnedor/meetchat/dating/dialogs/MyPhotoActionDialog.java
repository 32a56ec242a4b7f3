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
 * Single-item action menu for one of the user's photos, which the "position" argument identifies.
 */
public class MyPhotoActionDialog extends DialogFragment implements Constants {


    public interface AlertPositiveListener {
        void onPhotoRemoveDialog(int position);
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


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Requires an arguments bundle, and a missing "position" key reads as 0. Reading it from
        // arguments keeps it across dialog recreation.
        position = getArguments().getInt("position");
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1);

        adapter.add(getString(R.string.action_remove));

        builder.setAdapter(adapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The list holds only the remove item, so index 0 is the only one
                                // that acts.
                                listener.onPhotoRemoveDialog(position);
                                break;
                            default:
                        }
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
