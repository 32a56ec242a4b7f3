/*
 * Drives the app's OneSignal handling under Robolectric, and each test starts from
 * TestHost.freshInstall. The helper open feeds OneSignal.handleNotification a bare notification
 * with an optional url and returns the next activity the application started. The first test maps
 * deep links, a missing url and a web address to the screens they open, then expects a lastTime
 * tag. The second lets the main looper run and checks that local notification 1 shows the check-in
 * text and is not posted again.
 */
package com.velnedor.meetchat.dating.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.activity.LikesActivity;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.app.App;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OneSignal pushes as the app's handlers take them, its tags, and the day's local notification. */
@RunWith(RobolectricTestRunner.class)
public class OneSignalTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        app = App.getInstance();
    }

    /**
     * A null url leaves additionalData null, which is the no-link case; each call takes only one
     * started activity from the queue.
     */
    private Intent open(String url) throws Exception {
        OSNotification n = new OSNotification();
        n.payload = new OSNotificationPayload();
        n.payload.rawPayload = "{\"google.sent_time\":1}";
        n.payload.additionalData = url == null ? null : new JSONObject().put("url", url);
        OneSignal.handleNotification(n, true);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushOpensItsLink() throws Exception {
        assertEquals(LikesActivity.class.getName(), open("ciao://view_activity/likeMe").getComponent().getClassName());
        // The profileId query parameter arrives as a long extra, 7 here, read with 0 as the
        // default.
        Intent profile = open("ciao://view_activity/userProfile?profileId=7");
        assertEquals(WeUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(7, profile.getLongExtra("profileId", 0));
        // The queue is empty here, so the profile push started just one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(WeMainActivity.class.getName(), open(null).getComponent().getClassName());
        Intent web = open("https://example.org/offer");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://example.org/offer"), web.getData());
        final JSONObject[] tags = new JSONObject[1];
        // The one-element array lets the lambda store its result. The assertion needs the callback
        // to have run before getTags returns, or tags[0] stays null.
        OneSignal.getTags(t -> tags[0] = t);
        assertTrue(tags[0].has("lastTime"));
    }

    @Test
    public void todaysLocalNotificationIsShownOnce() {
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getNotification(1);
        assertNotNull(n);
        assertEquals(app.getString(R.string.check_in_reminder),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Cancelling first means that a notification 1 seen afterwards could only come from
        // reportPushFlag.
        manager.cancelAll();
        OneSignalHelper.reportPushFlag();
        assertNull(shadowOf(manager).getNotification(1));
    }
}
