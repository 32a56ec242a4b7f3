/*
 * Sends push, config, token and error events to up to four analytics libraries (Firebase,
 * AppsFlyer, Umeng, Facebook), each reached only through reflection so the app runs whether or not
 * a library is linked. Each public-facing report method builds a string map of fields and asks
 * RemoteConfigManager whether that event name is disabled. It then passes the map to every sender
 * whose InsightsConstant flag is on. Each sender filters the map, invokes the library by class
 * name and logs any failure instead of throwing. checkRemotePlatformConfig rewrites those shared
 * static flags from remote values, so later reports follow its result.
 */
package we.studio.insights;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static we.studio.insights.InsightsConstant.ENABLE_APPSFLYER;
import static we.studio.insights.InsightsConstant.ENABLE_DEBUG_MODE;
import static we.studio.insights.InsightsConstant.ENABLE_FACEBOOK;
import static we.studio.insights.InsightsConstant.ENABLE_FIREBASE;
import static we.studio.insights.InsightsConstant.ENABLE_UMENG;

class TrackFireBaseAnalytics {
    /**
     * Each report method uses one of these names both as the event name sent to the libraries and
     * as the key passed to RemoteConfigManager.disableReportEvent, so every event can be switched
     * off remotely on its own.
     */
    private final static String EVENT_PUSH_REACH = "w_push_reach";
    private final static String EVENT_PUSH_OPEN = "w_push_open";
    private final static String EVENT_CONFIG_PUSH = "w_config";
    private final static String EVENT_ERROR_MSG = "w_error";
    private final static String TOKEN_ACQUIRE = "w_token_acquire";
    /**
     * Lazily created single instance, read and written only while holding the class monitor.
     */
    private static TrackFireBaseAnalytics mTrackFireBaseAnalytics;
    /**
     * Logger returned by AppEventsLogger.newLogger; it stays null until initFacebook succeeds, so
     * a failed setup is tried again on each later Facebook send.
     */
    private        Object                 mFacebookObject = null;

    /**
     * The null check and creation both run under the class lock; createInstance takes the same
     * monitor again, which Java allows, so concurrent first calls still build only one instance.
     */
    static TrackFireBaseAnalytics getInstance() {
        synchronized (TrackFireBaseAnalytics.class) {
            if (mTrackFireBaseAnalytics == null) {
                createInstance();
            }
        }
        return mTrackFireBaseAnalytics;
    }

    private static void createInstance() {
        synchronized (TrackFireBaseAnalytics.class) {
            if (mTrackFireBaseAnalytics == null) {
                mTrackFireBaseAnalytics = new TrackFireBaseAnalytics();
            }
        }
    }

