// Stand-in for the OneSignal 3.x notification action (com.onesignal:OneSignal).
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
}
