// Stand-in for the OneSignal 3.x subscription state change (com.onesignal:OneSignal).
package com.onesignal;

public class OSSubscriptionStateChanges {
    private final boolean fromSubscribed;
    private final boolean toSubscribed;

    OSSubscriptionStateChanges(boolean fromSubscribed, boolean toSubscribed) {
        this.fromSubscribed = fromSubscribed;
        this.toSubscribed = toSubscribed;
    }

    @Override
    public String toString() {
        // Lists only subscribed; the SDK's JSON holds more.
        return "{\"from\":{\"subscribed\":" + fromSubscribed + "},\"to\":{\"subscribed\":" + toSubscribed + "}}";
    }
}
