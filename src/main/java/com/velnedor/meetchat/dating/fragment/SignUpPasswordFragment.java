/*
 * Collects the sign-up password. The continue button is enabled live once the field holds six or
 * more characters. A click runs full validation, hides the keyboard and moves on through
 * continueSignUp. When the flow asks for data, onDataReady copies the field text into the shared
 * sign-up Data object.
 */
package com.velnedor.meetchat.dating.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeSignUpProfileActivity;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.util.Helper;
import com.google.android.material.textfield.TextInputEditText;

public class SignUpPasswordFragment extends SignUpBaseFragment {

    private TextInputEditText passwordInput;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // This listener reads passwordInput, which is assigned further down; that works because a
        // click cannot arrive before onViewCreated returns.
        rootView.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    // The keyboard is closed through the password field's window token before the
                    // next step is shown.
                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    continueSignUp();
                }
            }
        });

        rootView.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        passwordInput = rootView.findViewById(R.id.editPassword);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the button follows the text: typing the sixth character
                // enables it, and deleting back to five disables it again.
                boolean valid = passwordInput.getText().length() >= 6;
                setContinueEnabled(valid);
            }
        });

        EventTracker.getInstance(getActivity()).logEvent("sign_up_password");
    }

    @Override
    public void onDataReady(WeSignUpProfileActivity.Data data) {
        // Copies the text as it stands with no checks of its own; validation happens only on the
        // continue click.
        data.password = passwordInput.getText().toString();
    }

    /**
     * Checks run in order and only the first failing one sets an error: empty field, then fewer
     * than six characters, then Helper's format test. For example "abc" stops at the length check.
     * Passing all three clears any earlier error and returns true.
     */
    public Boolean validateInput() {
        String pass = passwordInput.getText().toString();
        Helper helper = new Helper();
        if (TextUtils.isEmpty(pass)) {
            passwordInput.setError(getString(R.string.error_field_empty));
        } else if (pass.length() < 6) {
            passwordInput.setError(getString(R.string.error_small_password));
        } else if (!helper.isValidUsername(pass)) {
            passwordInput.setError(getString(R.string.error_wrong_format));
            EventTracker.getInstance(getActivity()).logEvent("first_signup_wrong_email");
        } else {
            passwordInput.setError(null);
            return true;
        }
        return false;
    }

}
