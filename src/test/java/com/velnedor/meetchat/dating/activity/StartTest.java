/*
 * Checks which screen the splash starts next for three account states: no account, a stored
 * signed-in account, and an account deactivated on the backend. Each test begins from a fresh
 * install. screenAfterSplash builds WeAppActivity and reads the class name of the next started
 * intent.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash decides between the login chooser and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
    }

    /**
     * Returns null when the splash started nothing.
     */
    private String screenAfterSplash() throws Exception {
        Robolectric.buildActivity(WeAppActivity.class).setup();
        Intent next = TestHost.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshInstallShowsTheLoginChooser() throws Exception {
        assertEquals(LoginGuideActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void storedAccountOpensTheMainScreen() throws Exception {
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        TestHost.signInApp("anna@example.org", "secret1");
        assertEquals(WeMainActivity.class.getName(), screenAfterSplash());
        // Also checks that the main screen builds for the signed-in account.
        Robolectric.buildActivity(WeMainActivity.class).setup();
    }

    @Test
    public void deactivatedAccountGoesBackToTheChooser() throws Exception {
        JsonObject auth = TestHost.signUp("ben@example.org", "secret1", "Ben", 1);
        // Deactivation happens on the backend before the app signs in, so the app's stored
        // credentials point at an inactive account.
        TestHost.as(auth, "account.deactivate.inc.php", "currentPassword", "secret1");
        TestHost.signInApp("ben@example.org", "secret1");
        assertEquals(LoginGuideActivity.class.getName(), screenAfterSplash());
        // Besides sending the user to the chooser, the app drops the stored account, leaving its
        // id at 0.
        assertTrue(TestHost.runUntil(() -> App.getInstance().getAccountId() == 0));
    }
}
