/*
 * Splash screen that starts SDKs, sends the messaging token to App and fetches tags. On the first
 * onStart it checks the login state: network availability, then the stored account id, then server
 * authorization. Every outcome goes to the main screen or the login guide, but not before 3000 ms
 * after onCreate. Delayed moves are posted on a Handler that onDestroy clears.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.ads.AdManager;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.AuthBean;
import com.velnedor.meetchat.dating.util.RequestHelper;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;

import we.studio.anchor.AnchorSDK;

public class WeAppActivity extends ActivityBase {
    private Handler handler;
    private long startTime;
    /**
     * Minimum splash time in milliseconds, measured from startTime.
     */
    private final int splashDelay = 3000;
    /**
     * Keeps the login check from running again when the activity comes back to the foreground.
     */
    private boolean loginChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_app);

        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();

        // The token reaches App whenever the instance id arrives, independent of the login flow.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String token = instanceIdResult.getToken();
                App.getInstance().updateGcmToken(token);

                Log.d("FCM Token", "token received");
            }
        });

        handler = new Handler();
        startTime = System.currentTimeMillis();

        RequestHelper.fetchTags();

        // A toast appears when the API base URL differs from the literal host compared here.
        if (!ApiClient.BASE_URL.equals("https://api.service.example/")) {
            Toast.makeText(this, "start app in test host", Toast.LENGTH_LONG).show();
        }

        AdManager.initSdk(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs on the first onStart after onCreate only.
        if (!loginChecked) {
            loginChecked = true;
            checkLogin();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending delayed navigation, so a destroyed splash never opens another screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A failed check records the reason in analytics and in the login-failure report, then routes
     * to the login guide.
     */
    private void checkLogin() {
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(this, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
            EventTracker.getInstance(this).logEvent("signin_failed", "network_error");
            AnchorSDK.reportLogInFailed(this, "auto", "network_failed");

            goLoginAfterDelay();
            return;
        }
        // An account id of 0 means no account is stored, so no server request is made.
        if (App.getInstance().getAccountId() == 0L) {
            EventTracker.getInstance(this).logEvent("signin_failed", "no_account");
            AnchorSDK.reportLogInFailed(this, "auto", "no_account");
            goLoginAfterDelay();
            return;
        }
        // Authorizes the stored account, sending the saved messaging token.
        ApiClient.getService().accountAuth(App.getInstance().getGcmToken())
                .enqueue(this, new ResponseObserver<AuthBean>() {
                    @Override
                    public void onError(Call<AuthBean> call, Throwable t) {
                        super.onError(call, t);
                        AnchorSDK.reportLogInFailed(getApplicationContext(), "auto", "network_failed");
                        EventTracker.getInstance(WeAppActivity.this).logEvent("signin_failed", "network_error");
                        goLoginAfterDelay();
                    }

                    @Override
                    public void onSuccess(Call<AuthBean> call, @NonNull AuthBean response) {
                        // When saveLogin returns false, the response is treated as an
                        // authorization failure.
                        if (App.getInstance().saveLogin(response)) {
                            // Only account state 0 may continue. Any other state schedules the
                            // login guide and then logs out.
                            if (App.getInstance().getAccountState() == 0) {
                                App.getInstance().doNothing();
                                goMainAfterDelay();
                            } else {
                                AnchorSDK.reportLogInFailed(getApplicationContext(), "auto", "account_disabled");
                                EventTracker.getInstance(WeAppActivity.this).logEvent("signin_failed", "account_disable");
                                goLoginAfterDelay();
                                App.getInstance().logout();
                            }
                        } else {
                            AnchorSDK.reportLogInFailed(getApplicationContext(), "auto", "authorize");
                            EventTracker.getInstance(WeAppActivity.this).logEvent("signin_failed", "auth_failed");
                            goLoginAfterDelay();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Example: if authorization finishes 1200 ms after startTime, openMain is posted with a 1800
     * ms delay; at 3500 ms it opens immediately.
     */
    private void goMainAfterDelay() {
        long deltaTime = System.currentTimeMillis() - startTime;
        if (deltaTime >= splashDelay) {
            openMain();

        } else {
            long delay = splashDelay - deltaTime;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMain();
                }
            }, delay);
        }
    }

    private void openMain() {
        Intent intent = new Intent(this, WeMainActivity.class);
        // Clearing the task leaves the main screen as the task root, so back does not return to
        // the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }

    private void goLoginAfterDelay() {
        long deltaTime = System.currentTimeMillis() - startTime;
        if (deltaTime >= splashDelay) {
            openLoginGuide();
        } else {
            long delay = splashDelay - deltaTime;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLoginGuide();
                }
            }, delay);
        }
    }

    /**
     * No task flags are set here; finish alone removes the splash from the back stack.
     */
    private void openLoginGuide() {
        startActivity(new Intent(this, LoginGuideActivity.class));

        finish();
    }
}
