/*
 * Posts the day's check-in reminder as a local notification, at most once per day, using
 * UserEventCache's per-day event count as the guard. The event is recorded before anything is
 * built, so any later call on the same day returns early, even if posting this one did not show
 * anything.
 */
package com.velnedor.meetchat.dating.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.UserEventCache;

/**
 * Notifications the app raises itself, without a push.
 */
public class LocalNotificationHandler {

    /**
     * The day's check-in reminder, at most once a day. Tapping it opens the main screen, which
     * offers the check-in.
     */
    public static void sendTodayLocalNotifications() {
        // The count covers today only, so this guard resets each day; the event created next is
        // what makes every later call today stop here.
        if (UserEventCache.getTodayEventCount("local_notification") > 0) {
            return;
        }
        UserEventCache.createEvent("local_notification");
        Context context = App.getInstance();
        Intent intent = new Intent(context, WeMainActivity.class);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls;
        // FLAG_IMMUTABLE states its mutability, which newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating the same channel id again does
        // not replace an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("my_channel_01",
                    context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The channel id matches the one created above; on versions below API 26 the builder
        // ignores it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01")
                .setSmallIcon(R.drawable.ic_action_push_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.check_in_reminder))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed notification id 1 means a new reminder replaces one still on screen instead of
        // stacking.
        manager.notify(1, builder.build());
    }
}
