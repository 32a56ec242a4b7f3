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
 * Single-choice dialog for the gender filter of the nearby search, preselected from the "sex"
 * argument.
 */
public class PeopleNearbySexDialog extends DialogFragment implements Constants {

    public interface AlertPositiveListener {
        void onChangeSex(int sex);
    }

    AlertPositiveListener listener;

    private int sex;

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
            int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            listener.onChangeSex(indexToSex(position));
        }
    };

    /**
     * Maps a list index back to the stored code: 0→2 (any), 1→1 (female), anything else →0 (male).
     */
    private int indexToSex(int idx) {
        switch (idx) {
            case 0:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The entry order any, female, male must match the indexes that sexToIndex returns.
        String[] sexEntries = {getText(R.string.label_gender_any).toString(),
                getText(R.string.label_female).toString(),
                getText(R.string.label_male).toString()};

        // Requires an arguments bundle. A missing "sex" reads as 0, which selects male through the
        // default branch.
        sex = getArguments().getInt("sex");


        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getText(R.string.title_dialog_nearby_sex));
        builder.setSingleChoiceItems(sexEntries, sexToIndex(sex),
                null
        );
        builder.setPositiveButton(getText(R.string.action_ok), positiveListener);
        builder.setNegativeButton(getText(R.string.action_cancel), null);

        // Create the AlertDialog object and return it
        return builder.create();
    }


    /**
     * Maps the stored code to a list index: 1→1, 2→0, and every other value →2. A stored 2
     * therefore shows "any".
     */
    private int sexToIndex(int sex) {
        int idx = 0;
        switch (sex) {
            case 1:
                idx = 1;     // female
                break;
            case 2:
                idx = 0;     // any
                break;
            default:
                idx = 2;   // male
        }
        return idx;
    }
}
