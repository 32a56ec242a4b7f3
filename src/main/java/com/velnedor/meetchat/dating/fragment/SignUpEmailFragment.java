/*
 * Enables Continue while the field holds any text. On Continue it trims the text and checks its
 * format locally; only a well-formed address goes to Api.checkEmail, with a progress dialog shown.
 * An error reply marks the field as taken, and any other reply calls continueSignUp. onDataReady
 * stores the same trimmed text, so the saved email matches the one the server checked.
 */
package com.velnedor.meetchat.dating.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeSignUpProfileActivity;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.util.Helper;
import com.google.android.material.textfield.TextInputEditText;

import retrofit2.Call;

/**
 * Sign-up step for the email. Continue asks the server whether the address is free
 * (Api.checkEmail) and moves on only then.
 */
public class SignUpEmailFragment extends SignUpBaseFragment {

    private TextInputEditText emailInput;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_email, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        emailInput = rootView.findViewById(R.id.editEmail);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace alone still enables Continue; trimming and the format check happen
                // only on Continue.
                setContinueEnabled(s.length() > 0);
            }
        });
    }

    /**
     * Always returns false: continueSignUp runs from the server's answer.
     */
    @Override
    protected boolean canContinue() {
        String email = emailInput.getText().toString().trim();
        // An address with a bad format shows the error here and sends no request.
        if (!new Helper().isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_wrong_format));
            return false;
        }
        showProgress();
        ApiClient.getService().checkEmail(email).enqueue(this, new ResponseObserver<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, @NonNull BaseBean bean) {
                // Any error reply is shown as the address being taken.
                if (bean.error) {
                    emailInput.setError(getString(R.string.error_email_taken));
                } else {
                    // This is the only path to the next step from this screen.
                    continueSignUp();
                }
            }

            @Override
            public void onFinish() {
                // The dialog is hidden in onFinish, apart from the two branches above.
                hideProgress();
            }
        });
        return false;
    }

    @Override
    public void onDataReady(WeSignUpProfileActivity.Data data) {
        // Trimmed the same way as in canContinue.
        data.email = emailInput.getText().toString().trim();
    }
}
