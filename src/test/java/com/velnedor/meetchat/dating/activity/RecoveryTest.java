/*
 * Covers password recovery, reached from the email sign-in screen's forgot-password link. One test
 * feeds the recovery screen a malformed email, an unregistered one and a registered one, in that
 * order. It checks the toast for each and that the screen finishes only after a reset link is
 * sent.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password recovery from the email sign-in screen's "forgot password" link. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
    }

    /**
     * Resets the toast record before the click, so the toast read afterwards is the one this
     * attempt showed.
     */
    private static void recover(Activity a, String email) {
        ((EditText) a.findViewById(R.id.PasswordRecoveryEmail)).setText(email);
        ShadowToast.reset();
        a.findViewById(R.id.PasswordRecoveryBtn).performClick();
    }

    @Test
    public void recoveryForKnownAndUnknownEmails() throws Exception {
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        SignInTest.emailScreen().findViewById(R.id.forgotPassword).performClick();
        Activity a = Robolectric.buildActivity(RecoveryActivity.class, SignInTest.next()).setup().get();
        // A malformed address is refused on the device with an error toast, before any request.
        recover(a, "anna@example");
        assertEquals(a.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
        // An unregistered address gets a reply from the backend. SignInTest.toast waits for that
        // reply's toast, and the screen stays open with its progress dialog hidden.
        recover(a, "nobody@example.org");
        assertEquals(a.getString(R.string.msg_no_such_user_in_bd), SignInTest.toast());
        assertFalse(a.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only a registered address finishes the screen, after the reset-link toast.
        recover(a, "anna@example.org");
        assertEquals(a.getString(R.string.msg_password_reset_link_sent), SignInTest.toast());
        assertTrue(a.isFinishing());
    }
}
