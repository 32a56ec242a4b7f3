/*
 * Wires each step's shared buttons in onViewCreated, so a subclass must call super.onViewCreated
 * before it uses continueButton. Continue goes through canContinue; on true, continueSignUp passes
 * this step to the host's onContinue, while Back goes straight to onBack. Each step starts with
 * Continue disabled and enables it itself. A step can also show a non-cancelable progress dialog
 * while it waits for the server.
 */
package com.velnedor.meetchat.dating.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeSignUpProfileActivity;

/**
 * One step of the sign-up pager. The host activity implements Callback. A step's layout has a
 * btnContinue, disabled until the step enables it, and a btnBack.
 */
public abstract class SignUpBaseFragment extends Fragment {

    /**
     * getData gives a step the shared Data; the birthday step, for example, reads its starting
     * date from it.
     */
    public interface Callback {
        void onContinue(SignUpBaseFragment f);

        void onBack(SignUpBaseFragment f);

        WeSignUpProfileActivity.Data getData(SignUpBaseFragment f);
    }

    /**
     * Assigned in onViewCreated, so it is null before the view exists.
     */
    protected TextView continueButton;
    private ProgressDialog progressDialog;

    /**
     * Copies this step's input into the shared sign-up data.
     */
    public abstract void onDataReady(WeSignUpProfileActivity.Data data);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each step layout must contain btnContinue and btnBack, or these lookups return null and
        // the calls below throw.
        continueButton = view.findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When canContinue returns false, nothing moves here; the step calls
                // continueSignUp later itself.
                if (canContinue()) {
                    continueSignUp();
                }
            }
        });
        view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // This runs before a subclass's own onViewCreated body, so a step that enables Continue
        // after calling super, as the birthday step does, overrides this.
        setContinueEnabled(false);
    }

    /**
     * Steps that check or upload something first return false and continue later themselves.
     */
    protected boolean canContinue() {
        return true;
    }

    /**
     * Casts the host activity; a host that does not implement Callback throws ClassCastException
     * here.
     */
    protected void continueSignUp() {
        ((Callback) requireActivity()).onContinue(this);
    }

    protected void goBack() {
        ((Callback) requireActivity()).onBack(this);
    }

    protected void setContinueEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
    }

    /**
     * Created once and reused. It is not cancelable, so it stays up until hideProgress runs.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(requireContext());
            progressDialog.setMessage(getString(R.string.msg_loading));
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
