/*
 * Tests each way into the app from the login chooser: email, phone, Facebook and Google. It also
 * tests the debug options screen. Static helpers build the chooser and the email screen, fill in
 * and submit the sign-in form, and read the next toast or started screen. RecoveryTest reuses
 * them. The Facebook and Google clients come from the test classpath; signInNext sets the identity
 * their next sign-in returns, and without it both sign-ins end cancelled.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.util.DebugUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login chooser's ways in: email, phone, Facebook, Google; and the debug options. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
    }

    /** The next screen the app opens (skipping sign-in intents of no screen). */
    static Intent next() throws Exception {
        // TestHost.nextScreen skips started intents with no component, such as the ones that start
        // a social sign-in.
        return TestHost.nextScreen();
    }

    /** True when no screen was opened (without waiting). */
    static boolean noScreen() {
        Intent i;
        // Drains the started-intent queue without waiting; an intent with a component means a
        // screen opened.
        while ((i = shadowOf(App.getInstance()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) {
                return false;
            }
        }
        return true;
    }

    static String nextScreen() throws Exception {
        Intent i = next();
        return i == null ? null : i.getComponent().getClassName();
    }

    static Activity chooser() {
        return Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
    }

    static Activity emailScreen() throws Exception {
        chooser().findViewById(R.id.btnSignIn).performClick();
        return Robolectric.buildActivity(WeLoginActivity.class, next()).setup().get();
    }

    static void signIn(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.loginEmail)).setText(email);
        ((EditText) a.findViewById(R.id.loginPassword)).setText(password);
        // The toast record is cleared before each attempt, so toast() waits for this attempt's
        // toast instead of returning an older one.
        ShadowToast.reset();
        a.findViewById(R.id.loginBtn).performClick();
    }

    static String toast() throws Exception {
        // If no toast comes before the wait ends, this returns null, and the assertion that
        // follows fails.
        TestHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void chooserReachesEachWayIn() throws Exception {
        Activity chooser = chooser();
        chooser.findViewById(R.id.btnSignIn).performClick();
        assertEquals(WeLoginActivity.class.getName(), nextScreen());
        chooser.findViewById(R.id.btnSignUp).performClick();
        // Sign-up from the chooser marks its origin as "email".
        assertEquals("email", next().getStringExtra("origin"));
        // An unknown phone number starts sign-up with that number.
        ((EditText) chooser.findViewById(R.id.editPhone)).setText("+15550100");
        chooser.findViewById(R.id.btnPhone).performClick();
        Intent signUp = next();
        assertEquals(WeSignUpProfileActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("+15550100", signUp.getStringExtra("phone"));
    }

    @Test
    public void emailSignInOpensTheMainScreen() throws Exception {
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        signIn(emailScreen(), "anna@example.org", "secret1");
        assertEquals(WeMainActivity.class.getName(), nextScreen());
        assertNotEquals(0, App.getInstance().getAccountId());
    }

    @Test
    public void emailSignInRefusals() throws Exception {
        JsonObject auth = TestHost.signUp("ben@example.org", "secret1", "Ben", 1);
        Activity a = emailScreen();
        signIn(a, "ben@example", "secret1");
        // A malformed email gets both a field error and an error toast, and no request is sent.
        assertEquals(a.getString(R.string.error_wrong_format), ((EditText) a.findViewById(R.id.loginEmail)).getError());
        assertEquals(a.getString(R.string.error_input_content), toast());
        signIn(a, "ben@example.org", "abc12");
        assertEquals(a.getString(R.string.error_small_password), ((EditText) a.findViewById(R.id.loginPassword)).getError());
        // A well-formed but wrong password reaches the server and gets the sign-in error toast.
        signIn(a, "ben@example.org", "secret2");
        assertEquals(a.getString(R.string.error_signin), toast());
        // After deactivation through the API, signing in is refused with a deactivated message and
        // no account id is stored.
        TestHost.as(auth, "account.deactivate.inc.php", "currentPassword", "secret1");
        signIn(a, "ben@example.org", "secret1");
        assertEquals(a.getString(R.string.msg_account_deactivated), toast());
        assertEquals(0, App.getInstance().getAccountId());
        assertTrue(noScreen());
    }

    @Test
    public void facebookAndGoogleAreCancelledByDefault() throws Exception {
        LoginGuideActivity chooser = (LoginGuideActivity) chooser();
        chooser.findViewById(R.id.btnFacebook).performClick();
        chooser.findViewById(R.id.btnGoogle).performClick();
        // With no identity set, both sign-ins end cancelled; their fragments are removed and no
        // screen opens.
        assertTrue(TestHost.runUntil(() -> chooser.getSupportFragmentManager().getFragments().isEmpty()));
        assertTrue(noScreen());
    }

    @Test
    public void newFacebookUserSignsUpAndKnownGoogleUserSignsIn() throws Exception {
        // An unknown Facebook id leads to sign-up, with origin "fb" and the id carried in the
        // intent.
        LoginManager.signInNext("fb-7");
        chooser().findViewById(R.id.btnFacebook).performClick();
        Intent signUp = next();
        assertEquals(WeSignUpProfileActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("fb", signUp.getStringExtra("origin"));
        assertEquals("fb-7", signUp.getStringExtra("id"));

        // The Google id is registered first, so the Google sign-in that follows finds an account
        // and opens the main screen.
        TestHost.post("account.signUpUnify.inc.php", "googleId", "g-1", "fullname", "Gia", "sex", "1",
                "year", "1990", "month", "1", "day", "1");
        GoogleSignInClient.signInNext("g-1", "Gia", "gia@example.org");
        emailScreen().findViewById(R.id.google_loginBtn).performClick();
        assertEquals(WeMainActivity.class.getName(), nextScreen());
        assertNotEquals(0, App.getInstance().getAccountId());
    }

    @Test
    public void newGoogleUserSignsUpWithTheAccountsEmail() throws Exception {
        GoogleSignInClient.signInNext("g-2", "Gus", "gus@example.org");
        chooser().findViewById(R.id.btnGoogle).performClick();
        WeSignUpProfileActivity signUp = Robolectric.buildActivity(WeSignUpProfileActivity.class, next()).setup().get();
        // A new Google user goes straight to the tag screen when submitting, since the account's
        // email fills the form.
        signUp.submitSignUp();
        assertEquals(SignUpEditTagActivity.class.getName(), nextScreen());
    }

    @Test
    public void debugOptionsShowTablesAndSetTheBackendUrl() throws Exception {
        // Outside debug mode the options button is not visible.
        assertNotEquals(View.VISIBLE, emailScreen().findViewById(R.id.options).getVisibility());
        DebugUtils.setDebugMode(true);
        emailScreen().findViewById(R.id.options).performClick();
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        TestHost.signInApp("anna@example.org", "secret1");
        // The options screen is built only after the account exists, so the Account table's rows
        // can show its email.
        Activity options = Robolectric.buildActivity(OptionsActivity.class, next()).setup().get();
        Spinner tables = options.findViewById(R.id.tables);
        for (int i = 0; i < tables.getCount(); i++) {
            // The table names are matched by text, because their positions in the spinner are not
            // fixed here.
            if ("Account".equals(tables.getItemAtPosition(i))) {
                tables.setSelection(i);
            }
        }
        TextView rows = options.findViewById(R.id.rows);
        assertTrue(TestHost.runUntil(() -> rows.getText().toString().contains("anna@example.org")));
        ((EditText) options.findViewById(R.id.baseUrl)).setText("http://127.0.0.1:9/");
        options.findViewById(R.id.save).performClick();
        // Saving stores the typed URL as the debug base URL.
        assertEquals("http://127.0.0.1:9/", DebugUtils.getDebugBaseUrl());
    }
}
