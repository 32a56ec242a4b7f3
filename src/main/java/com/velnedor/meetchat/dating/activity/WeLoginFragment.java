/*
 * Runs the email and password sign-in screen, and also offers Facebook and Google buttons that
 * hand off to helper dialogs. Tapping the login button checks the network, then validates both
 * fields. Validation is also what copies the typed text into the email and password fields that
 * login() sends. login() sets loggingIn, shows a non-cancelable dialog and queues the API call.
 * Its observer clears that state in onFinish and, on success, routes by account state. The
 * fragment instance is retained, so loggingIn survives view recreation and onCreateView re-shows
 * the dialog.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.response.AuthBean;
import com.velnedor.meetchat.dating.fragment.LoginFacebookHelper;
import com.velnedor.meetchat.dating.fragment.LoginGoogleHelper;
import com.velnedor.meetchat.dating.util.DebugUtils;
import com.velnedor.meetchat.dating.util.Helper;

import we.studio.anchor.AnchorSDK;

import retrofit2.Call;

public class WeLoginFragment extends BaseFragment implements Constants {
    /**
     * Last values read by validateEmail and validatePassword; login() sends these, so it must run
     * only after both validations have refreshed them.
     */
    private String email;
    private String password;
    private TextView forgotPasswordLink;
    private Button loginButton;
    /**
     * True from the start of login() until the observer's onFinish; onCreateView reads it to
     * decide whether the new view needs the loading dialog.
     */
    private Boolean loggingIn = false;

    private View facebookLoginButton;

    private ProgressDialog progressDialog;

    private EditText emailInput;
    private EditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across activity recreation, so the pending request's
        // observer and loggingIn outlive the old view.
        setRetainInstance(true);
        // onCreateView builds a fresh dialog each time the view is created and replaces this one.
        initProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_we_login, container, false);

        // Restores the loading dialog if the view is recreated while login is still waiting for a
        // response.
        initProgressDialog();
        if (loggingIn) {
            showProgressDialog();
        }

        // Facebook Login button
        facebookLoginButton = v.findViewById(R.id.fb_loginBtn);
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFacebookHelper.show(getChildFragmentManager());
            }
        });

        // The listener stays attached, but a GONE button cannot be tapped, so the Facebook flow is
        // unreachable when the flag is off.
        if (!facebookLoginEnabled) {
            facebookLoginButton.setVisibility(View.GONE);
        }

        // Google login button
        View googleLoginButton = v.findViewById(R.id.google_loginBtn);
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGoogleHelper.show(getChildFragmentManager());
            }
        });

        // Email input
        emailInput = v.findViewById(R.id.loginEmail);
        // Starting with focus on email means leaving it for the password field fires the
        // focus-loss validation below.
        emailInput.requestFocus();
        emailInput.requestFocusFromTouch();
        // Validating when focus leaves the field shows the error early and also refreshes the
        // email field that login sends.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateEmail();
                }
            }
        });

        // Password input
        passwordInput = v.findViewById(R.id.loginPassword);
        // Same as the email field: the error shows on leaving the field, and the stored password
        // value is refreshed.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePassword();
                }
            }
        });

        // Forgot password link
        forgotPasswordLink = v.findViewById(R.id.forgotPassword);

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecoveryActivity.class);
                startActivity(intent);
                // The event is logged after the recovery screen is launched; this fragment stays
                // underneath it.
                EventTracker.getInstance(getActivity()).logEvent("signin_forget_password_click");
            }
        });

        // Email Login Button
        loginButton = v.findViewById(R.id.loginBtn);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check for network connectivity
                if (!App.getInstance().isNetworkAvailable()) {
                    // The request is never queued while offline, so loggingIn and the dialog stay
                    // untouched.
                    Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Validation
                    if (validateEmail() && validatePassword()) {
                        // Logging in
                        login();
                        EventTracker.getInstance(getActivity()).logEvent("first_page_signin_email_click");
                    } else {
                        // Because && short-circuits, an invalid email skips validatePassword, so
                        // only the email field shows an error on this tap.
                        Toast.makeText(getActivity(), R.string.error_input_content, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The options entry stays hidden unless the build is in debug mode.
        if (DebugUtils.isDebugMode()) {
            View options = v.findViewById(R.id.options);
            options.setVisibility(View.VISIBLE);
            options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OptionsActivity.start(v.getContext());
                }
            });
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog with its view, but leaves loggingIn set so the next onCreateView
        // shows a new dialog while the request is still running.
        hideProgressDialog();
    }

    /**
     * Binds the dialog to the current activity, which is why it is rebuilt whenever the view is.
     */
    protected void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        // Not cancelable, so the user cannot dismiss it mid-request; only onFinish or onDestroyView() hides
        // it.
        progressDialog.setCancelable(false);
    }

    /**
     * The guard makes repeated calls harmless, for example login() followed by a view restore.
     */
    protected void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing, as onDestroyView does whenever the screen closes.
     */
    protected void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Expects email and password to be freshly validated; the click handler calls it only after
     * both checks pass.
     */
    public void login() {
        loggingIn = true;

        showProgressDialog();

        ApiClient.getService()
                .login(email, password)
                .enqueue(this, new ResponseObserver<AuthBean>() {
            @Override
            public void onFinish() {
                // Runs whatever the outcome, so it is the single place the loading state is
                // cleared.
                hideProgressDialog();
                // Undoes the flag and dialog set at the start of login.
                loggingIn = false;
            }

            @Override
            public void onError(Call<AuthBean> call, Throwable t) {
                // Counts a transport failure as network_error, separate from the auth and account
                // failures that onSuccess reports.
                super.onError(call, t);
                EventTracker.getInstance(getActivity()).logEvent("signin_manual_failed", "network_error");
                AnchorSDK.reportLogInFailed(getActivity(), "email", "network_failed");
            }

            @Override
            public void onSuccess(Call<AuthBean> call, @NonNull AuthBean authBean) {

                // A response that saveLogin rejects is treated as a failed sign-in, and nothing
                // else below runs.
                if (!App.getInstance().saveLogin(authBean)) {
                    Toast.makeText(getActivity(), getString(R.string.error_signin), Toast.LENGTH_SHORT).show();
                    EventTracker.getInstance(getActivity()).logEvent("signin_manual_failed", "auth_failed");
                    AnchorSDK.reportLogInFailed(getActivity(), "email", "authorize");
                    return;
                }

                // Only state 0 opens the main screen. NEW_TASK with CLEAR_TASK removes this screen
                // from the back stack, and overridePendingTransition(0, 0) turns off the switch
                // animation.
                if (App.getInstance().getAccountState() == 0) {
                    AnchorSDK.reportLogInSuccess(getActivity(), "email");

                    App.getInstance().doNothing();
                    Intent intent = new Intent(getActivity(), WeMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);

                } else {
                    // States 2 and 3 log out and explain why. Any other nonzero state gets no
                    // logout and no toast, but is still reported as account_disable.
                    if (App.getInstance().getAccountState() == 2) {
                        App.getInstance().logout();

                        Toast.makeText(getActivity(),
                                getText(R.string.msg_account_blocked),
                                Toast.LENGTH_SHORT).show();
                    } else if (App.getInstance().getAccountState() == 3) {
                        App.getInstance().logout();

                        Toast.makeText(getActivity(),
                                getText(R.string.msg_account_deactivated),
                                Toast.LENGTH_SHORT).show();
                    }
                    EventTracker.getInstance(getActivity()).logEvent("signin_manual_failed", "account_disable");
                    AnchorSDK.reportLogInFailed(getActivity(), "email", "account_disabled");
                }
            }
        });
    }

    /*
    * Validate user's email address
    */
    public Boolean validateEmail() {
        // Order of checks: an empty string gives error_field_empty, otherwise Helper.isValidEmail
        // decides. An earlier error is cleared first, so a fixed field shows no stale message.
        email = emailInput.getText().toString();
        emailInput.setError(null);

        Helper helper = new Helper();

        if (email.length() == 0) {
            emailInput.setError(getString(R.string.error_field_empty));

            return false;
        }

        if (!helper.isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_wrong_format));

            return false;
        }

        return true;
    }

    /*
    * Validate user's password
    */
    public Boolean validatePassword() {
        // Three checks in order: empty, then under 6 characters (for example "abc", length 3, gets
        // error_small_password), then the isValidUsername format rule. Only the first failing
        // check sets an error.
        password = passwordInput.getText().toString();
        passwordInput.setError(null);

        Helper helper = new Helper();

        if (password.length() == 0) {
            passwordInput.setError(getString(R.string.error_field_empty));

            return false;
        }

        if (password.length() < 6) {
            passwordInput.setError(getString(R.string.error_small_password));

            return false;
        }

        // A password of 6 or more characters can still fail here if Helper.isValidUsername rejects
        // it, and then it shows the generic wrong-format error.
        if (!helper.isValidUsername(password)) {
            passwordInput.setError(getString(R.string.error_wrong_format));

            return false;
        }

        return true;
    }
}
