/*
 * Turns a parsed push payload into a system notification and supplies the helpers used when that
 * notification is tapped. consumeNotification routes on the report type, and only the
 * "notification" type reaches showNotification. showNotification picks the localized title and
 * message and packs identifiers into a broadcast PendingIntent aimed at
 * NotificationOpenedReceiver. It then resolves icons and images and posts the notification. Image
 * lookup tries a URL download, then an asset file with or without an extension, then an app
 * drawable, then a platform drawable. The extra keys written here are the ones
 * NotificationOpenedReceiver reads back, so both sides must change together.
 */
package we.studio.insights;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import we.studio.insights.payload.PayloadBundle;

class NotificationConsumer {
    /**
     * Extra key under which the event data travels as a string; NotificationOpenedReceiver reads
     * the same key to decide whether to call the opened listener.
     */
    public static final String KEY_ADDITION = "additional_data";

    private static final String PUSH_TYPE_NOTIFICATION = "notification";
    private static final String PUSH_TYPE_IN_APP = "inapp";

    /**
     * Set on the first showNotification call and reused for every later call from any context.
     */
    private static NotificationManager mNotificationManager;

    /**
     * Types other than the two constants match no case and are ignored, the same as "inapp".
     */
    static void consumeNotification(Context context, PayloadBundle payloadBundle) {
        switch (payloadBundle.report.type) {
            case PUSH_TYPE_NOTIFICATION:
                showNotification(context, payloadBundle);
                break;
            case PUSH_TYPE_IN_APP:
                // in-app messages are not shown as notifications
                break;
        }
    }

