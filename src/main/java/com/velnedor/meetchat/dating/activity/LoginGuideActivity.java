/*
 * Entry screen for a signed-out user, where each button starts one way in. Email sign-in opens
 * WeLoginActivity, and sign-up opens the email sign-up profile screen. The phone button sends the
 * typed number, with App's GCM token, to the phone login call. The Facebook and Google buttons
 * show their helper fragments. The static signIn takes any such login call and its identity and
 * saves the answer. It then moves on to sign-up or to the main screen, or stays here with a toast.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ApiLiveData;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.response.AuthBean;
import com.velnedor.meetchat.dating.fragment.LoginFacebookHelper;
import com.velnedor.meetchat.dating.fragment.LoginGoogleHelper;

import retrofit2.Call;

/**
 * Login-method chooser shown to a signed-out user: email sign-in, sign-up by email or phone, and
 * Facebook or Google sign-in.
 */
public class LoginGuideActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guide);

        findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), WeLoginActivity.class));
            }
        });
        findViewById(R.id.btnSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeSignUpProfileActivity.startWithEmail(v.getContext());
            }
        });
        final EditText phoneInput = findViewById(R.id.editPhone);
        findViewById(R.id.btnPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a field holding only spaces counts as empty and the number is
                // sent without blanks around it.
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    // The error shows on the field, and no request is sent.
                    phoneInput.setError(getString(R.string.error_field_empty));
                    return;
                }
                // name and email are null because a phone identity has only the number, which
                // signIn passes to phone sign-up when no account exists.
                signIn(LoginGuideActivity.this, ApiClient.getService().loginPhone(phone, App.getInstance().getGcmToken()), "phone", phone, null, null);
            }
        });
        View facebookButton = findViewById(R.id.btnFacebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFacebookHelper.show(getSupportFragmentManager());
            }
        });
        // The listener is still set above; GONE also removes the button's space from the layout.
        if (!Constants.facebookLoginEnabled) {
            facebookButton.setVisibility(View.GONE);
        }
        findViewById(R.id.btnGoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGoogleHelper.show(getSupportFragmentManager());
            }
        });
    }

    /**
     * Signs in with an outside identity (phone, "fb", "gg"). A known account opens the main
     * screen; when the server gives no account, sign-up starts with the identity.
     */
    public static void signIn(final FragmentActivity activity, ApiLiveData<AuthBean> call, final String origin, final String id, final String name, final String email) {
        call.enqueue(activity, new ResponseObserver<AuthBean>() {
            @Override
            public void onSuccess(Call<AuthBean> call, @NonNull AuthBean authBean) {
                // false means the response gave no account to save, so the identity starts
                // sign-up. Phone numbers take the phone path; other origins go on with their id,
                // name and email.
                if (!App.getInstance().saveLogin(authBean)) {
                    if ("phone".equals(origin)) {
                        WeSignUpProfileActivity.startWithPhone(activity, id);
                    } else {
                        WeSignUpProfileActivity.startWithAccount(activity, origin, id, name, email);
                    }
                    return;
                }
                // State 2 is blocked and 3 deactivated, as in WeLoginFragment.
                int state = App.getInstance().getAccountState();
                // Any nonzero state ends the session at once. 3 gets the deactivated message, and
                // every other nonzero value, not only 2, gets the blocked one.
                if (state != 0) {
                    App.getInstance().logout();
                    Toast.makeText(activity, state == 3 ? R.string.msg_account_deactivated : R.string.msg_account_blocked, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(activity, WeMainActivity.class);
                // CLEAR_TASK with NEW_TASK empties the task, so this guide and any sign-in screens
                // are gone and Back from the main screen does not return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        });
    }
}
