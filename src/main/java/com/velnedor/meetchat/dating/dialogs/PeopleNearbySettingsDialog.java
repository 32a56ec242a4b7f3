/*
 * Lets the user pick a nearby-search distance from five fixed choices in a single-choice dialog
 * and reports the picked value to the host activity. The current value comes from the "distance"
 * argument and is turned into a list index by distanceToIndex. On OK, the checked index is mapped
 * back through the distances array, and Cancel only dismisses.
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

public class PeopleNearbySettingsDialog extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        void onChangeDistance(int distance);
    }

    AlertPositiveListener listener;

    private int distance;

    @Override
    public void onAttach(Activity activity) {
        // The host is cast here, so listener is set before any dialog button can be pressed.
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
     * The checked position is read on OK rather than tracked, since setSingleChoiceItems gets no
     * item listener. An item is always checked because distanceToIndex returns 0 to 4, so the
     * array lookup stays in range; a checked index of 3, for example, sends 500.
     */
    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Same order as distanceEntries and distanceToIndex
            int[] distances = {50, 100, 250, 500, 1000};
            int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            listener.onChangeDistance(distances[position]);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String[] distanceEntries = {getText(R.string.dialog_nearby_0).toString(),
                getText(R.string.dialog_nearby_1).toString(),
                getText(R.string.dialog_nearby_2).toString(),
                getText(R.string.dialog_nearby_3).toString(),
                getText(R.string.dialog_nearby_4).toString()
        };

        // A "distance" entry that is missing reads as 0, which selects the first item.
        distance = getArguments().getInt("distance");


        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getText(R.string.title_dialog_nearby));
        builder.setSingleChoiceItems(distanceEntries, distanceToIndex(distance),
                null
        );
        builder.setPositiveButton(getText(R.string.action_ok), positiveListener);
        builder.setNegativeButton(getText(R.string.action_cancel), null);

        // Create the AlertDialog object and return it
        return builder.create();
    }


    /**
     * Reverses the distances array in positiveListener. A value not in the list, such as 300,
     * matches no case and yields index 0, the first entry.
     */
    private int distanceToIndex(int distance) {
        int idx = 0;
        switch (distance) {
            case 50:
                idx = 0;
                break;
            case 100:
                idx = 1;
                break;
            case 250:
                idx = 2;
                break;
            case 500:
                idx = 3;
                break;
            case 1000:
                idx = 4;
                break;
        }
        return idx;
    }
}
