/*
 * Turns Firebase data messages into account counters, EventBus events, cached chat items,
 * package-local broadcasts and status-bar notifications. onReceive hands the data map to
 * handleMessage, which parses the numeric type, reads the payload fields through getLongValue, and
 * branches. Likes, matches and chat messages update App counters and may post events or cache the
 * chat. Typing and seen events become broadcasts, and other types fall back to a title looked up
 * by type. The notifying paths go through showMainActivityNotification or showNotification, which
 * post to one channel under one fixed notification id.
 */
package com.velnedor.meetchat.dating.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeAppActivity;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.holder.FieldBuilder;
import com.velnedor.meetchat.dating.common.holder.ProfileHolder;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import we.studio.insights.FCMMSGService;

/**
 * Listens for messages from Firebase.
 */
public class MyFcmListenerService extends FCMMSGService implements Constants {
    /**
     * Maps a push type to the title resource used when the push has no text. Types 2 and 8 map to
     * 0, which is also what SparseIntArray.get returns for an absent key, so they and any unlisted
     * type get no resource title.
     */
    private static SparseIntArray notificationTitleByType = new SparseIntArray();

    static {
        notificationTitleByType.put(18, R.string.label_gcm_comment_reply);
        notificationTitleByType.put(19, R.string.label_gcm_comment);
        notificationTitleByType.put(10, R.string.label_gcm_comment_reply);
        notificationTitleByType.put(12, R.string.label_gcm_friend_request_accepted);
        notificationTitleByType.put(20, R.string.label_gcm_like);
        notificationTitleByType.put(7, R.string.label_gcm_friend_request);
        notificationTitleByType.put(14, R.string.label_gcm_gift);
        notificationTitleByType.put(6, R.string.label_gcm_comment);
        notificationTitleByType.put(21, R.string.label_gcm_photo_unlocked);
        notificationTitleByType.put(2, 0);
        notificationTitleByType.put(8, 0);
    }

    @Override
    public void onReceive(RemoteMessage message) {
        final Map<String, String> data = message.getData();
        Log.d("FCM_MSG", "onMessageReceived: \"" + data.toString() + "\"");
        final Context context = getApplicationContext();

        // The application context is used for strings, broadcasts and notifications, so the
        // handling does not depend on this service's own context.
        handleMessage(context, data);
    }

    @Override
    public void onNewToken(String token){
        Log.d("FCM_MSG", "Refreshed token: " + token);
        App.getInstance().updateGcmToken(token);
    }

    /**
     * Neither this callback nor onMessageSent changes any state; each only writes its text through
     * logMalformedJson at error level.
     */
    @Override
    public void onDeletedMessages() {
        logMalformedJson("Deleted messages on server");
    }

    @Override
    public void onMessageSent(String msgId) {
        logMalformedJson("Upstream message sent. Id=" + msgId);
    }

    private void logMalformedJson(String msg) {
        Log.e("Message", "Could not parse malformed JSON: \"" + msg + "\"");
    }

    /**
     * Uses 0 as the fallback when the key is missing or its value does not parse.
     */
    private long getLongValue(Map<String, String> data, String key) {
        return getLongValue(data, key, 0);
    }

    /**
     * A missing key makes requireNonNull throw, and non-numeric text makes parseLong throw; both
     * are caught and give def. For example, "42" gives 42, while "4.2", "" or an absent key give
     * def.
     */
    private long getLongValue(Map<String, String> data, String key, long def) {
        long result;
        try {
            result = Long.parseLong(Objects.requireNonNull(data.get(key)));
        } catch (Exception ex) {
            result = def;
        }

        return result;
    }

