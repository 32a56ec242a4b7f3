/*
 * Checks the random video tab of the main screen under Robolectric. setUp starts from a fresh
 * install with two accounts and signs the app in as the second. It also creates a separate RTC
 * engine that speaks for the first account, then waits for the SDK engine and the search button.
 * Tests click the lobby and build the chat activity from the intent it starts. Pairing works
 * because the first account calls the search endpoint through TestHost both before and after the
 * app searches. Both sides then hold one video channel, which the separate engine joins. tearDown
 * destroys the SDK and leaves both channels.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Chronometer;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.fragment.VideoMatchFragment;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.rtc.PermissionFragment;
import com.velnedor.meetchat.dating.util.CallUiManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The random video tab: its gates, and a search that pairs Anna (the app) with Ben (a second client). */
@RunWith(RobolectricTestRunner.class)
public class RandomVideoChatTest {

    /**
     * Sign-up result of the first account; its accountId becomes that account's RTC uid when its
     * engine joins a channel.
     */
    private JsonObject ben;
    private WeMainActivity main;
    private RtcEngine benPhone;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        // Granting every permission the permission fragment asks for keeps its request flow from
        // blocking the tab.
        shadowOf(App.getInstance()).grantPermissions(PermissionFragment.permissions);
        ben = TestHost.signUp("ben@example.org", "secret1", "Ben", 1);
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        TestHost.signInApp("anna@example.org", "secret1");
        // An empty handler is enough, since this engine only joins and leaves channels for the
        // second party.
        benPhone = RtcEngine.create(App.getInstance(), "", new IRtcEngineEventHandler() {
        });
        main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        // runUntil returns whether its condition came true, so asserting it turns a timeout into a
        // failure instead of a later null.
        assertTrue(TestHost.runUntil(() -> AgoraSDK.getInstance().isEngineReady()));
        main.findViewById(R.id.navigation_random_chat).performClick();
        assertTrue(TestHost.runUntil(() -> main.findViewById(R.id.startSearch) != null));
        // Drops intents started while setting up, so each test's next() sees only what its own
        // clicks start.
        shadowOf(App.getInstance()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // The SDK is destroyed first, then both engines leave their channels, so no call carries
        // into the next test's fresh install.
        AgoraSDK.getInstance().destroy();
        benPhone.leaveChannel();
        CallUiManager.getInstance().getRtcEngine().leaveChannel();
    }

    private Intent next() throws Exception {
        return TestHost.nextStarted();
    }

    private JsonObject benSearches() throws Exception {
        // Posts a search as the first account with fixed filter values. The first call puts it in
        // the queue; a later call returns the pairing, whose videoChannel field the tests read.
        return TestHost.as(ben, "videoChat.searchUser.inc.php", "sex", "2", "itemId", "0", "userType", "0");
    }

    @Test
    public void lobbyGatesTheGenderFilterAndTheDailyLimitForNonPro() throws Exception {
        // A non-pro tap on a gender filter opens the VIP intro page with the filter entry tag, and
        // the group stays on the random option.
        main.findViewById(R.id.search_female).performClick();
        Intent sub = next();
        assertEquals(WeVipIntroActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("entry_video_filter", sub.getStringExtra("purchase_sub_page_show"));
        assertEquals(R.id.search_random, ((RadioGroup) main.findViewById(R.id.chat_filter)).getCheckedRadioButtonId());
        main.findViewById(R.id.startSearch).performClick();
        Intent chat = next();
        assertEquals(WeRandomChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chosen filter reaches the chat screen as the sex extra, read with -1 as its default
        // when absent.
        assertEquals(2, chat.getIntExtra("sex", -1));
        // Records as many daily chat events as the remote normal-user limit allows, so the next
        // start is refused with the limit page.
        for (int i = 0; i < App.getInstance().getRemoteInt("random_chat_normal_user_chat_count"); i++) {
            UserEventCache.createEvent("daily_random_chat", "");
        }
        main.findViewById(R.id.startSearch).performClick();
        assertEquals("entry_video_limit", next().getStringExtra("purchase_sub_page_show"));
    }

    @Test
    public void searchPairsAnnaWithBenForATimedChatThatEndsInAMatch() throws Exception {
        // The first account searches first, so the app's search finds it waiting and both are
        // given the same channel.
        benSearches();
        main.findViewById(R.id.startSearch).performClick();
        ActivityController<WeRandomChatActivity> controller = Robolectric.buildActivity(WeRandomChatActivity.class, next()).setup();
        WeRandomChatActivity chat = controller.get();
        assertTrue(TestHost.runUntil(() -> chat.getVideoSearch() != null));
        // Searching again returns the pairing already made; the assertion checks that the app was
        // given the same channel.
        JsonObject benMatch = benSearches();
        assertEquals(chat.getVideoSearch().videoChannel, benMatch.get("videoChannel").getAsString());
        // Joining with the first account's id as uid makes a remote user appear, which brings up
        // the remote name view.
        benPhone.joinChannel("", benMatch.get("videoChannel").getAsString(), "", ben.get("accountId").getAsInt());
        assertTrue(TestHost.runUntil(() -> chat.findViewById(R.id.tv_remote_username) != null));
        assertTrue(((TextView) chat.findViewById(R.id.tv_remote_username)).getText().toString().startsWith("Ben, "));
        // the countdown ends in a match with Ben, and searching starts again
        // the host's Chronometer does not tick by itself: its seconds are handed to the listener
        Chronometer timer = chat.findViewById(R.id.chat_chronometer);
        // One tick per second of the remote per-chat time. When the count reaches zero, a match
        // screen starts and the remote view goes away.
        for (int i = App.getInstance().getRemoteInt("random_chat_each_chat_time"); i > 0; i--) {
            timer.getOnChronometerTickListener().onChronometerTick(timer);
        }
        Intent match = next();
        assertEquals(WeMatchActivity.class.getName(), match.getComponent().getClassName());
        assertTrue(TestHost.runUntil(() -> chat.findViewById(R.id.tv_remote_username) == null));
        // Destroying the controller runs the chat screen's own teardown before tearDown destroys
        // the SDK.
        controller.destroy();
    }

    @Test
    public void nextAsksToLeaveAndLeavingReturnsToSearch() throws Exception {
        benSearches();
        main.findViewById(R.id.startSearch).performClick();
        WeRandomChatActivity chat = Robolectric.buildActivity(WeRandomChatActivity.class, next()).setup().get();
        assertTrue(TestHost.runUntil(() -> chat.getVideoSearch() != null));
        benPhone.joinChannel("", benSearches().get("videoChannel").getAsString(), "", ben.get("accountId").getAsInt());
        assertTrue(TestHost.runUntil(() -> chat.findViewById(R.id.buttonNext) != null));
        // During a call, Next does not skip at once; VideoMatchFragment shows a dialog tagged
        // "leave" in its child fragment manager.
        chat.findViewById(R.id.buttonNext).performClick();
        Fragment video = chat.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(video instanceof VideoMatchFragment);
        assertTrue(TestHost.runUntil(() -> video.getChildFragmentManager().findFragmentByTag("leave") != null));
        DialogFragment leave = (DialogFragment) video.getChildFragmentManager().findFragmentByTag("leave");
        leave.getDialog().findViewById(R.id.btn_yes).performClick();
        // Confirming leaves the call: the Next button goes and the fastPass view of the search
        // state returns.
        assertTrue(TestHost.runUntil(() -> chat.findViewById(R.id.buttonNext) == null && chat.findViewById(R.id.fastPass) != null));
    }
}
