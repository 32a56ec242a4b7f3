/*
 * Takes one insights message through FCMMSGService and checks the whole path. The service posts a
 * notification under the message id, with a content intent aimed at NotificationOpenedReceiver.
 * Running that receiver starts an ACTION_VIEW of the push's URL, and the AppsFlyer stub records
 * reach and open events. Two more messages end the test, one with no texts and one whose
 * notification field is not JSON. They carry no assertion, so they pass as long as
 * onMessageReceived does not throw.
 */
package we.studio.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** An insights push is shown as a notification; opening it opens its URL and is reported. */
@RunWith(RobolectricTestRunner.class)
public class InsightsPushTest {

    @Test
    public void pushIsShownAndOpeningItOpensItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and calls its onCreate before any message is sent.
        FCMMSGService service = Robolectric.setupService(FCMMSGService.class);

        // The notification field is a JSON string holding type, url and per-language contents;
        // here the en entry has a title and a message.
        service.onMessageReceived(new RemoteMessage.Builder("insights@gcm.googleapis.com")
                .addData("source", "webeye-insights")
                .addData("message_id", "7")
                .addData("delivery_id", "d1")
                .addData("template_id", "t1")
                .addData("notification", "{\"type\":\"notification\",\"url\":\"https://example.org/offer\","
                        + "\"contents\":{\"en\":{\"title\":\"New likes\",\"message\":\"3 people like you\"}}}")
                .build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // message_id 7 becomes the notification id.
        Notification notification = shadowOf(manager).getNotification(7);
        assertNotNull(notification);
        assertEquals("New likes", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("3 people like you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent openIntent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationOpenedReceiver.class.getName(), openIntent.getComponent().getClassName());
        // Nothing taps the notification here, so the receiver is called by hand with the intent
        // its pending intent holds.
        new NotificationOpenedReceiver().onReceive(app, openIntent);

        ShadowApplication shadowApp = shadowOf(app);
        Intent started;
        Intent view = null;
        // Drains every started activity and keeps the last ACTION_VIEW, since the receiver may
        // start others as well.
        while ((started = shadowApp.getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                view = started;
            }
        }
        assertNotNull(view);
        assertEquals(Uri.parse("https://example.org/offer"), view.getData());

        // The stub records each event as its name followed by its values, so events are matched by
        // prefix.
        List<String> events = AppsFlyerLib.getInstance().getTrackedEvents();
        assertTrue(containsPrefix(events, "w_push_reach"));
        assertTrue(containsPrefix(events, "w_push_open"));

        // A push without texts is taken in too,
        service.onMessageReceived(new RemoteMessage.Builder("insights@gcm.googleapis.com")
                .addData("source", "webeye-insights").addData("message_id", "8")
                .addData("notification", "{\"type\":\"notification\"}").build());
        // and one whose notification is not JSON is dropped.
        service.onMessageReceived(new RemoteMessage.Builder("insights@gcm.googleapis.com")
                .addData("source", "webeye-insights").addData("message_id", "9")
                .addData("notification", "not json").build());
    }

    /**
     * A linear scan; an empty list gives false.
     */
    private static boolean containsPrefix(List<String> events, String prefix) {
        for (String event : events) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
