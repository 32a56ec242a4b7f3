/*
 * A Yes/No confirmation for leaving a video chat, inflated from its own layout. Yes looks up a
 * host implementing OnClickListener through findHost, notifies it if one is found, then dismisses;
 * No only dismisses.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.fragment.BaseDialogFragment;

public class LeaveConfirmDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_video_chat_leave_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_yes).setOnClickListener(this::onLeaveClicked);
        ((TextView) view.findViewById(R.id.btn_no)).setOnClickListener(this::onCancelClicked);
    }

    // region Widget events
    private void onLeaveClicked(View v) {
        OnClickListener onClickListener = findHost(OnClickListener.class);
        // If no host is found, the dialog still closes, just without the leave callback.
        if (onClickListener != null)
            onClickListener.onLeaveClick();
        dismissDialog();
    }

    private void onCancelClicked(View v) {
        dismissDialog();
    }
    // endregion


    public interface OnClickListener {
        /**
         * Implemented by whichever host should react when the user confirms leaving.
         */
        void onLeaveClick();
    }
}
