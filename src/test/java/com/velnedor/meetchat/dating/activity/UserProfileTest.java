/*
 * Checks another user's profile as seen by Anna: which action buttons appear for each origin, and
 * what like, dislike, chat, report and gifts lead to. setUp makes Anna and Ben on the backend and
 * signs the app in as Anna. open shows Ben's profile and waits until his name loads. Reports are
 * checked by reading the backend's stored list through reflection. Ben's own actions, a like or a
 * new photo, go straight to the backend through TestHost.as.
 */
package com.velnedor.meetchat.dating.activity;

import static com.velnedor.meetchat.dating.TestHost.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;

/** Another user's profile: shown from the backend, acted on (like, dislike, report, gift). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * Auth JSON returned by signUp. Its accountId is read by id, and the whole object is passed to
     * as to act as that user.
     */
    private JsonObject anna, ben;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        anna = TestHost.signUp("anna@example.org", "secret1", "Anna", 1);
        ben = TestHost.signUp("ben@example.org", "secret1", "Ben", 0);
        TestHost.signInApp("anna@example.org", "secret1");
    }

    /**
     * Turns an auth object into the account id it carries.
     */
    private long id(JsonObject auth) {
        return auth.get("accountId").getAsLong();
    }

    private WeUserProfileActivity open(String origin) throws Exception {
        // The origin string decides which buttons the profile offers, as the tests below check.
        Intent intent = WeUserProfileActivity.createIntent(App.getInstance(), origin, id(ben));
        WeUserProfileActivity a = Robolectric.buildActivity(WeUserProfileActivity.class, intent).setup().get();
        // The title becomes "Ben" only once the profile has come back from the backend.
        assertTrue(TestHost.runUntil(() -> "Ben".contentEquals(a.getTitle())));
        return a;
    }

    /** Scrolls the profile down until a view with the id is bound, and returns it. */
    private static View scrollTo(Activity a, int id) throws InterruptedException {
        RecyclerView cards = a.findViewById(R.id.scrollContent);
        // The one-element array lets the lambda store the view it found.
        View[] found = new View[1];
        assertTrue(TestHost.runUntil(() -> {
            // Each poll scrolls 300 px further, so rows deeper in the profile get bound until the
            // id is found.
            cards.scrollBy(0, 300);
            return (found[0] = cards.findViewById(id)) != null;
        }));
        return found[0];
    }

    /**
     * Visibility is read from the button's parent, so a button counts as shown whenever its parent
     * is VISIBLE.
     */
    private static boolean shown(Activity a, int id) {
        return ((View) a.findViewById(id).getParent()).getVisibility() == View.VISIBLE;
    }

    @Test
    public void profileFromALinkShowsChatLikeAndDislike() throws Exception {
        WeUserProfileActivity a = open("link");
        assertTrue(shown(a, R.id.fb_chat) && shown(a, R.id.fb_like) && shown(a, R.id.fb_dislike));
        assertFalse(shown(a, R.id.fb_video));
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollContent).getVisibility());
    }

    @Test
    public void likeBackOpensTheMatchScreen() throws Exception {
        // Ben likes Anna first, so Anna's like makes the pair mutual.
        as(ben, "profile.like.inc.php", "profileId", String.valueOf(id(anna)));
        WeUserProfileActivity a = open("like_me");
        a.findViewById(R.id.fb_like).performClick();
        Intent[] next = new Intent[1];
        // Polls until an activity start appears and keeps the intent it finds.
        assertTrue(TestHost.runUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(WeMatchActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void dislikeFromTheCardsGoesBackAsAResult() throws Exception {
        WeUserProfileActivity a = open("main");
        // The cards origin adds the video button. Like must also be laid out, with a width above
        // 0.
        assertTrue(shown(a, R.id.fb_video) && a.findViewById(R.id.fb_like).getWidth() > 0);
        a.findViewById(R.id.fb_dislike).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The default of true makes a missing extra fail, so the result must carry like=false
        // explicitly.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("like", true));
    }

    @Test
    public void chatButtonOpensTheChat() throws Exception {
        WeUserProfileActivity a = open("rec");
        a.findViewById(R.id.fb_chat).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportFromTheMenuIsSent() throws Exception {
        WeUserProfileActivity a = open("link");
        // The menu handler is called directly with a fake item. No menu is inflated for this.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_profile_report));
        TestHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Matches the text of the stored reports. If Ben's id is 7, it looks for
        // "\"profileId\":7".
        assertTrue(TestHost.runUntil(() -> reports().toString().contains("\"profileId\":" + id(ben))));
    }

    @Test
    public void reportFromTheEndOfTheProfileSendsTheCheckedReason() throws Exception {
        scrollTo(open("link"), R.id.reportButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third reason is checked, so the stored report must carry reason 2 straight after the
        // profile id.
        dialog.getListView().setItemChecked(2, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.runUntil(() -> reports().toString().contains("\"profileId\":" + id(ben) + ",\"reason\":2")));
    }

    /** The reports the backend keeps (it offers no path to read them). */
    private static List<?> reports() {
        // Backend's static running field holds the live instance, so get(null) reads it. Its db
        // field holds the store, and the store's reports field is the list.
        try {
            Field running = Backend.class.getDeclaredField("running");
            running.setAccessible(true);
            Field db = Backend.class.getDeclaredField("db");
            db.setAccessible(true);
            Object store = db.get(running.get(null));
            Field reports = store.getClass().getDeclaredField("reports");
            reports.setAccessible(true);
            return (List<?>) reports.get(store);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the test fails instead of reporting
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void photoOfTheProfileIsReportedFromTheViewer() throws Exception {
        // Ben adds a photo on the backend. The id returned is what the report must name.
        long photo = as(ben, "photos.new.inc.php", "imgUrl", "http://127.0.0.1/b.jpg", "accessMode", "0")
                .getAsJsonObject("photo").get("id").getAsLong();
        WeUserProfileActivity a = open("link");
        scrollTo(a, R.id.profilePhotos).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        PicPreviewActivity viewer = Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get();
        // The viewer keeps delete hidden for this photo.
        assertEquals(View.GONE, viewer.findViewById(R.id.action_delete).getVisibility());
        viewer.findViewById(R.id.action_report).performClick();
        TestHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.runUntil(() -> reports().toString().contains("\"itemId\":" + photo)));
    }

    @Test
    public void giftFromTheProfileIsSentAndClosesTheList() throws Exception {
        // Funds are added on the backend first. The app signs in again afterwards, so it starts
        // from the account as it stands with those funds.
        as(anna, "account.addFunds.inc.php", "funds", "1000");
        TestHost.signInApp("anna@example.org", "secret1");
        Intent intent = new Intent(App.getInstance(), SelectGiftActivity.class).putExtra("profileId", id(ben));
        ActivityController<SelectGiftActivity> c = Robolectric.buildActivity(SelectGiftActivity.class, intent).setup();
        // The gift list is the first child of container_body.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) c.get().findViewById(R.id.container_body)).getChildAt(0);
        assertTrue(TestHost.runUntil(() -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        // With enough coins, tapping the first gift sends it, and the list closes.
        assertTrue(TestHost.runUntil(() -> c.get().isFinishing()));
    }

    @Test
    public void giftWithoutCoinsOpensTheCoinStore() throws Exception {
        // Anna has added no funds here.
        Intent intent = new Intent(App.getInstance(), SelectGiftActivity.class).putExtra("profileId", id(ben));
        ActivityController<SelectGiftActivity> c = Robolectric.buildActivity(SelectGiftActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) c.get().findViewById(R.id.container_body)).getChildAt(0);
        assertTrue(TestHost.runUntil(() -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        // The coin store is started through the application, not through the gift list, so it is
        // read from the application's shadow.
        assertEquals(WeBalanceActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(c.get().isFinishing());
    }
}
