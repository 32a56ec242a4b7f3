// Stand-in for the OneSignal 3.x notification (com.onesignal:OneSignal).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
