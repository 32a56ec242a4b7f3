/*
 * Starts the app from a fresh install, registers a user on the test host, builds the login screen,
 * fills in that user's credentials and clicks the button. It checks the event names that the
 * AppsFlyer library recorded: one at startup, and one after the asynchronous sign-in, which is
 * polled for.
 */
package com.velnedor.meetchat.dating.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.activity.WeLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK packages start with the app and report its sessions and sign-in, reaching no outside host. */
@RunWith(RobolectricTestRunner.class)
public class SdkRunTest {

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
    }

    /**
     * Matches by prefix, so a recorded entry that carries parameters after the event name still
     * counts.
     */
    private static boolean tracked(String event) {
        for (String e : AppsFlyerLib.getInstance().getTrackedEvents()) {
            if (e.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sessionAndSignInAreReported() throws Exception {
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        Activity login = Robolectric.buildActivity(WeLoginActivity.class).setup().get();
        assertTrue(tracked("w_app_start"));
        ((EditText) login.findViewById(R.id.loginEmail)).setText("anna@example.org");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("secret1");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(TestHost.runUntil(() -> tracked("w_log_in")));
    }
}
