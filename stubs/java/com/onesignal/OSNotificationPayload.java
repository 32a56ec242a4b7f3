// Stand-in for the OneSignal 3.x notification payload (com.onesignal:OneSignal).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String rawPayload;
    public JSONObject additionalData;
}
