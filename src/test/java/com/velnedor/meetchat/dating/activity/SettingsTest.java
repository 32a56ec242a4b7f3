/*
 * Walks the settings screen and each screen it opens, with the app signed in as a fresh account.
 * Helpers build a settings activity and fetch its PreferenceFragment. They tap preference rows
 * through the list adapter and select toolbar menu items. They also wait for the latest dialog or
 * a given toast. Most tests tap a row, check the started intent with nextScreen, then build that
 * screen themselves and drive it. Effects on the server are confirmed by signing in again through
 * account(), so each change is shown to persist, not just to reach local state.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.response.AuthBean;
import com.velnedor.meetchat.dating.dialogs.RatingDialog;
import com.velnedor.meetchat.dating.util.DebugUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.Backend;

/** The settings screen and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Sign-up result for the account, kept for its accountId in the log-out check.
     */
    private JsonObject auth;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        auth = TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        TestHost.signInApp("anna@example.org", "secret1");
    }

    /**
     * Takes the next started intent through TestHost.nextStarted; nextScreen maps a null intent to
     * null rather than failing.
     */
    private static Intent next() throws InterruptedException {
        return TestHost.nextStarted();
    }

    private static String nextScreen() throws InterruptedException {
        Intent intent = next();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The preference fragment shown in settings_content of a settings screen. */
    private static PreferenceFragment prefs(Class<? extends Activity> screen) throws InterruptedException {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // The fragment is attached after setup, so this waits for it; if the wait times out, the
        // cast below yields null.
        TestHost.runUntil(() -> a.getFragmentManager().findFragmentById(R.id.settings_content) != null);
        return (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.settings_content);
    }

    /** Taps a preference's row in the list, as a user does. */
    private static void tap(PreferenceFragment f, String key) throws InterruptedException {
        ListView list = f.getView().findViewById(android.R.id.list);
        TestHost.runUntil(() -> list.getAdapter() != null);
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Rows are matched by identity with the Preference object, because the adapter's items
            // are the preferences themselves.
            if (a.getItem(i) == f.findPreference(key)) {
                // performItemClick goes through the list's item-click path, which is what
                // preference screens listen to, rather than calling the preference directly.
                list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                return;
            }
        }
        // Reached only when no row holds the key, such as a hidden or removed preference.
        fail(key + " is not shown");
    }

    /** Selects an item of the screen's toolbar menu. */
    private static void menu(AppCompatActivity a, int id) throws InterruptedException {
        Toolbar bar = a.findViewById(R.id.toolbar);
        // Menus are inflated after setup, so the item is waited for before it is dispatched as an
        // options-panel selection.
        assertTrue(TestHost.runUntil(() -> bar.getMenu().findItem(id) != null));
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, bar.getMenu().findItem(id));
    }

    private static AlertDialog dialog() throws InterruptedException {
        // Waits for the newest dialog to be showing; callers use it as an AlertDialog.
        TestHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean toast(int text) throws InterruptedException {
        // Compares against the resolved string, so the check fails if the latest toast is a
        // different message.
        return TestHost.runUntil(() -> App.getInstance().getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Anna's account as the backend now hands it at sign-in. */
    static JsonObject account(String password) throws Exception {
        // Signs in afresh with the given password. A wrong password gives a reply with error true,
        // which changePassword uses to tell old from new.
        return TestHost.post("account.signInUnify.inc.php", "email", "anna@example.org", "password", password);
    }

    @Test
    public void profileTabOpensSettings() throws Exception {
        WeMainActivity main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        main.findViewById(R.id.navigation_profile).performClick();
        assertTrue(TestHost.runUntil(() -> main.findViewById(R.id.btnSetting) != null));
        main.findViewById(R.id.btnSetting).performClick();
        assertEquals(WeSettingsActivity.class.getName(), nextScreen());
        PreferenceFragment f = prefs(WeSettingsActivity.class);
        assertEquals("Anna", f.findPreference("settings_logout").getSummary());
    }

    @Test
    public void notificationSwitchesArePostedAndKept() throws Exception {
        PreferenceFragment settings = prefs(WeSettingsActivity.class);
        // Each of the four switches starts on; tapping each one turns it off, so the sum of the
        // four getters must fall to 0.
        tap(settings, "settings_push_notifications");
        assertEquals(NotificationsSettingsActivity.class.getName(), nextScreen());
        PreferenceFragment f = prefs(NotificationsSettingsActivity.class);
        String[] keys = {"allowMatchesGCM", "allowLikesGCM", "allowMessagesGCM", "allowGiftsGCM"};
        for (String key : keys) {
            tap(f, key);
        }
        App app = App.getInstance();
        assertTrue(TestHost.runUntil(() -> app.getAllowMatchesGCM() + app.getAllowLikesGCM()
                + app.getAllowMessagesGCM() + app.getAllowGiftsGCM() == 0));
        // Reloading the account checks that the zeros were stored, not just held in memory.
        app.loadAccount();
        assertEquals(0, app.getAllowMatchesGCM() + app.getAllowLikesGCM() + app.getAllowMessagesGCM() + app.getAllowGiftsGCM());
        // A fresh server sign-in shows that each switch was posted, with each key read as 0.
        JsonObject account = account("secret1").getAsJsonObject("account");
        for (String key : keys) {
            assertEquals(key, 0, account.get(key).getAsInt());
        }
    }

    @Test
    public void privacySwitchIsPostedWhenLeaving() throws Exception {
        tap(prefs(WeSettingsActivity.class), "privacy");
        assertEquals(WePrivacySettingsActivity.class.getName(), nextScreen());
        ActivityController<WePrivacySettingsActivity> screen = Robolectric.buildActivity(WePrivacySettingsActivity.class).setup();
        TestHost.runUntil(() -> screen.get().getFragmentManager().findFragmentById(R.id.settings_content) != null);
        PreferenceFragment f = (PreferenceFragment) screen.get().getFragmentManager().findFragmentById(R.id.settings_content);
        // The gallery preference is absent from this screen.
        assertNull(f.findPreference("allowGallery"));
        tap(f, "key_allow_show_me");
        // The privacy switch is posted only when the screen pauses, so pause() is what triggers
        // the request.
        screen.pause();
        assertTrue(TestHost.runUntil(() -> App.getInstance().getAllowShowMe() == 0));
        assertEquals(0, account("secret1").getAsJsonObject("account").get("allowShowMe").getAsInt());
    }

    @Test
    public void changePassword() throws Exception {
        tap(prefs(WeSettingsActivity.class), "settings_change_password");
        assertEquals(ChangePasswordActivity.class.getName(), nextScreen());
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        TestHost.runUntil(() -> a.findViewById(R.id.newPassword) != null);
        EditText current = a.findViewById(R.id.currentPassword);
        EditText fresh = a.findViewById(R.id.newPassword);
        current.setText("secret1");
        fresh.setText("abc");
        menu(a, R.id.action_set_password);
        // A too-short new password is refused with a field error, before any request.
        assertEquals(a.getString(R.string.error_small_password), String.valueOf(fresh.getError()));
        current.setText("wrong12");
        fresh.setText("newpass1");
        menu(a, R.id.action_set_password);
        // With the current password wrong, the server refuses; a toast shows and the screen stays
        // open.
        assertTrue(toast(R.string.error_password));
        assertFalse(a.isFinishing());
        current.setText("secret1");
        menu(a, R.id.action_set_password);
        assertTrue(toast(R.string.msg_password_changed));
        assertTrue(a.isFinishing());
        // Afterwards the old password fails and the new one signs in.
        assertTrue(account("secret1").get("error").getAsBoolean());
        assertFalse(account("newpass1").get("error").getAsBoolean());
    }

    /** Ticks the first reason of the deactivate dialog and confirms. */
    private static void confirmDeactivate(AlertDialog d) {
        ListView l = d.getListView();
        // The positive button is pressed only after a reason row is ticked.
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        // With a reason ticked, the positive button sends the deactivation request.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void assertSignedOut() throws InterruptedException {
        Intent intent = next();
        assertEquals(WeAppActivity.class.getName(), intent.getComponent().getClassName());
        // Signing out restarts WeAppActivity with CLEAR_TASK and resets the stored account id to
        // 0.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(0, App.getInstance().getAccountId());
    }

    @Test
    public void deactivateWithPassword() throws Exception {
        tap(prefs(WeSettingsActivity.class), "settings_deactivate_account");
        assertEquals(DeactivateActivity.class.getName(), nextScreen());
        DeactivateActivity a = Robolectric.buildActivity(DeactivateActivity.class).setup().get();
        TestHost.runUntil(() -> a.findViewById(R.id.deactivateBtn) != null);
        EditText password = a.findViewById(R.id.currentPassword);
        password.setText("wrong12");
        a.findViewById(R.id.deactivateBtn).performClick();
        AlertDialog d = dialog();
        // Confirming with no reason ticked shows the deactivate message toast and sends nothing.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(toast(R.string.deactive_msg));
        // The same dialog then sends a wrong password, which the server refuses; cancel() closes
        // it before the retry.
        confirmDeactivate(d);
        assertTrue(toast(R.string.error_incorrect_password));
        d.cancel();
        password.setText("secret1");
        a.findViewById(R.id.deactivateBtn).performClick();
        confirmDeactivate(dialog());
        assertSignedOut();
        // After deactivation the account's state is 3 when read back from the server.
        assertEquals(3, account("secret1").getAsJsonObject("account").get("state").getAsInt());
    }

    @Test
    public void deactivateSocialAccount() throws Exception {
        // The social account is created and signed in through the API and saved into App, so
        // settings open as that user.
        TestHost.post("account.signUpUnify.inc.php", "facebookId", "fb-77", "fullname", "Carl", "sex", "1");
        JsonObject signIn = TestHost.post("account.signInUnify.inc.php", "facebookId", "fb-77");
        App.getInstance().saveLogin(new Gson().fromJson(signIn, AuthBean.class));
        tap(prefs(WeSettingsActivity.class), "settings_deactivate_account");
        // No password screen comes up for a social account: the deactivate row opens the reason
        // dialog directly.
        confirmDeactivate(dialog());
        assertSignedOut();
        JsonObject again = TestHost.post("account.signInUnify.inc.php", "facebookId", "fb-77");
        assertEquals(3, again.getAsJsonObject("account").get("state").getAsInt());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void supportTicket() throws Exception {
        tap(prefs(WeSettingsActivity.class), "settings_contact_us");
        assertEquals(SupportActivity.class.getName(), nextScreen());
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class).setup().get();
        TestHost.runUntil(() -> a.findViewById(R.id.detail) != null);
        ((EditText) a.findViewById(R.id.email)).setText("anna@example.org");
        ((EditText) a.findViewById(R.id.subject)).setText("Photos");
        menu(a, R.id.action_send);
        // The detail field is still empty, so sending is refused with a toast.
        assertTrue(toast(R.string.error_field_empty));
        ((EditText) a.findViewById(R.id.detail)).setText("My photo is not shown");
        menu(a, R.id.action_send);
        assertTrue(toast(R.string.msg_ticket_send_success));
        assertTrue(a.isFinishing());
        // Reads the backend's static running instance, then its db, then that db's tickets list by
        // reflection, to see what the server stored for the first ticket.
        Field running = Backend.class.getDeclaredField("running");
        running.setAccessible(true);
        Object backend = running.get(null);
        Field db = backend.getClass().getDeclaredField("db");
        db.setAccessible(true);
        Object store = db.get(backend);
        Field tickets = store.getClass().getDeclaredField("tickets");
        tickets.setAccessible(true);
        String ticket = String.valueOf(((List<JsonObject>) tickets.get(store)).get(0));
        assertTrue(ticket, ticket.contains("\"subject\":\"Photos\"") && ticket.contains("My photo is not shown"));
    }

    @Test
    public void helpPolicyAndTermsOpenInTheWebView() throws Exception {
        PreferenceFragment f = prefs(WeSettingsActivity.class);
        tap(f, "settings_help");
        Intent help = next();
        assertEquals("file:///android_asset/help.html", help.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, help).setup().get();
        // The web view screen loads the URL it was given, as the shadow's last loaded URL shows.
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        tap(f, "settings_policy");
        assertTrue(page(next()).contains(f.getString(R.string.settings_policy)));
        tap(f, "settings_terms");
        assertTrue(page(next()).contains(f.getString(R.string.settings_terms)));
    }

    /** The asset page that a web view intent opens. */
    private static String page(Intent web) throws Exception {
        // Strips the asset prefix and reads the page from the app's assets, so a test can check
        // its text without a web view.
        String asset = web.getStringExtra("url").substring("file:///android_asset/".length());
        try (InputStream in = App.getInstance().getAssets().open(asset)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutAndCheckForUpdate() throws Exception {
        PreferenceFragment f = prefs(WeSettingsActivity.class);
        // The version row's title joins the app name to the version string; tapping it opens the
        // about dialog.
        assertEquals(f.getString(R.string.app_name) + " v3.2.39", f.findPreference("settings_version").getTitle());
        tap(f, "settings_version");
        assertEquals("Version 3.2.39", ((TextView) dialog().findViewById(R.id.aboutDialogAppVersion)).getText().toString());
        tap(f, "settings_update");
        Intent store = next();
        // Check-for-update opens a market URI for this package, aimed at the Play Store package.
        assertEquals("market://details?id=" + App.getInstance().getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void logOut() throws Exception {
        String token = App.getInstance().getAccessToken();
        tap(prefs(WeSettingsActivity.class), "settings_logout");
        // Log-out asks first; the positive button confirms.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertSignedOut();
        // The old access token is refused after log-out, so the server session was ended and not
        // just the local one.
        JsonObject call = TestHost.post("account.getSettings.inc.php", "accountId", auth.get("accountId").getAsString(),
                "accessToken", token);
        assertTrue(call.get("error").getAsBoolean());
    }

    /** The rating prompt, if shown (another screen's dialog may come after it). */
    private static RatingDialog prompt() {
        RatingDialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the last RatingDialog among all shown dialogs, since a dialog of another kind
            // may follow it.
            prompt = d instanceof RatingDialog ? (RatingDialog) d : prompt;
        }
        return prompt;
    }

    /** Rates in the prompt that the given count brings up on its tenth call. */
    private static void rate(Runnable count, float stars) {
        // Nine calls leave the prompt hidden; the tenth brings it up, and the stars set then
        // decide where OK leads.
        for (int i = 0; i < 9; i++) {
            count.run();
        }
        assertNull(prompt());
        count.run();
        ((RatingBar) prompt().findViewById(R.id.ratingBar)).setRating(stars);
        prompt().findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void rateTheApp() throws Exception {
        Activity a = Robolectric.buildActivity(WeSettingsActivity.class).setup().get();
        rate(() -> RatingDialog.promptAfterCount(a), 5);
        // Five stars lead to the store.
        assertEquals("com.android.vending", next().getPackage());
    }

    @Test
    public void lowRatingOpensSupport() throws Exception {
        Activity a = Robolectric.buildActivity(WeSettingsActivity.class).setup().get();
        rate(() -> RatingDialog.countAndPrompt(a), 3);
        // Three stars lead to the support screen.
        assertEquals(SupportActivity.class.getName(), nextScreen());
    }

    @Test
    public void developerOptionsOnlyInDebugMode() throws Exception {
        tap(prefs(WeSettingsActivity.class), "developer");
        assertEquals(OptionsActivity.class.getName(), nextScreen());
        // Setting an empty debug base URL takes the app out of debug mode, and the developer row
        // is then absent.
        DebugUtils.setDebugBaseUrl("");
        assertNull(prefs(WeSettingsActivity.class).findPreference("developer"));
    }
}
