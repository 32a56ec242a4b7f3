/*
 * Nickname step of sign-up. It prefills the input from the shared sign-up data the host activity
 * returns, keeps Continue enabled only while the trimmed text is non-empty, and writes the trimmed
 * nickname back when onDataReady is called. The host activity must implement Callback, or the cast
 * in onViewCreated throws.
 */
package com.velnedor.meetchat.dating.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeSignUpProfileActivity;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Sign-up step for the nickname, prefilled with the name a Facebook or Google account gave.
 */
public class SignUpNickFragment extends SignUpBaseFragment {

    /**
     * Set in onViewCreated and read by onDataReady, so onDataReady must run after the view exists.
     */
    private TextInputEditText nickInput;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_nick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        nickInput = rootView.findViewById(R.id.editNick);
        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as empty: "  " trims to "" and disables Continue, while " Ann"
                // enables it.
                setContinueEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        // setText runs the watcher, so Continue starts enabled only with a prefilled name.
        nickInput.setText(((Callback) requireActivity()).getData(this).nickname);
    }

    @Override
    public void onDataReady(WeSignUpProfileActivity.Data data) {
        // Trimmed the same way as the check in afterTextChanged, so " Ann " is stored as "Ann".
        data.nickname = nickInput.getText().toString().trim();
    }
}
