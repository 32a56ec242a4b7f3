// Stand-in for the OneSignal 3.x subscription observer (com.onesignal:OneSignal).
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