    /**
     * Entries whose key or value is null or empty are skipped, so optional fields that callers put
     * as null never reach Firebase. Any Exception or Error, such as ClassNotFoundException when
     * the library is absent, is logged and swallowed, letting the caller continue with the next
     * platform.
     */
    private void sendFireBaseEvent(Context context, String eventName,
                                   Map<String, String> bundleEvent) {
        InsightsLog.d("Insights sendFireBaseEvent Analytics:" + eventName);
        String errorMsg = null;
        Bundle bundle = new Bundle();
        if (bundleEvent != null && !bundleEvent.isEmpty()) {
            for (Map.Entry<String, String> entry : bundleEvent.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils
                        .isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        try {
            Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            // getInstance(Context) is static, hence the null receiver; logEvent is then called on
            // the instance it returns.
            Method getInstance = clazz.getMethod("getInstance", Context.class);
            Object object = getInstance.invoke(null, context);
            Method logEvent = clazz.getMethod("logEvent", String.class, Bundle.class);
            logEvent.invoke(object, eventName, bundle);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error error) {
            errorMsg = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            InsightsLog.e("Insights sendFireBaseEvent error : " + errorMsg);
        }
    }

    /**
     * Uses the same key and value filtering as the Firebase sender, but fills a Map of Objects
     * because trackEvent is looked up with a Map parameter rather than a Bundle.
     */
    private void sendAppsFlyerEvent(Context context, String eventName,
                                    Map<String, String> bundleEvent) {
        InsightsLog.d("Insights sendAppsFlyerEvent Analytics:" + eventName);
        String errorMsg = null;
        Map<String, Object> map = new HashMap<>();
        if (bundleEvent != null && !bundleEvent.isEmpty()) {
            for (Map.Entry<String, String> entry : (Iterable<Map.Entry<String, String>>) bundleEvent
                    .entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        try {
            Class<?> clazz = Class.forName("com.appsflyer.AppsFlyerLib");
            Method getInstance = clazz.getMethod("getInstance");
            // The single (Object[]) null argument binds to the receiver parameter with an empty
            // argument list, which fits the static no-argument getInstance.
            Object object = getInstance.invoke((Object[]) null);
            Method logEvent = clazz.getMethod("trackEvent", Context.class, String.class, Map.class);
            logEvent.invoke(object, context, eventName, map);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error error) {
            errorMsg = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            InsightsLog.e("Insights sendAppsFlyerEvent error : " + errorMsg);
        }
    }

    /**
     * onEvent is found with getDeclaredMethod and invoked statically, so only a method declared on
     * MobclickAgent itself is matched, not an inherited one.
     */
    private void sendUmengEvent(Context context, String eventName,
                                Map<String, String> bundleEvent) {
        InsightsLog.d("Insights sendUmengEvent Analytics:" + eventName);
        String errorMsg = null;
        Map<String, String> map = new HashMap<>();
        if (bundleEvent != null && !bundleEvent.isEmpty()) {
            for (Map.Entry<String, String> entry : bundleEvent.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils
                        .isEmpty(entry.getValue())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        Class<?> classType = null;
        try {
            classType = Class.forName("com.umeng.analytics.MobclickAgent");
            Method onEventMethod = classType
                    .getDeclaredMethod("onEvent", Context.class, String.class, Map.class);
            onEventMethod.invoke(null, context, eventName, map);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error error) {
            errorMsg = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            InsightsLog.e("Insights sendUmengEvent error : " + errorMsg);
        }
    }

    /**
     * Returns at once when a logger is already cached. On failure mFacebookObject stays null and
     * the error is logged here, so callers only need to check the field afterwards.
     */
    private void initFacebook(Context context) {
        if (mFacebookObject != null) {
            return;
        }
        String errorMsg = null;
        try {
            Class<?> classType = Class.forName("com.facebook.appevents.AppEventsLogger");
            mFacebookObject = classType.getMethod("newLogger", Context.class)
                                       .invoke(null, context);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error error) {
            errorMsg = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            InsightsLog.e("Insights initFacebook error : " + errorMsg);
        }
    }

    private void sendFacebookEvent(Context context, String eventName,
                                   Map<String, String> bundleEvent) {
        InsightsLog.d("Insights sendFacebookEvent Analytics:" + eventName);
        initFacebook(context);
        // A missing logger means the library could not be reached; the reason was already logged
        // by initFacebook, so the event is dropped silently.
        if (mFacebookObject == null) {
            return;
        }
        String errorMsg = null;
        Bundle bundle = new Bundle();
        if (bundleEvent != null && !bundleEvent.isEmpty()) {
            for (Map.Entry<String, String> entry : bundleEvent.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils
                        .isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        try {
            Class<?> classType = Class.forName("com.facebook.appevents.AppEventsLogger");
            Method logEvent = classType.getMethod("logEvent", String.class, Bundle.class);
            logEvent.invoke(mFacebookObject, eventName, bundle);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error error) {
            errorMsg = String.valueOf(error);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            InsightsLog.e("Insights sendFacebookEvent error : " + errorMsg);
        }
    }

    /**
     * Sends the SDK's own error messages as EVENT_ERROR_MSG. Unlike the push reports it does not
     * check ENABLE_DEBUG_MODE, so it sends in debug mode too.
     */
    void reportErrorEvent(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            InsightsLog.e("msg can not be null!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("e_type", "InsightsSDK");
        // A 150-character message is cut to its first 99 characters, while one of exactly 100
        // characters is kept whole.
        if (msg.length() > 100) {
            map.put("e_description", msg.substring(0, 99));
        } else {
            map.put("e_description", msg);
        }
        // The remote disable check comes before any send. Platforms then run in a fixed order,
        // Firebase, AppsFlyer, Umeng, Facebook, and since every sender catches its own failures,
        // one missing library does not stop the rest.
        boolean disableReportEvent = RemoteConfigManager.disableReportEvent(EVENT_ERROR_MSG);
        if (!disableReportEvent) {
            if (ENABLE_FIREBASE) {
                sendFireBaseEvent(context, EVENT_ERROR_MSG, map);
            }
            if (ENABLE_APPSFLYER) {
                sendAppsFlyerEvent(context, EVENT_ERROR_MSG, map);
            }
            if (ENABLE_UMENG) {
                sendUmengEvent(context, EVENT_ERROR_MSG, map);
            }
            if (ENABLE_FACEBOOK) {
                sendFacebookEvent(context, EVENT_ERROR_MSG, map);
            }
        }
    }

    /**
     * Each of the five remote keys changes its flag only when its value is exactly "true" or
     * "false"; null or any other text, such as "TRUE" or "1", leaves the current value in place.
     * The flags are static, so reports made before this runs use the earlier values and all later
     * ones use the new ones.
     */
    void checkRemotePlatformConfig() {
        String firebasePlatform = RemoteConfigManager.getReportPlatFormBoolean("r_firebase");
        String facebookPlatform = RemoteConfigManager.getReportPlatFormBoolean("r_facebook");
        String appsFlyerPlatform = RemoteConfigManager.getReportPlatFormBoolean("r_appsflyer");
        String umengPlatform = RemoteConfigManager.getReportPlatFormBoolean("r_umeng");
        String insightsPlatform = RemoteConfigManager.getReportPlatFormBoolean("r_insights");
        if (Boolean.TRUE.toString().equals(appsFlyerPlatform)) {
            ENABLE_APPSFLYER = true;
        } else if (Boolean.FALSE.toString().equals(appsFlyerPlatform)) {
            ENABLE_APPSFLYER = false;
        }
        if (Boolean.TRUE.toString().equals(firebasePlatform)) {
            ENABLE_FIREBASE = true;
        } else if (Boolean.FALSE.toString().equals(firebasePlatform)) {
            ENABLE_FIREBASE = false;
        }
        if (Boolean.TRUE.toString().equals(umengPlatform)) {
            ENABLE_UMENG = true;
        } else if (Boolean.FALSE.toString().equals(umengPlatform)) {
            ENABLE_UMENG = false;
        }
        if (Boolean.TRUE.toString().equals(facebookPlatform)) {
            ENABLE_FACEBOOK = true;
        } else if (Boolean.FALSE.toString().equals(facebookPlatform)) {
            ENABLE_FACEBOOK = false;
        }
        // r_insights drives ENABLE_DEBUG_MODE, which makes reportPushReach and reportPushOpen
        // return before sending anything.
        if (Boolean.TRUE.toString().equals(insightsPlatform)) {
            ENABLE_DEBUG_MODE = true;
        } else if (Boolean.FALSE.toString().equals(insightsPlatform)) {
            ENABLE_DEBUG_MODE = false;
        }
    }

    /**
     * item_id, item_type and result are put as given; any of them that is null or empty is later
     * dropped by the senders' filter. description is cut the same way as in reportErrorEvent.
     */
    void reportConfigEvent(Context context, String itemId, String itemType, String target,
                           String description, String opt) {
        Map<String, String> map = new HashMap<>();
        map.put("item_id", itemId);
        map.put("item_type", itemType);
        if (!TextUtils.isEmpty(target)) {
            map.put("target", target);
        }
        map.put("result", opt);
        if (description.length() > 100) {
            map.put("description", description.substring(0, 99));
        } else {
            map.put("description", description);
        }
        // The value stored under the preference key is_fb_md5 is attached as the source field, and
        // only when it is non-empty.
        String sourceType = SPHelper.getCustomString(context, "is_fb_md5");
        if (!TextUtils.isEmpty(sourceType)) {
            map.put("source", sourceType);
        }
        boolean disableReportEvent = RemoteConfigManager.disableReportEvent(EVENT_CONFIG_PUSH);
        if (!disableReportEvent) {
            if (ENABLE_FIREBASE) {
                sendFireBaseEvent(context, EVENT_CONFIG_PUSH, map);
            }
            if (ENABLE_APPSFLYER) {
                sendAppsFlyerEvent(context, EVENT_CONFIG_PUSH, map);
            }
            if (ENABLE_UMENG) {
                sendUmengEvent(context, EVENT_CONFIG_PUSH, map);
            }
            if (ENABLE_FACEBOOK) {
                sendFacebookEvent(context, EVENT_CONFIG_PUSH, map);
            }
        }
    }

    /**
     * Unlike the other fields, the token is not truncated but split by combineParamToMap into
     * token1, token2 and so on, so a long token reaches the libraries whole in 100-character
     * pieces.
     */
    void reportTokenAcquire(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            InsightsLog.e("token can not be null!");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        combineParamToMap(map, "token", token);
        boolean disableReportEvent = RemoteConfigManager.disableReportEvent(TOKEN_ACQUIRE);
        if (!disableReportEvent) {
            if (ENABLE_FIREBASE) {
                sendFireBaseEvent(context, TOKEN_ACQUIRE, map);
            }
            if (ENABLE_APPSFLYER) {
                sendAppsFlyerEvent(context, TOKEN_ACQUIRE, map);
            }
            if (ENABLE_UMENG) {
                sendUmengEvent(context, TOKEN_ACQUIRE, map);
            }
            if (ENABLE_FACEBOOK) {
                sendFacebookEvent(context, TOKEN_ACQUIRE, map);
            }
        }
    }

    /**
     * Adds value under numbered keys starting at 1, in pieces of at most 100 characters, and does
     * nothing when the map, name or value is null or empty. A 100-character value becomes only
     * param1. A 250-character value becomes param1 = chars 0 to 99, param2 = 100 to 199 and param3
     * = 200 to 249. A 200-character value yields exactly param1 and param2.
     */
    private void combineParamToMap(Map<String, String> defMap, String param, String value) {
        if (defMap == null || TextUtils.isEmpty(param) || TextUtils.isEmpty(value)) {
            return;
        }
        if (value.length() <= 100) {
            defMap.put(param + "1", value);
        } else {
            // Number of full 100-character pieces; integer division drops the remainder, which is
            // handled after the loop.
            int count = value.length() / 100;
            for (int i = 0; i < count; i++) {
                defMap.put(param + (i + 1), value.substring(i * 100, (i * 100 + 100)));
            }
            // Only a leftover shorter than 100 characters gets the extra key numbered count + 1.
            if (value.length() % 100 > 0) {
                defMap.put(param + (count + 1), value.substring((count * 100)));
            }
        }
    }

    /**
     * Returns before any work in debug mode. itemId is not checked here, so a null or empty
     * item_id is simply removed by the senders' filter while the other fields are still sent.
     */
    public void reportPushReach(Context context, String itemId, String itemType, String target,
                                String description, String opt) {
        if (InsightsConstant.ENABLE_DEBUG_MODE) {
            InsightsLog.d("Insights won't send event in debug mode!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("item_id", itemId);
        if (!TextUtils.isEmpty(itemType)) {
            map.put("item_type", itemType);
        }
        if (!TextUtils.isEmpty(target)) {
            // Like description below, a target longer than 100 characters keeps only its first 99.
            if (target.length() > 100) {
                map.put("target", target.substring(0, 99));
            } else {
                map.put("target", target);
            }
        }
        if (!TextUtils.isEmpty(description)) {
            if (description.length() > 100) {
                map.put("description", description.substring(0, 99));
            } else {
                map.put("description", description);
            }
        }
        if (!TextUtils.isEmpty(opt)) {
            map.put("result", opt);
        }
        String sourceType = SPHelper.getCustomString(context, "is_fb_md5");
        if (!TextUtils.isEmpty(sourceType)) {
            map.put("source", sourceType);
        }
        boolean disableReportEvent = RemoteConfigManager.disableReportEvent(EVENT_PUSH_REACH);
        if (!disableReportEvent) {
            if (ENABLE_FIREBASE) {
                sendFireBaseEvent(context, EVENT_PUSH_REACH, map);
            }
            if (ENABLE_APPSFLYER) {
                sendAppsFlyerEvent(context, EVENT_PUSH_REACH, map);
            }
            if (ENABLE_UMENG) {
                sendUmengEvent(context, EVENT_PUSH_REACH, map);
            }
            if (ENABLE_FACEBOOK) {
                sendFacebookEvent(context, EVENT_PUSH_REACH, map);
            }
        }
    }

    /**
     * Same field building as reportPushReach minus the result field, except that an empty itemId
     * is rejected with a log entry and nothing is sent. The debug-mode check still comes first, so
     * in debug mode no itemId error is logged.
     */
    public void reportPushOpen(Context context, String itemId, String itemType, String target,
                               String description) {
        if (InsightsConstant.ENABLE_DEBUG_MODE) {
            InsightsLog.d("Insights won't send event in debug mode!");
            return;
        }
        if (TextUtils.isEmpty(itemId)) {
            InsightsLog.e("itemId can't be null!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("item_id", itemId);
        if (!TextUtils.isEmpty(itemType)) {
            map.put("item_type", itemType);
        }
        if (!TextUtils.isEmpty(target)) {
            if (target.length() > 100) {
                map.put("target", target.substring(0, 99));
            } else {
                map.put("target", target);
            }
        }
        if (!TextUtils.isEmpty(description)) {
            if (description.length() > 100) {
                map.put("description", description.substring(0, 99));
            } else {
                map.put("description", description);
            }
        }
        String sourceType = SPHelper.getCustomString(context, "is_fb_md5");
        if (!TextUtils.isEmpty(sourceType)) {
            map.put("source", sourceType);
        }
        boolean disableReportEvent = RemoteConfigManager.disableReportEvent(EVENT_PUSH_OPEN);
        if (!disableReportEvent) {
            if (ENABLE_FIREBASE) {
                sendFireBaseEvent(context, EVENT_PUSH_OPEN, map);
            }
            if (ENABLE_APPSFLYER) {
                sendAppsFlyerEvent(context, EVENT_PUSH_OPEN, map);
            }
            if (ENABLE_UMENG) {
                sendUmengEvent(context, EVENT_PUSH_OPEN, map);
            }
            if (ENABLE_FACEBOOK) {
                sendFacebookEvent(context, EVENT_PUSH_OPEN, map);
            }
        }
    }
}
