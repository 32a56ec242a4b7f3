/*
 * Robolectric tests of WeMainActivity with `anna` signed in and `ben` as a second user. They cover
 * the bottom tabs and the fragments they show, the unread badge, the banner for an incoming push,
 * the recommend grid, and exiting with a second back press. Each test sets main before calling
 * shown or tab, because both read its fragment manager. tab clicks a navigation item and waits
 * until the fragment in the body container is tagged with that item's id.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.fragment.MainCardFragment;
import com.velnedor.meetchat.dating.fragment.RecommendFragment;
import com.velnedor.meetchat.dating.fragment.VideoFilterFragment;
import com.velnedor.meetchat.dating.service.MyFcmListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The main screen: its tabs, the unread badge, in-app banners and the double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private JsonObject anna, ben;
    private WeMainActivity main;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        anna = TestHost.signUp("anna@example.org", "secret1", "Anna", 1);
        ben = TestHost.signUp("ben@example.org", "secret1", "Ben", 0);
        TestHost.signInApp("anna@example.org", "secret1");
    }

    static Intent next() throws Exception {
        return TestHost.nextScreen();
    }

    /**
     * Returns the visible fragment hosted in container_body, or null while none is, for example
     * partway through a tab switch.
     */
    private Fragment shown() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.container_body) {
                return f;
            }
        }
        return null;
    }

    private Fragment tab(int id) throws Exception {
        main.findViewById(id).performClick();
        // Fragments are tagged with the string form of their navigation item id. The wait's result
        // is not asserted, so a tab that never appears shows up as a wrong or null fragment in the
        // caller's instanceof check.
        TestHost.runUntil(() -> shown() != null && shown().getTag().equals(String.valueOf(id)));
        return shown();
    }

    @Test
    public void tabsShowTheirScreensAndTheBadgeCountsUnread() throws Exception {
        // One message from ben to anna is sent before the screen is built, so the chat badge is
        // expected to read 1.
        DialogListTest.say(ben, anna, "Hi Anna");
        main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        assertTrue(tab(R.id.navigation_hot) instanceof MainCardFragment);
        assertTrue(tab(R.id.navigation_recommend) instanceof RecommendFragment);
        assertTrue(tab(R.id.navigation_random_chat) instanceof VideoFilterFragment);
        assertTrue(tab(R.id.navigation_profile) instanceof MyProfileFragment);
        assertTrue(tab(R.id.navigation_chat) instanceof DialogListFragment);
        View badge = main.findViewById(R.id.navigation_chat).findViewById(R.id.badge);
        // The badge sits inside the chat navigation item and is waited for, since the unread count
        // is shown only after it loads.
        assertTrue(TestHost.runUntil(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", ((TextView) badge).getText().toString());
    }

    @Test
    public void matchPushShowsABannerThatOpensTheProfile() throws Exception {
        main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        // The push is built as an FCM data map holding type, an empty msg, the receiving account,
        // and the sender's id and name. It is handed straight to a service created by Robolectric.
        Map<String, String> data = new HashMap<>();
        data.put("type", "25");
        data.put("msg", "");
        data.put("accountId", anna.get("accountId").getAsString());
        data.put("msgFromUserId", ben.get("accountId").getAsString());
        data.put("msgFromUserFullname", "Ben");
        Robolectric.setupService(MyFcmListenerService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        View banners = main.findViewById(R.id.notificationContainer);
        assertTrue(TestHost.runUntil(() -> banners.getVisibility() == View.VISIBLE));
        assertEquals("Ben", ((TextView) banners.findViewById(R.id.msgFullName)).getText().toString());
        ((android.view.ViewGroup) banners).getChildAt(0).performClick();
        // Clicking the banner opens the sender's profile. The looper is then advanced seven
        // seconds, and by then the banner container must be hidden again.
        assertEquals(WeUserProfileActivity.class.getName(), next().getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals(View.GONE, banners.getVisibility());
    }

    @Test
    public void recommendTabCallsAPickOrOffersTheSubscription() throws Exception {
        main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) tab(R.id.navigation_recommend).getView();
        // The recommend grid is expected to hold exactly two children: a pick for ben, and a
        // second card with a view-more button.
        assertTrue(TestHost.runUntil(() -> grid.getChildCount() == 2));
        grid.getChildAt(0).performClick();
        Intent call = next();
        // The first card starts a screen tagged top_picks that carries ben's accountId in
        // extra_id. View-more on the second card opens the subscription page tagged recommend.
        assertEquals("top_picks", call.getStringExtra("entry"));
        assertEquals(ben.get("accountId").getAsLong(), call.getLongExtra("extra_id", 0));
        grid.getChildAt(1).findViewById(R.id.btn_view_more).performClick();
        assertEquals("recommend", next().getStringExtra("purchase_sub_page_show"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        // The first back press only shows the exit hint toast and leaves the activity running. A
        // second press right after it finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.msg_exit_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
