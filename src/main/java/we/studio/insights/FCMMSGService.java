/*
 * Receives Firebase Cloud Messaging messages. Each message first goes to the overridable onReceive
 * hook, and data messages whose "source" is "webeye-insights" are then routed. Insights turns the
 * payload map into a PayloadBundle. A bundle with notification data is reported as reached and
 * shown through NotificationConsumer; otherwise, a bundle with config data goes to ConfigHelper.
 */
package we.studio.insights;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import we.studio.insights.payload.PayloadBundle;

/**
 * Messaging service that handles Insights payloads; subclasses can override
 * onReceive to get every remote message.
 */

public class FCMMSGService extends FirebaseMessagingService
{
    private static final String SOURCE = "webeye-insights";

    private Context mContext;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The service itself serves as the Context for every downstream call.
        mContext = this;
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        // The hook receives the message as passed, before the null checks below.
        onReceive(remoteMessage);

        InsightsLog.d("receive a message from fcm");

        // Check if message contains a data payload.
        if (remoteMessage != null && remoteMessage.getData() != null && remoteMessage.getData().size() > 0)
        {
            Map<String, String> payload = remoteMessage.getData();

            String source = payload.get("source");

            if (SOURCE.equals(source))
            {
                PayloadBundle payloadBundle = Insights.getInstance().generateNotificationResult(payload);
                // Notification data takes priority, so a message carrying both "notification" and
                // "config" keys is handled only as a notification.
                if (payloadBundle.report != null)
                {
                    Insights.getInstance().handleNotificationReceived(mContext, payloadBundle);
                    NotificationConsumer.consumeNotification(mContext, payloadBundle);
                }
                else if (payloadBundle.metadata != null)
                {
                    ConfigHelper.getInstance().applyConfig(mContext, payloadBundle);
                }
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage != null && remoteMessage.getNotification() != null)
        {
            // A notification-only message is logged here and not processed further.
            InsightsLog.w("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    public void onReceive(RemoteMessage remoteMessage)
    {

    }
}
