// Stand-in for the OneSignal 3.x Android SDK (com.onesignal:OneSignal): keeps handlers and tags in memory.
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OneSignal {
    private static Builder builder;
    private static final List<OSSubscriptionObserver> subscriptionObservers = new ArrayList<>();
    private static final JSONObject tags = new JSONObject();
    private static boolean subscribed;

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface ChangeTagsUpdateHandler {
        void onSuccess(JSONObject tags);

        void onFailure(SendTagsError error);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static class SendTagsError {
        private final String message;

        SendTagsError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /** Notifications are not drawn here, so the display settings are taken and not kept. */
    public static class Builder {
        NotificationReceivedHandler receivedHandler;
        NotificationOpenedHandler openedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        /**
         * Only keeps the builder; the SDK's init also starts the service and registers the device.
         */
        public void init() {
            builder = this;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        subscriptionObservers.add(observer);
    }

    /** A change of the subscription goes to the subscription observers. */
    public static void setSubscription(boolean enable) {
        if (enable == subscribed) return;
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(subscribed, enable);
        subscribed = enable;
        for (OSSubscriptionObserver observer : new ArrayList<>(subscriptionObservers)) {
            observer.onOSSubscriptionChanged(changes);
        }
    }

    /** Merges the keys into the stored tags; an empty or null value deletes its key. */
    public static void sendTags(JSONObject keyValues, ChangeTagsUpdateHandler handler) {
        try {
            synchronized (tags) {
                for (Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    String value = keyValues.isNull(key) ? "" : keyValues.getString(key);
                    if (value.isEmpty()) {
                        tags.remove(key);
                    } else {
                        tags.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            if (handler != null) handler.onFailure(new SendTagsError(e.toString()));
            return;
        }
        // The handler runs at once on the calling thread, while the SDK calls it only after its
        // server answers.
        if (handler != null) handler.onSuccess(keyValues);
    }

    /**
     * Answers at once from memory; the SDK fetches the tags from its server and answers later.
     */
    public static void getTags(GetTagsHandler handler) {
        JSONObject copy;
        synchronized (tags) {
            try {
                copy = new JSONObject(tags.toString());
            } catch (JSONException e) {
                copy = new JSONObject();
            }
        }
        handler.tagsAvailable(copy);
    }

    /**
     * Entry for a notification that reached the device (the push service's part, or a test's):
     * it goes to the received handler and, when the user opened it, to the opened handler.
     */
    public static void handleNotification(OSNotification notification, boolean opened) {
        Builder b = builder;
        if (b == null) return;
        if (b.receivedHandler != null) b.receivedHandler.notificationReceived(notification);
        if (opened && b.openedHandler != null) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.notification = notification;
            result.action = new OSNotificationAction();
            result.action.type = OSNotificationAction.ActionType.Opened;
            b.openedHandler.notificationOpened(result);
        }
    }
}
