/*
 * Handles the broadcast fired when a notification built by NotificationConsumer is tapped. It
 * rebuilds a PayloadBundle from the intent extras, using the same keys NotificationConsumer wrote,
 * and brings the app's launcher activity forward. Next it hands the additional data to the
 * registered listener or, failing that, opens the notification URL. The rebuilt bundle, or null
 * when the intent has no extras, goes to Insights.handleNotificationOpened.
 */
package we.studio.insights;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import we.studio.insights.payload.NotificationData;
import we.studio.insights.payload.PayloadBundle;

@SuppressWarnings("WeakerAccess")
public class NotificationOpenedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Insights.getInstance().handleNotificationOpened(context, generateNotificationResultFromIntent(context, intent));
    }

    /**
     * Returns null when the intent or its extras are missing, and in that case launches nothing.
     */
    private PayloadBundle generateNotificationResultFromIntent(final Context context, final Intent intent) {
        final Bundle bundle = new Bundle();
        PayloadBundle notificationResult = null;
        if(null != intent && intent.getExtras() != null) {
            InsightsLog.d("intent & intent.getExtras() is not null");
            notificationResult = new PayloadBundle();
            final Bundle extrasBundle = intent.getExtras();
            notificationResult.version = extrasBundle.getString("delivery_id");
            notificationResult.title = extrasBundle.getString("message_id");
            notificationResult.source = extrasBundle.getString("template_id");
            final NotificationData notificationData = new NotificationData();
            final String url = extrasBundle.getString("url");
            final String type = extrasBundle.getString("type");
            final String title = extrasBundle.getString("title");
            notificationData.type = type;
            notificationData.url = url;
            try {
                // Only the title survives the round trip, so contents is rebuilt as
                // {"en":{"title":...}} whatever language was shown.
                JSONObject contentsInside = new JSONObject();
                contentsInside.put("title", title);
                JSONObject contentsRoot = new JSONObject();
                contentsRoot.put("en", contentsInside);
                notificationData.contents = contentsRoot;
            } catch (JSONException e) {
                InsightsLog.e("try to stringify notificationResult failed", e);
            }
            // The app is brought forward before the listener or URL step runs.
            fireIntentFromNotificationOpen(context);

            notificationResult.report = notificationData;
            final String additionalDataStr = extrasBundle.getString(NotificationConsumer.KEY_ADDITION);

            // The listener takes precedence: when additional data and a listener both exist, the
            // URL is not opened even if present.
            if (!TextUtils.isEmpty(additionalDataStr) && null != Insights.mNotificationOpenedListener) {
                bundle.putString(NotificationConsumer.KEY_ADDITION, additionalDataStr);
                Insights.mNotificationOpenedListener.onReceive(context, bundle);
            }else {
                if (!TextUtils.isEmpty(url)) {
                    NotificationConsumer.openURLFromNotification(context, url);
                }
            }
        }
        return notificationResult;
    }

    /**
     * Uses the package's launch intent when one exists. Otherwise it falls back to the class name
     * from ActivityLifecycleListener.getTarget. NEW_TASK is needed because a receiver context is
     * not an activity.
     */
    private void fireIntentFromNotificationOpen(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        if (launchIntent != null) {
            // setFlags replaces any flags the launch intent already carried.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            return;
        }

        try {
            String launcherClassName = ActivityLifecycleListener.getTarget();
            if (!TextUtils.isEmpty(launcherClassName)) {
                Intent intent = Intent.makeMainActivity(new ComponentName(context, launcherClassName));
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else
                InsightsLog.e("couldn't find launcher activity");
        } catch (Throwable t) {
            InsightsLog.e("couldn't start/resume app launcher activity", t);
        }
    }
}