    /**
     * The whole body sits in one catch that only logs, so a bad payload produces no notification
     * and no crash. Examples are a non-numeric title or a contents object without the chosen
     * language.
     */
    private static void showNotification(Context context, PayloadBundle payloadBundle) {
        try {
            if (null == mNotificationManager) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String language = WIUtils.getCorrectedLanguage();
            // Falls back to "en" when the device language is empty or has no key in contents. For
            // example, "fr" with contents {"en":{...}} uses the "en" object. If "en" is absent
            // too, optJSONObject gives null and the next line throws into the catch below.
            if (TextUtils.isEmpty(language) || !payloadBundle.report.contents.has(language)) {
                language = "en";
            }
            final JSONObject innerContentsObj = payloadBundle.report.contents.optJSONObject(language);
            final String title = innerContentsObj.optString("title");
            final String contents = innerContentsObj.optString("message");
            // The payload title holds the numeric message id, which is used as both the
            // PendingIntent request code and the notification id. A later payload with the same
            // id, for example "42", replaces the shown notification, and FLAG_UPDATE_CURRENT
            // replaces its extras.
            final int message_id = Integer.parseInt(payloadBundle.title);

            Intent intent = new Intent(context, NotificationOpenedReceiver.class);
            final Bundle bundle = new Bundle();
            bundle.putString("template_id", payloadBundle.source);
            bundle.putString("delivery_id", payloadBundle.version);
            bundle.putString("message_id", payloadBundle.title);
            // Event data is sent only when both the event and its data exist, flattened with
            // toString.
            if (null != payloadBundle.event && null != payloadBundle.event.data) {
                bundle.putString(KEY_ADDITION, payloadBundle.event.data.toString());
            }
            if (!TextUtils.isEmpty(payloadBundle.report.url)) {
                bundle.putString("url", payloadBundle.report.url);
            }
            bundle.putString("type", payloadBundle.report.type);
            bundle.putString("title", title);
            intent.putExtras(bundle);
            // FLAG_IMMUTABLE gives the explicit mutability that recent Android versions demand for
            // PendingIntents.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message_id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int smallIcon;
            if (!TextUtils.isEmpty(payloadBundle.report.smallIcon)) {
                smallIcon = getSmallIconId(context, payloadBundle.report.smallIcon);
            } else {
                smallIcon = getDefaultSmallIconId(context);
            }
            // Both images are loaded synchronously on the calling thread before building. A failed
            // load leaves null, and the matching style or large icon is simply not set.
            Bitmap bigPictureIcon = null;
            if (!TextUtils.isEmpty(payloadBundle.report.bigPicture)) {
                InsightsLog.d("bigPictureUrl= " + payloadBundle.report.bigPicture);
                bigPictureIcon = getBitmap(context, payloadBundle.report.bigPicture);
            }
            Bitmap largeIconBitmap = null;
            if (!TextUtils.isEmpty(payloadBundle.report.largeIcon)) {
                largeIconBitmap = getLargeIcon(context, payloadBundle.report.largeIcon);
            }
            // API 26+ needs a channel before posting. Recreating the existing "default" channel id
            // does not change its importance or vibration settings after first creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300});
                mChannel.enableLights(true);
                mNotificationManager.createNotificationChannel(mChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                        .setSmallIcon(smallIcon)
                        .setTicker(contents)
                        .setContentText(contents)
                        .setContentTitle(title)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setShowWhen(false)
                        .setContentIntent(pendingIntent)
                        .setGroupSummary(true);
                if (null != largeIconBitmap) {
                    builder.setLargeIcon(largeIconBitmap);
                }
                if (null != bigPictureIcon) {
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPictureIcon));
                }
                // The sound field's value is passed as the notification category. The badge type
                // is set only in this case, and anything it throws is ignored.
                if (!TextUtils.isEmpty(payloadBundle.report.sound)) {
                    builder.setCategory(payloadBundle.report.sound);
                    try {
                        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
                    } catch (Throwable e) {
                    }
                }
                mNotificationManager.notify(message_id, builder.build());
            } else {
                // Before channels existed, priority, sound and vibration are set on each
                // notification instead.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                        .setSmallIcon(smallIcon)
                        .setTicker(contents)
                        .setContentText(contents)
                        .setContentTitle(title)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setContentIntent(pendingIntent);
                if (null != largeIconBitmap) {
                    builder.setLargeIcon(largeIconBitmap);
                }
                if (null != bigPictureIcon) {
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPictureIcon));
                }
                mNotificationManager.notify(message_id, builder.build());
            }
        } catch (Exception e) {
            InsightsLog.e("throw a exception when showNotification", e);
        }
    }

    /**
     * Opens the trimmed URL with ACTION_VIEW from a context that may not be an activity, which is
     * why NEW_TASK is added. Exceptions from startActivity propagate to the caller.
     */
    static void openURLFromNotification(Context context, String launchURL) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchURL.trim()));
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        context.startActivity(webIntent);
    }

    /**
     * Tries the named icon first and falls back to the default chain when it resolves to 0.
     */
    private static int getSmallIconId(Context context, String iconName) {
        int resourceId = getResourceIcon(context, iconName);
        if (resourceId != 0) return resourceId;
        return getDefaultSmallIconId(context);
    }

    /**
     * Tries three app drawable names in order, then a platform drawable that always exists, so the
     * result is never 0.
     */
    private static int getDefaultSmallIconId(Context context) {
        int resourceId = getDrawableId(context, "ic_stat_onesignal_default");
        if (resourceId != 0) return resourceId;
        resourceId = getDrawableId(context, "corona_statusbar_icon_default");
        if (resourceId != 0) return resourceId;
        resourceId = getDrawableId(context, "ic_os_notification_fallback_white_24dp");
        if (resourceId != 0) return resourceId;
        return android.R.drawable.ic_popup_reminder;
    }

    private static Bitmap getLargeIcon(Context context, final String largeIconUrl) {
        InsightsLog.d("largeIconUrl= " + largeIconUrl);
        Bitmap bitmap = getBitmap(context, largeIconUrl);
        if (bitmap != null) {
            return resizeBitmapForLargeIconArea(context, bitmap);
        } else {
            return null;
        }
    }

    /**
     * Only shrinks bitmaps wider or taller than the platform large-icon size, keeping the aspect
     * ratio; smaller ones are returned unchanged. For example, with a 64x64 area and a 200x100
     * bitmap, the width stays 64 and the height becomes 64*100/200 = 32. Any failure returns the
     * original bitmap.
     */
    private static Bitmap resizeBitmapForLargeIconArea(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                int sizeLargeIconHeight = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height);
                int sizeLargeIconWidth = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width);
                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();
                if (bitmapWidth > sizeLargeIconWidth || bitmapHeight > sizeLargeIconHeight) {
                    int newWidth = sizeLargeIconWidth;
                    int newHeight = sizeLargeIconHeight;
                    if (bitmapHeight > bitmapWidth)
                        newWidth = (int) ((float) sizeLargeIconHeight * ((float) bitmapWidth / (float) bitmapHeight));
                    else if (bitmapWidth > bitmapHeight)
                        newHeight = (int) ((float) sizeLargeIconWidth * ((float) bitmapHeight / (float) bitmapWidth));
                    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                }
            } catch (Throwable t) {
            }
        }
        return bitmap;
    }

    private static Bitmap getBitmap(Context context, final String uri) {
        if (uri == null) {
            return null;
        }

        String trimmedUri = uri.trim();

        if (trimmedUri.startsWith("http://") || trimmedUri.startsWith("https://"))
            return getBitmapFromURL(trimmedUri);
        else
            return getBitmapFromAssetsOrResourceName(context, trimmedUri);
    }

    /**
     * decodeStream yields null for undecodable data, and any exception is logged with null
     * returned. Try-with-resources closes the stream either way.
     */
    private static Bitmap getBitmapFromURL(final String urlString) {
        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try (InputStream input = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                return bitmap;
            }
        } catch (Throwable t) {
            InsightsLog.e("Could not download image!", t);
            return null;
        }
    }

    /**
     * Lookup order for "banner": the asset "banner", then banner.png, .webp, .jpg, .gif and .bmp,
     * with the first that decodes winning. After that comes a drawable through getResourceIcon.
     * Each failure is swallowed and the method ends with null.
     */
    private static Bitmap getBitmapFromAssetsOrResourceName(Context context, String uri) {
        Bitmap bitmap = null;

        try {
            try (InputStream isLarge = context.getAssets().open(uri)) {
                bitmap = BitmapFactory.decodeStream(isLarge);
            }
        } catch (Throwable t) {
        }

        if (bitmap != null)
            return bitmap;

        try {
            List<String> extensions = Arrays.asList(".png", ".webp", ".jpg", ".gif", ".bmp");
            for (String extension : extensions) {
                try {
                    try (InputStream isLarge = context.getAssets().open(uri + extension)) {
                        bitmap = BitmapFactory.decodeStream(isLarge);
                    }
                } catch (Throwable t) {
                }
                if (bitmap != null)
                    return bitmap;
            }

            int identifier = getResourceIcon(context, uri);

            if (identifier != 0) {
                return BitmapFactory.decodeResource(context.getResources(), identifier);
            }
        } catch (Throwable t) {
        }

        return null;
    }

    /**
     * Returns 0 for null or for names rejected by isValidResourceName. Otherwise it tries the
     * app's drawables, then a public field of that name on android.R.drawable.
     */
    private static int getResourceIcon(Context context, String iconName) {
        if (iconName == null) {
            return 0;
        }

        int identifier;

        String trimmedIconName = iconName.trim();
        if (!WIUtils.isValidResourceName(trimmedIconName)) {
            return 0;
        }

        identifier = getDrawableId(context, trimmedIconName);
        if (identifier != 0) return identifier;

        try {
            // getInt(null) works because R.drawable fields are static; a missing field lands in
            // the catch and yields 0.
            return android.R.drawable.class.getField(trimmedIconName).getInt(null);
        } catch (Throwable t) {
        }

        return 0;
    }

    private static int getDrawableId(Context context, String name) {
        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        // getIdentifier returns 0 when the app package has no drawable of that name.
        return resources.getIdentifier(name, "drawable", packageName);
    }
}
