// Stand-in for the AppsFlyer 4.x SDK (com.appsflyer:af-android-sdk): records the calls, sends nothing.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private final String appsFlyerUID = UUID.randomUUID().toString();
    private final List<String> events = new ArrayList<>();
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        this.conversionListener = conversionListener;
        return this;
    }

    /** The listener given to init; only a test calls it, there being no attribution server. */
    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    public void enableUninstallTracking(String senderId) {
    }

    public void startTracking(Application application) {
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(eventName + (eventValues == null ? new HashMap<>() : eventValues));
    }

    /** The events tracked so far, each as its name followed by its values. */
    public synchronized List<String> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUID;
    }
}
