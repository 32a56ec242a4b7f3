/*
 * Confirms account deactivation with a password that the caller passes in as a fragment argument.
 * Reasons toggled in the multi-choice list are recorded in selectedReasons. Once the dialog is
 * shown, the positive button gets its own click handler, so a press runs deactivateAccount instead
 * of closing the dialog. At least one checked reason is required; each checked one is logged
 * before the deactivate request is sent. A response without an error flag leads to logout, which
 * clears the session and restarts at WeAppActivity in a new task.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeAppActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.fragment.BaseDialogFragment;

import retrofit2.Call;

public class DeactivateAccountDialog extends BaseDialogFragment {
    /**
     * Keys are list indexes from deactivate_reasons and values are each reason's latest checked
     * state. Unchecking keeps the key with false.
     */
    private SparseBooleanArray selectedReasons = new SparseBooleanArray();

    /**
     * The password is carried in the arguments under "pwd", which deactivateAccount reads back.
     */
    public static void showWithPassword(FragmentManager supportFragmentManager, String password) {
        DeactivateAccountDialog fragment = new DeactivateAccountDialog();
        Bundle bundle = new Bundle();
        bundle.putString("pwd", password);
        fragment.setArguments(bundle);
        fragment.show(supportFragmentManager, "dac");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.deactive_title);
        builder.setMultiChoiceItems(R.array.deactivate_reasons, null, (dialog, which, isChecked) -> onReasonToggled(dialog, which, isChecked));
        // The null listener is replaced in onDialogShow. A button only exists after the dialog has
        // been shown.
        builder.setPositiveButton(R.string.deactive, null);
        builder.setNegativeButton(R.string.action_cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(di -> onDialogShow(dialog, di));

        return dialog;
    }

    private void onReasonToggled(DialogInterface dialog, int which, boolean isChecked) {
        // append falls back to put when the key is not the largest, so toggling the same reason
        // again overwrites its entry instead of adding a second one.
        selectedReasons.append(which, isChecked);
    }

    // The positive button gets its own listener so the dialog stays open while validating
    private void onDialogShow(final AlertDialog dialog, DialogInterface di) {
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onConfirmClick(View v) {
        deactivateAccount();
    }

    private void deactivateAccount() {
        Bundle args = getArguments();
        // Missing arguments and a missing "pwd" key both end up as an empty password.
        String pwd = args != null? args.getString("pwd"): "";
        if (pwd == null) {
            pwd = "";
        }

        int size = selectedReasons.size();
        int selectedCount = 0;
        // Example: check reason 0, check 2, then uncheck 0. This leaves {0:false, 2:true}, so
        // selectedCount is 1 and one event is logged with "2".
        for (int i = 0; i < size; i++) {
            if (selectedReasons.valueAt(i)) {
                selectedCount++;
                // The logged value is the key, which is the reason's list index.
                EventTracker.getInstance(App.getInstance()).logEvent("setting_cancel_account", String.valueOf(selectedReasons.keyAt(i)));
            }
        }

        // With no reason checked the toast is shown, no request is sent and the dialog stays open.
        if (selectedCount == 0) {
            Toast.makeText(App.getInstance(), R.string.deactive_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        // Loading is hidden in onFinish, not in onSuccess, because the error branch below returns
        // without hiding it.
        ApiClient.getService().deactive(pwd).enqueue(this, new ResponseObserver<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, @NonNull BaseBean response) {
                // Any error flag is shown as an incorrect password, and the dialog stays open so
                // the user can try again.
                if (response.error) {
                    Toast.makeText(DeactivateAccountDialog.this.getActivity(), DeactivateAccountDialog.this.getString(R.string.error_incorrect_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                logout();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    private void logout() {
        // If the network is unavailable or the user is not logged in, this does nothing: the
        // session is not cleared and no activity is started.
        if (App.getInstance().isNetworkAvailable() && App.getInstance().isLoggedIn()) {
            showLoading();

            // onSuccess is empty, so every step, including clearing the session and navigating,
            // happens in onFinish.
            ApiClient.getService().logout().enqueue(new ApiCallback<BaseBean>() {
                @Override
                public void onSuccess(@NonNull Call<BaseBean> call, @NonNull BaseBean response) {
                }

                @Override
                public void onFinish() {
                    hideLoading();

                    App.getInstance().clearSession();
                    Intent intent = new Intent(getActivity(), WeAppActivity.class);
                    // Clearing the task leaves WeAppActivity as the only activity in it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    EventTracker.getInstance(getActivity()).logEvent("setting_logout_time");
                }
            });
        }
    }
}
