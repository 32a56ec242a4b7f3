package com.velnedor.meetchat.dating.common.analytics;

import android.content.Context;

import com.velnedor.meetchat.dating.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import we.studio.anchor.AnchorSDK;

/**
 * The app's event log. Events and the user id go to the anchor SDK, which hands them by reflection
 * to whichever analytics libraries are present.
 */
public class EventTracker {
    private static final String KEY_USER_ID = "tracker_user_id";

    private static EventTracker instance;

    private final Context context;

    private EventTracker(Context context) {
        this.context = context;
    }

    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Called once at app start: the user id saved by setUserId on an earlier run is set again.
     */
    public void init() {
        String userId = AppUtil.getStringPref(context, KEY_USER_ID);
        if (userId != null) {
            AnchorSDK.setUserAppId(context, userId);
        }
    }

    public void setUserId(String userId) {
        AppUtil.putStringPref(context, KEY_USER_ID, userId);
        AnchorSDK.setUserAppId(context, userId);
    }

    public void logEvent(String event) {
        logEventWithParams(event, null);
    }

    /**
     * value is sent under "value".
     */
    public void logEvent(String event, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("value", value);
        logEventWithParams(event, params);
    }

    public void logEventWithParams(String event, Map<String, String> params) {
        AnchorSDK.reportCustomEvent(context, event, params);
    }

    /**
     * Clears the user property of that name.
     */
    public void remove(String name) {
        AnchorSDK.setUserProperty(context, name, null);
    }
}
