/*
 * Tests FCM handling by handing RemoteMessages straight to a fresh MyFcmListenerService and
 * reading what follows. It checks the stored chats, the counters, the notification posted under id
 * 0, the broadcasts, and the banner on a live main screen. Anna is the signed-in account under
 * test and Ben is a second real account whose ids fill the push fields. opened() returns the
 * intent a notification tap would start, and started() drains the recorded activity starts looking
 * for one screen.
 */
package com.velnedor.meetchat.dating.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.activity.ChatActivity;
import com.velnedor.meetchat.dating.activity.LikesActivity;
import com.velnedor.meetchat.dating.activity.WeAppActivity;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.activity.WeMatchActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeDataBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FCM token and pushes: what reaches the backend, the notifications, and the banners on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private App app;
    private NotificationManager manager;
    /**
     * Account ids of the two users, plus Ben's token so the test can post to the backend as him.
     */
    private long me;
    private long ben;
    private String benToken;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        app = App.getInstance();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        me = TestHost.signUp("anna@example.org", "secret1", "Anna", 2).get("accountId").getAsLong();
        JsonObject b = TestHost.signUp("ben@example.org", "secret1", "Ben", 1);
        ben = b.get("accountId").getAsLong();
        benToken = b.get("accessToken").getAsString();
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key. Each push goes to a new service instance on the calling thread.
     */
    private static void push(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        Robolectric.setupService(MyFcmListenerService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
    }

    private Intent opened() {
        // Every check reads the notification posted under id 0.
        Notification n = shadowOf(manager).getNotification(0);
        assertNotNull(n);
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        // The last saved intent of the notification's pending intent is taken as the screen the
        // tap opens.
        return intents[intents.length - 1];
    }

    /** The screen of that class if it was started since the last look, else null. */
    private String started(Class<?> screen) {
        Intent next;
        // Unmatched starts are discarded, so started(PushTest.class), which never matches, simply
        // empties the queue.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return screen.getName();
            }
        }
        return null;
    }

    @Test
    public void tokenAndSettingsReachTheBackendAtSignIn() throws Exception {
        // The token arrives before sign-in, and Ben sends a message so that sign-in has an unread
        // count to load.
        Robolectric.setupService(MyFcmListenerService.class).onNewToken("tok-1");
        TestHost.post("msg.new", "accountId", "" + ben, "accessToken", benToken, "profileId", "" + me,
                "messageText", "hi", "coins", "0");
        TestHost.signInApp("anna@example.org", "secret1");
        // Reset to 0 so the wait sees the count reloaded after sign-in, not a value set earlier.
        app.setMessagesCount(0);
        assertTrue(TestHost.runUntil(() -> app.getMessagesCount() == 1));
        JsonObject p = TestHost.post("profile.get", "accountId", "" + me, "accessToken", app.getAccessToken(),
                "profileId", "" + me);
        // The backend keeps the token in the profile's gcm_regid field.
        assertEquals("tok-1", p.get("gcm_regid").getAsString());
    }

    @Test
    public void messagePushIsStoredBannedAndNotified() throws Exception {
        TestHost.signInApp("anna@example.org", "secret1");
        WeMainActivity main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        // A type 9 push is stored as a chat, shown as a banner and notified; tapping the
        // notification opens the main screen with target_fragment msg.
        push("type", "9", "msg", "Ben: hi", "accountId", "" + me, "msgId", "41", "msgFromUserId", "" + ben,
                "msgFromUserFullname", "Ben", "msgMessage", "hi", "id", "5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, WeDataBase.getInstance().getChatDao().getAll().size());
        ViewGroup banner = main.findViewById(R.id.notificationContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ben", ((TextView) banner.findViewById(R.id.msgFullName)).getText().toString());
        assertEquals("msg", opened().getStringExtra("target_fragment"));
        started(PushTest.class);
        banner.getChildAt(0).performClick();
        assertEquals(ChatActivity.class.getName(), started(ChatActivity.class));
    }

    @Test
    public void likeAndMatchPushesOpenTheirScreens() throws Exception {
        TestHost.signInApp("anna@example.org", "secret1");
        WeMainActivity main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        ViewGroup banner = main.findViewById(R.id.notificationContainer);
        // Set to pro before the type 3 push. Its banner opens Ben's profile, and its notification
        // opens the main screen, which goes on to LikesActivity.
        app.setPro(true);
        push("type", "3", "msg", "", "accountId", "" + me, "msgFromUserId", "" + ben, "msgFromUserFullname", "Ben");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, app.getNotificationsCount());
        assertEquals("Ben", ((TextView) banner.findViewById(R.id.msgFullName)).getText().toString());
        started(PushTest.class);
        banner.getChildAt(0).performClick();
        assertEquals(WeUserProfileActivity.class.getName(), started(WeUserProfileActivity.class));
        Robolectric.buildActivity(WeMainActivity.class, opened()).setup();
        assertEquals(LikesActivity.class.getName(), started(LikesActivity.class));

        // A type 25 push raises the new-matches count, and its notification leads to
        // WeMatchActivity.
        push("type", "25", "msg", "", "accountId", "" + me, "msgFromUserId", "" + ben, "msgFromUserFullname", "Ben");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, app.getNewMatchesCount());
        Robolectric.buildActivity(WeMainActivity.class, opened()).setup();
        assertEquals(WeMatchActivity.class.getName(), started(WeMatchActivity.class));
    }

    @Test
    public void switchesAndAddresseesDecideWhatIsShown() throws Exception {
        TestHost.signInApp("anna@example.org", "secret1");
        // With the likes switch off, a type 3 push is still counted but not notified. A message
        // addressed to Ben is not notified either.
        app.setAllowLikesGCM(0);
        push("type", "3", "msg", "x", "accountId", "" + me);
        assertEquals(1, app.getNotificationsCount());
        assertNull(shadowOf(manager).getNotification(0));
        push("type", "9", "msg", "x", "accountId", "" + ben, "msgId", "42", "msgFromUserId", "" + me);
        assertNull(shadowOf(manager).getNotification(0));
        // With the messages switch off, the message is counted but not notified.
        app.setAllowMessagesGCM(0);
        push("type", "9", "msg", "x", "accountId", "" + me, "msgId", "43", "msgFromUserId", "" + ben, "id", "1");
        assertNull(shadowOf(manager).getNotification(0));
        assertEquals(1, app.getMessagesCount());

        // The last broadcast after these two pushes is the seen action, and the one before it is
        // not a typing_start action.
        app.setLastTimestamp(7);
        push("type", "27", "msg", "", "accountId", "" + me, "id", "6");
        push("type", "15", "msg", "", "accountId", "" + me, "id", "7");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.velnedor.meetchat.dating.seen", sent.get(sent.size() - 1).getAction());
        assertFalse(sent.get(sent.size() - 2).getAction().endsWith("typing_start"));

        // After logout, a type 1 push with text still posts a notification, and it opens
        // WeAppActivity.
        app.logout();
        push("type", "1", "msg", "Maintenance tonight");
        assertEquals(WeAppActivity.class.getName(), opened().getComponent().getClassName());
    }
}