    private void handleMessage(Context context, Map<String, String> data) {
        // A push missing either key is dropped, including typing and seen events that never read
        // msg.
        if (!data.containsKey("msg") || !data.containsKey("type")) {
            return;
        }
        int type;
        // A type that is not a decimal integer also drops the push silently.
        try {
            type = Integer.parseInt(Objects.requireNonNull(data.get("type")));
        } catch (Exception ex) {
            return;
        }

        long msgId = getLongValue(data, "msgId");
        long msgFromUserId = getLongValue(data, "msgFromUserId");
        long msgFromUserState = getLongValue(data, "msgFromUserState");
        int msgFromUserVerify = (int) getLongValue(data, "msgFromUserVerify");
        // Unlike the other numeric fields, this one falls back to 1 when absent or unparsable.
        int msgImgUnlocked = (int) getLongValue(data, "msgImgUnlocked", 1);
        long msgCreateAt = getLongValue(data, "msgCreateAt");
        long msgRemoveAt = getLongValue(data, "msgRemoveAt");
        long id = getLongValue(data, "id");
        long accountId = getLongValue(data, "accountId");

        String gcmGiftSource = data.get("gcmGiftSource");
        String msgFromUserUsername = data.get("msgFromUserUsername");
        String msgFromUserFullname = data.get("msgFromUserFullname");
        String msgFromUserPhotoUrl = data.get("msgFromUserPhotoUrl");
        String msgMessage = data.get("msgMessage");
        String gcmImgUrl = data.get("gcmImgUrl");
        String msgDate = data.get("msgDate");
        String msgTimeAgo = data.get("msgTimeAgo");
        String msg = data.get("msg");

        String fromUserPro = data.get("fromUserPro");
        String gcmStickerImgUrl = data.get("gcmStickerImgUrl");
        long gcmStickerId = getLongValue(data, "gcmStickerId");
        long gcmGiftId = getLongValue(data, "gcmGiftId");
        String gcmGiftImgUrl = data.get("gcmGiftImgUrl");

        // Most branches act only when the push's accountId equals this value. The like, match,
        // chat and chat-event paths also reject a value of 0, so a logged-out state with id 0 does
        // not match there.
        long accountIdSelf = App.getInstance().getAccountId();

        switch (type) {
            // Case 3: profile like
            case 3:
                // The like is counted only when it is addressed to this account.
                if (accountIdSelf != 0 && accountIdSelf == accountId) {
                    EventTracker.getInstance(context.getApplicationContext()).logEvent("notification_reach", "like_me");
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    // Carries the sender's photo URL as the title and full name as the subtitle.
                    // It reaches EventBus subscribers only when like pushes are enabled.
                    FieldBuilder fieldBuilder = new FieldBuilder();
                    fieldBuilder.setTitle(msgFromUserPhotoUrl);
                    fieldBuilder.setSubtitle(msgFromUserFullname);
                    try {
                        fieldBuilder.setUserId(msgFromUserId);
                    } catch (NumberFormatException ex) {
                    }

                    // The setting must equal exactly 1. Otherwise the notifications counter still
                    // rises, but no event is posted and no notification is shown.
                    if (App.getInstance().getAllowLikesGCM() == 1) {
                        EventBus.getDefault().post(fieldBuilder);
                        if (TextUtils.isEmpty(msg)) {
                            msg = context.getString(R.string.label_gcm_profile_like);
                        }
                        Bundle extra = new Bundle();
                        // When the like list is blurred, tapping the notification opens the like
                        // fragment; otherwise no target is set.
                        if (App.getInstance().isLikeMeBlurred()) {
                            extra.putString("target_fragment", "like");
                        }
                        showMainActivityNotification(context, msg, extra);
                    }
                }
                break;
            case 25:
                // Logged for every match push, before the account check.
                EventTracker.getInstance(App.getInstance()).logEvent("match_count");
                if (accountIdSelf != 0 && accountIdSelf == accountId) {
                    App.getInstance().setNewMatchesCount(App.getInstance().getNewMatchesCount() + 1);
                    if (App.getInstance().getAllowMatchesGCM() == 1) {
                        // The payload has one photo URL, so it fills both the low and normal photo
                        // fields.
                        Profile profile = new Profile();
                        profile.setLowPhotoUrl(msgFromUserPhotoUrl);
                        profile.setNormalPhotoUrl(msgFromUserPhotoUrl);
                        profile.setFullname(msgFromUserFullname);
                        profile.setId(msgFromUserId);
                        profile.setVerify(msgFromUserVerify);

                        EventBus.getDefault().post(new ProfileHolder(profile));
                        Bundle extra = new Bundle();
                        // These extras reach WeMainActivity through the notification's intent,
                        // carrying the matched profile as a Parcelable.
                        extra.putBoolean("go_match", true);
                        extra.putParcelable("profile", profile);
                        showNotificationFromResource(context, R.string.label_gcm_new_match_found, extra);
                    }
                }
                break;
            case 9:
                // A push with gcmGiftSource "1" is ignored entirely; null or any other value
                // proceeds.
                if (!"1".equals(gcmGiftSource)) {
                    ChatCache chatCache = new ChatCache();
                    chatCache.setId(msgId);
                    chatCache.setFromUserId(msgFromUserId);
                    chatCache.setFromUserPro(fromUserPro);
                    chatCache.setStickerImgUrl(gcmStickerImgUrl);

                    // When the sender is this account, the sender fields and removeAt come from
                    // local account data. Otherwise they come from the payload.
                    if (msgFromUserId == accountIdSelf) {
                        chatCache.setRemoveAt(msgRemoveAt);
                        chatCache.setFromUserState(App.getInstance().getAccountState());
                        chatCache.setFromUserVerify(App.getInstance().getVerify());
                        chatCache.setFromUserUsername(App.getInstance().getUsername());
                        chatCache.setFromUserFullname(App.getInstance().getFullname());
                        chatCache.setFromUserPhotoUrl(App.getInstance().getValidLowPhotoUrl());
                    } else {
                        chatCache.setFromUserState(msgFromUserState);
                        chatCache.setFromUserVerify(msgFromUserVerify);
                        chatCache.setFromUserUsername(msgFromUserUsername);
                        chatCache.setFromUserFullname(msgFromUserFullname);
                        chatCache.setFromUserPhotoUrl(msgFromUserPhotoUrl);
                    }

                    chatCache.setMessage(msgMessage);
                    chatCache.setImgUrl(gcmImgUrl);
                    chatCache.setImgUnlocked(msgImgUnlocked);
                    chatCache.setCreateAt(msgCreateAt);
                    chatCache.setDate(msgDate);
                    chatCache.setTimeAgo(msgTimeAgo);
                    chatCache.setStickerId(gcmStickerId);
                    chatCache.setProfileId(msgFromUserId);
                    chatCache.setFromUserId(msgFromUserId);
                    chatCache.setGiftId(gcmGiftId);
                    chatCache.setGiftImgUrl(gcmGiftImgUrl);

                    // The chat item is cached before the recipient check, so a message addressed
                    // to another account id is still stored.
                    WeCache.getInstance().insertChatCache(chatCache);

                    if (accountIdSelf != 0 && accountIdSelf == accountId) {
                        EventTracker.getInstance(context.getApplicationContext()).logEvent("notification_reach", "message");
                        // setPackage limits delivery to this app. The receivers get task 0, status
                        // 100 and the cached chat item.
                        Intent intent = new Intent("com.velnedor.meetchat.dating.chat");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("task", 0);
                        intent.putExtra("status", 100);
                        intent.putExtra("chatItem", chatCache);
                        context.sendBroadcast(intent);

                        // When id equals App's last timestamp, the message is cached and broadcast
                        // but neither counted nor notified.
                        if (App.getInstance().getLastTimestamp() != id) {
                            // Raises the count only from 0 to 1, so it works as an unread flag; a
                            // count of 3, for example, stays 3.
                            if (App.getInstance().getMessagesCount() == 0) {
                                App.getInstance().setMessagesCount(App.getInstance().getMessagesCount() + 1);
                            }

                            if (App.getInstance().getAllowMessagesGCM() == 1) {
                                if (TextUtils.isEmpty(msg)) {
                                    msg = context.getString(R.string.label_gcm_message);
                                }
                                Bundle extra = new Bundle();
                                extra.putString("target_fragment", "msg");
                                showMainActivityNotification(context, msg, extra);
                            }
                        }
                    }
                }
                break;
            case 27:
                // Typing start, typing end and seen pushes become broadcasts under their own
                // actions, filtered by broadcastChatEvent.
                broadcastChatEvent(context, "com.velnedor.meetchat.dating.typing_start", accountId, id);
                break;
            case 28:
                broadcastChatEvent(context, "com.velnedor.meetchat.dating.typing_end", accountId, id);
                break;
            case 15:
                broadcastChatEvent(context, "com.velnedor.meetchat.dating.seen", accountId, id);
                break;
            case 1:
                // Type 1 is shown without any account check. A tap opens the main screen when
                // logged in and WeAppActivity otherwise.
                Intent intent;
                if (App.getInstance().isLoggedIn()) {
                    intent = new Intent(context, WeMainActivity.class);
                } else {
                    intent = new Intent(context, WeAppActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(WeMainActivity.class);
                stackBuilder.addNextIntent(intent);
                // Uses the same request code 0 and flags as showMainActivityNotification, so the
                // two share PendingIntent rules.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                showNotification(context, msg, pendingIntent);
                break;
            default:
                // Remaining types count and notify only for a logged-in session whose account id
                // matches the push.
                if (App.getInstance().isLoggedIn()) {
                    if (accountIdSelf == accountId) {
                        App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);
                        if (!TextUtils.isEmpty(msg)) {
                            showMainActivityNotification(context, msg, null);
                        } else {
                            // Example: type 20 with empty msg shows the like title. Type 2, 8 or
                            // an unlisted one such as 99 shows a notification with empty text.
                            int res = notificationTitleByType.get(type);
                            if (res == 0) {
                                showMainActivityNotification(context, "", null);
                            } else {
                                showNotificationFromResource(context, res, null);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * A zero resource posts nothing.
     */
    private static void showNotificationFromResource(Context context, int titleResource, Bundle extras) {
        if (titleResource == 0) {
            return;
        }

        String title = context.getString(titleResource);
        showMainActivityNotification(context, title, extras);
    }

    /**
     * Sends the broadcast only when it is addressed to this nonzero account and the timestamp
     * equals App's last timestamp; otherwise the event is dropped. The action string names the
     * event, and only task and status are attached.
     */
    private static void broadcastChatEvent(Context context, String message, long accountId, long timestamp) {
        long accountIdSelf = App.getInstance().getAccountId();
        if (accountIdSelf != 0 && accountId == accountIdSelf) {
            if (App.getInstance().getLastTimestamp() == timestamp) {
                Intent intent = new Intent(message);
                intent.setPackage(context.getPackageName());
                intent.putExtra("task", 0);
                intent.putExtra("status", 100);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Builds the tap target for a notification. CLEAR_TOP with SINGLE_TOP reuses a WeMainActivity
     * already on top instead of stacking a new one, and the parent stack keeps back navigation
     * inside the app. With request code 0 and FLAG_UPDATE_CURRENT, intents that differ only in
     * extras share one PendingIntent, so a newer call rewrites the extras an older notification
     * will deliver.
     */
    private static void showMainActivityNotification(Context context, String message, Bundle extras) {
        Intent intent = new Intent(context, WeMainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(WeMainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        showNotification(context, message, pendingIntent);
    }

    /**
     * Uses the app name as the title and the given text as the body.
     */
    private static void showNotification(Context appContext, String tickerText, PendingIntent pendingIntent) {
        String title = appContext.getString(R.string.app_name);
        final String CHANNEL_ID = "my_channel_01";
        String name = appContext.getString(R.string.channel_name);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_action_push_notification)
                .setContentTitle(title)
                .setContentText(tickerText);

        builder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating one again with the same id keeps the existing
        // channel, so calling this per notification is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Adds default sound and vibration, and removes the notification once it is tapped.
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        builder.setAutoCancel(true);
        // The fixed id 0 makes each new notification replace the previous one, so only the latest
        // push stays visible.
        mNotificationManager.notify(0, builder.build());
    }
}
