// Stand-in for the OneSignal 3.x notification open result (com.onesignal:OneSignal).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
