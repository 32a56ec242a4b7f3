/*
 * Fans each named app event out to as many as four analytics libraries, reaching each one only
 * through reflection. A public report method first returns when AnchorConfig.debugEnabled is set.
 * Otherwise it builds a string map of parameters and hands it to one private sender per platform
 * whose switch is on. Each sender checks the remote per-event switch, drops empty entries and
 * calls its library, logging any failure. loadSwitches copies remote config values into the
 * AnchorConfig flags that all of this reads. Ad impressions are sent after a timer delay so that
 * MoPub data cached in Prefs by reportMopubImpression can be merged in, and that cache is cleared
 * once read.
 */
package we.studio.anchor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each analytics event to Firebase, AppsFlyer, Umeng and Facebook through reflection, so any
 * of those libraries may be absent at run time. Failures are logged, not thrown. The per-platform
 * switches live in AnchorConfig and are read at every call.
 */
class AnalyticsReporter {

    /**
     * The one shared reporter. It is assigned only inside initInstance, under the class lock, and
     * nothing in this class sets it back to null, so once created the same object serves
     * getInstance and init.
     */
    private static AnalyticsReporter instance;

    /**
     * Only the exact lowercase strings "true" and "false" change a flag. Any other value leaves
     * the flag as it was, including "" when the key is missing or the lookup fails.
     */
    void loadSwitches() {
        // Five separate reflective lookups run before any flag is touched. When Remote Config is
        // absent, each lookup fails on its own and logs once, so one call can log five errors and
        // still change no flag.
        final String fire_base_enable = getRemoteConfigString("r_firebase");
        final String facebook_enable = getRemoteConfigString("r_facebook");
        final String app_flyer_enable = getRemoteConfigString("r_appsflyer");
        final String umeng_enable = getRemoteConfigString("r_umeng");
        final String anchor_debug = getRemoteConfigString("r_anchor");
        // Boolean.TRUE.toString() is the literal "true", so "TRUE" or "1" from the remote side
        // matches neither branch and the AppsFlyer flag keeps its current value.
        if (Boolean.TRUE.toString().equals(app_flyer_enable)) {
            AnchorConfig.appsFlyerEnabled = true;
        } else if (Boolean.FALSE.toString().equals(app_flyer_enable)) {
            AnchorConfig.appsFlyerEnabled = false;
        }
        if (Boolean.TRUE.toString().equals(fire_base_enable)) {
            AnchorConfig.fireBaseEnabled = true;
        } else if (Boolean.FALSE.toString().equals(fire_base_enable)) {
            AnchorConfig.fireBaseEnabled = false;
        }
        if (Boolean.TRUE.toString().equals(umeng_enable)) {
            AnchorConfig.umengEnabled = true;
        } else if (Boolean.FALSE.toString().equals(umeng_enable)) {
            AnchorConfig.umengEnabled = false;
        }
        if (Boolean.TRUE.toString().equals(facebook_enable)) {
            AnchorConfig.facebookEnabled = true;
        } else if (Boolean.FALSE.toString().equals(facebook_enable)) {
            AnchorConfig.facebookEnabled = false;
        }
        // Turning debug on here makes every report method return at its first check. A
        // reportAdImpression task that is already scheduled still sends, because its run method
        // does not look at this flag.
        if (Boolean.TRUE.toString().equals(anchor_debug)) {
            AnchorConfig.debugEnabled = true;
        } else if (Boolean.FALSE.toString().equals(anchor_debug)) {
            AnchorConfig.debugEnabled = false;
        }
    }

    /**
     * Reads a Firebase Remote Config string by reflection, so the library is needed only at run
     * time. Returns "" when the value is empty or a reflective step fails. Only the four checked
     * reflection exceptions are caught, so other runtime exceptions reach the caller.
     */
    private static String getRemoteConfigString(String key) {
        String errorMsg = null;
        String result = null;
        try {
            // When the Remote Config library is not packaged, Class.forName throws
            // ClassNotFoundException, and the catch below turns it into a logged message and a ""
            // result.
            Class<?> firebaseRemoteConfig = Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            Method getInstanceMethod = firebaseRemoteConfig.getMethod("getInstance");
            // getInstance is static, so invoke takes a null receiver. Anything thrown inside it
            // arrives wrapped in InvocationTargetException.
            Object remoteConfigInstance = getInstanceMethod.invoke(null);
            Method getStringMethod = firebaseRemoteConfig.getMethod("getString", String.class);
            result = (String) getStringMethod.invoke(remoteConfigInstance, key);
            // TextUtils.isEmpty counts both null and "" as empty, so a null from getString also
            // ends in the "" return and the caller never receives null.
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (NoSuchMethodException e) {
            errorMsg = String.valueOf(e);

        } catch (IllegalAccessException e) {
            errorMsg = String.valueOf(e);

        } catch (InvocationTargetException e) {
            errorMsg = String.valueOf(e);

        } catch (ClassNotFoundException e) {
            errorMsg = String.valueOf(e);

        }
        // Logged only on failure; an empty value is not treated as an error.
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.error("getReportPlatFormBoolean [" + key + "] error : " + errorMsg);
        }
        return "";
    }

    /**
     * An event is off only when the remote key "r_" + event (for example "r_w_ad_show") is exactly
     * "false". A missing key or any lookup failure leaves the event on. Every send method calls
     * this, so one report reads the config once per enabled platform.
     */
    private static boolean isEventDisabled(String event) {
        String errorMsg = null;
        try {
            // Nothing is cached between calls. The class, instance and method lookup all repeat on
            // every event, so a changed remote value takes effect on the next report.
            Class<?> firebaseRemoteConfig = Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            Method getInstance = firebaseRemoteConfig.getMethod("getInstance");
            Object remoteConfigInstance = getInstance.invoke(null);

            Method getValue = firebaseRemoteConfig.getMethod("getString", String.class);

            // Custom names from reportEvent get the same prefix, so an event "level_up" is
            // switched by the key "r_level_up".
            String result = (String) getValue.invoke(remoteConfigInstance, "r_" + event);

            // equals is called on the constant, so a null result causes no exception and counts as
            // enabled. "False", "0" and "off" also leave the event enabled.
            return Boolean.FALSE.toString().equals(result);

        } catch (NoSuchMethodException e) {
            errorMsg = String.valueOf(e);

        } catch (IllegalAccessException e) {
            errorMsg = String.valueOf(e);

        } catch (InvocationTargetException e) {
            errorMsg = String.valueOf(e);

        } catch (ClassNotFoundException e) {
            errorMsg = String.valueOf(e);

        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.error("disableReportEvent error : " + errorMsg);
        }
        // This line is reached only after one of the four caught reflection failures, so a missing
        // Remote Config library leaves every event enabled rather than blocking it.
        return false;
    }

    /**
     * Created lazily by initFacebook and stays null until a creation succeeds.
     */
    private Object facebookLogger = null;

    /**
     * Locks the class, then initInstance locks it again. Java monitors are reentrant, so the
     * nested lock cannot deadlock.
     */
    static AnalyticsReporter getInstance() {
        synchronized (AnalyticsReporter.class) {
            if (instance == null) {
                initInstance();
            }
        }
        // The reporter is returned after the lock is released. In the shown code instance is
        // assigned once and never cleared, so every caller gets the same reporter.
        return instance;
    }

    private static void initInstance() {
        synchronized (AnalyticsReporter.class) {
            if (instance == null) {
                // The second null check under the lock stops two threads that both saw null in
                // getInstance or init from building two reporters.
                instance = new AnalyticsReporter();
            }
        }
    }

    /**
     * Works on the shared instance rather than on this, creating it first if needed.
     */
    void init(Context context) {
        // This test runs without holding the lock; initInstance repeats it under the lock before
        // creating anything.
        if (instance == null) {
            initInstance();
        }
        // setFirebaseUserAppId returns at once when AppsFlyer is off, so with that switch off init
        // only makes sure the instance exists.
        instance.setFirebaseUserAppId(context);
    }

    /**
     * Skipped when Firebase is off. Every Exception and Error is caught and logged at verbose
     * level, so a missing library never reaches the caller.
     */
    void setFirebaseProperty(Context context, String key, String value) {
        // The switch is read at call time, so once a later loadSwitches turns Firebase off, no
        // more properties are written.
        if (!AnchorConfig.fireBaseEnabled) return;
        Logger.debug("AnchorImpl setFireBaseProperty Analytics: key= " + key + ", value= " + value);
        String errorMsg = null;
        try {
            Class<?> firebaseAnalytics = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            Method getInstanceMethod = firebaseAnalytics.getMethod("getInstance", Context.class);
            // This getInstance takes the Context, unlike the Remote Config and AppsFlyer
            // getInstance calls, which take no arguments.
            Object firebaseAnalyticsInstance = getInstanceMethod.invoke(null, context);
            Method setUserPropertyMethod = firebaseAnalytics.getMethod("setUserProperty", String.class, String.class);
            // key and value go to the library as given; nothing here checks them for null or
            // length.
            setUserPropertyMethod.invoke(firebaseAnalyticsInstance, key, value);
        } catch (Exception e) {
            // InvocationTargetException is an Exception, so a failure thrown inside the library
            // itself is also only logged.
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            // Catching Error covers linkage failures such as NoClassDefFoundError, which arise
            // when a library class loads but a class it depends on is missing.
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verbose("AnchorImpl setFireBaseProperty error : " + errorMsg);
        }
    }

    /**
     * An empty userId is not sent. Unlike the other senders, this catches only the checked
     * reflection exceptions, so runtime exceptions and Errors propagate to the caller.
     */
    void setFirebaseUserId(Context context, String userId) {
        if (!AnchorConfig.fireBaseEnabled) return;
        Logger.debug("AnchorImpl setFireBaseUserId Analytics: userId= " + userId);
        // null and "" both count as empty here, so either one reaches the warning branch and
        // nothing is sent.
        if (!TextUtils.isEmpty(userId)) {
            String errorMsg = null;
            try {
                Class<?> firebaseAnalytics = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                Method getInstance = firebaseAnalytics.getMethod("getInstance", Context.class);
                Object firebaseAnalyticsInstance = getInstance.invoke(null, context);
                Method setUserId = firebaseAnalytics.getMethod("setUserId", String.class);
                // setUserId is looked up with a single String parameter on the FirebaseAnalytics
                // class itself.
                setUserId.invoke(firebaseAnalyticsInstance, userId);
            } catch (ClassNotFoundException e) {
                errorMsg = String.valueOf(e);
            } catch (NoSuchMethodException e) {
                errorMsg = String.valueOf(e);
            } catch (IllegalAccessException e) {
                errorMsg = String.valueOf(e);
            } catch (InvocationTargetException e) {
                errorMsg = String.valueOf(e);
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                Logger.verbose("AnchorImpl setFireBaseUserId error : " + errorMsg);
            }
        } else {
            Logger.warn("AnchorImpl setFireBaseUserId failed: userId is null!");
        }
    }

    /**
     * userId is passed on as given, even when it is empty.
     */
    void setAppsFlyerCustomerUserId(Context context, String userId) {
        // Only the AppsFlyer switch is checked; the Firebase switch plays no part in this call.
        if (!AnchorConfig.appsFlyerEnabled) return;
        Logger.debug("AnchorImpl setAppsFlyerCustomerUserId Analytics: userId= " + userId);
        String errorMsg = null;
        try {
            Class<?> appsFlyerLib = Class.forName("com.appsflyer.AppsFlyerLib");
            Method getInstanceMethod = appsFlyerLib.getMethod("getInstance");
            Object appsFlyerLibInstance = getInstanceMethod.invoke(null);
            // The lookup needs a method taking exactly (Context, String). If the packaged library
            // has no such signature, getMethod throws NoSuchMethodException, and it is only logged
            // at verbose level.
            Method setCustomerUserIdMethod = appsFlyerLib.getMethod("setCustomerUserId", Context.class, String.class);
            setCustomerUserIdMethod.invoke(appsFlyerLibInstance, context, userId);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verbose("AnchorImpl sendAppsFlyerEvent error : " + errorMsg);
        }
    }

    /**
     * An empty IP from IpProvider is logged and not written.
     */
    void setFirebaseIp(Context context) {
        // The IP comes from IpProvider as a string and is used exactly as returned, with no format
        // check here.
        final String ip = IpProvider.getIp();
        if (!TextUtils.isEmpty(ip)) {
            Logger.debug("AnchorImpl setFireBaseIp: " + ip);
            // This method has no switch of its own. The Firebase switch inside setFirebaseProperty
            // decides whether the ip property is written.
            setFirebaseProperty(context, "ip", ip);//user properties ip
        } else {
            Logger.warn("AnchorImpl setFireBaseIp failed: ip is null!");
        }
    }

    /**
     * Gated on AppsFlyer because it reads the AppsFlyer UID. The property write is then gated on
     * Firebase as well, so both must be on. An empty UID is not written.
     */
    void setFirebaseUserAppId(Context context) {
        if (!AnchorConfig.appsFlyerEnabled) return;
        Logger.debug("AnchorImpl setFireBaseUserAppId Analytics");
        String errorMsg = null;
        try {
            Class<?> appsFlyerLib = Class.forName("com.appsflyer.AppsFlyerLib");
            Method getInstanceMethod = appsFlyerLib.getMethod("getInstance");
            Object appsFlyerLibInstance = getInstanceMethod.invoke(null);
            Method getAppsFlyerUID = appsFlyerLib.getMethod("getAppsFlyerUID", Context.class);
            // The result is cast to String. A null UID fails the isEmpty check below, and nothing
            // is written.
            String appId = (String) getAppsFlyerUID.invoke(appsFlyerLibInstance, context);
            if (!TextUtils.isEmpty(appId)) {
                Logger.debug("AnchorImpl setFireBaseUserAppId: " + appId);
                // setFirebaseProperty catches and logs its own failures, so a failed property
                // write never reaches this method's catch block.
                setFirebaseProperty(context, "user_app_id", appId);
            }
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verbose("AnchorImpl setFireBaseUserAppId error : " + errorMsg);
        }
    }

    /**
     * Entries with a null or empty key or value are dropped, and null params send an empty Bundle.
     * The same filter is applied for all four platforms.
     */
    private void sendFirebaseEvent(Context context, String event, Map<String, String> params) {
        // A disabled event returns before anything is built or logged for this platform.
        if (isEventDisabled(event)) return;
        Logger.debug("AnchorImpl sendFireBaseEvent Analytics:" + event);
        // A new Bundle is built for each call. Every value goes in through putString, so numbers
        // such as ecpm or price reach the library as text.
        Bundle bundle = new Bundle();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Example: params {"type":"1", "description":"", "pid":null} send only type=1,
                // because the empty and null values are dropped.
                if (param != null && !TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                    bundle.putString(param.getKey(), param.getValue());
                }
            }
        }
        String errorMsg = null;
        try {
            Class<?> firebaseAnalytics = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            Method getInstance = firebaseAnalytics.getMethod("getInstance", Context.class);
            Object firebaseAnalyticsInstance = getInstance.invoke(null, context);
            // getMethod finds only public methods, and the parameter types must be exactly String
            // and Bundle.
            Method logEvent = firebaseAnalytics.getMethod("logEvent", String.class, Bundle.class);
            logEvent.invoke(firebaseAnalyticsInstance, event, bundle);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verbose("AnchorImpl sendFireBaseEvent error : " + errorMsg);
        }
    }

    private void sendAppsFlyerEvent(Context context, String event, Map<String, String> params) {
        if (isEventDisabled(event)) return;
        Logger.debug("AnchorImpl sendAppsFlyerEvent Analytics:" + event);
        // The filter matches sendFirebaseEvent, but kept entries go into a Map<String, Object>,
        // the map type handed to the reflective trackEvent call.
        Map<String, Object> afParams = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param != null && !TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                    afParams.put(param.getKey(), param.getValue());
                }
            }
        }
        String errorMsg = null;
        try {
            // AppsFlyerLib.getInstance takes no arguments, so invoke gets a null receiver and no
            // parameters.
            Class<?> appsFlyerLib = Class.forName("com.appsflyer.AppsFlyerLib");
            Method getInstanceMethod = appsFlyerLib.getMethod("getInstance");
            Object appsFlyerLibInstance = getInstanceMethod.invoke(null);
            // The lookup needs the three-argument signature (Context, String, Map). A library
            // without it fails here with NoSuchMethodException, which is logged, and no event
            // reaches AppsFlyer.
            Method trackEventMethod = appsFlyerLib.getMethod("trackEvent", Context.class, String.class, Map.class);
            trackEventMethod.invoke(appsFlyerLibInstance, context, event, afParams);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verbose("AnchorImpl sendAppsFlyerEvent error : " + errorMsg);
        }
    }

    private void sendUmengEvent(Context context, String event, Map<String, String> params) {
        if (isEventDisabled(event)) return;
        Logger.debug("AnchorImpl sendUmengEvent Analytics:" + event);
        // Kept entries are copied into a new map, so the caller's map itself is never handed to
        // Umeng.
        Map<String, String> umengParams = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param != null && !TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                    umengParams.put(param.getKey(), param.getValue());
                }
            }
        }
        String errorMsg = null;
        try {
            // Loading MobclickAgent throws ClassNotFoundException when Umeng is absent, and that
            // is caught and logged like any other failure.
            Class<?> mobclickAgent = Class.forName("com.umeng.analytics.MobclickAgent");
            // getDeclaredMethod finds only methods declared on MobclickAgent itself. Invoking with
            // a null receiver requires onEvent to be static.
            Method onEvent = mobclickAgent.getDeclaredMethod("onEvent", Context.class, String.class, Map.class);
            onEvent.invoke(null, context, event, umengParams);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verbose("AnchorImpl sendUmengEvent error : " + errorMsg);
        }
    }

    /**
     * Creates the Facebook logger at most once. After a failure it stays null, and the next event
     * tries again.
     */
    private void initFacebook(Context context) {
        // Once a logger exists this returns at once. The logger therefore keeps the Context from
        // the first successful call, not the Context of the current one.
        if (facebookLogger != null) return;
        String errorMsg = null;
        try {
            Class<?> appEventsLogger = Class.forName("com.facebook.appevents.AppEventsLogger");
            Method newLoggerMethod = appEventsLogger.getMethod("newLogger", Context.class);
            // newLogger is static, hence the null receiver. If it throws, the assignment does not
            // happen and facebookLogger stays null.
            facebookLogger = newLoggerMethod.invoke(null, context);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verbose("AnchorImpl initFacebook error : " + errorMsg);
        }
    }

    private void sendFacebookEvent(Context context, String event, Map<String, String> params) {
        if (isEventDisabled(event)) return;
        Logger.debug("AnchorImpl sendFacebookEvent Analytics:" + event);
        // This runs after the remote event check, so a disabled event never causes a logger to be
        // created.
        initFacebook(context);
        // No event is sent while the logger could not be created.
        if (facebookLogger == null) return;
        // Parameters are filtered only after a logger exists, so no Bundle is built while Facebook
        // cannot be reached.
        Bundle bundle = new Bundle();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param != null && !TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                    bundle.putString(param.getKey(), param.getValue());
                }
            }
        }
        String errorMsg = null;
        try {
            Class<?> appEventsLogger = Class.forName("com.facebook.appevents.AppEventsLogger");
            // logEvent is an instance method, so it is invoked on the cached logger rather than
            // with a null receiver.
            Method logEvent = appEventsLogger.getMethod("logEvent", String.class, Bundle.class);
            logEvent.invoke(facebookLogger, event, bundle);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.verbose("AnchorImpl sendFacebookEvent error : " + errorMsg);
        }
    }

    /**
     * Every report method returns before building params when debug is on. Otherwise each platform
     * is sent to in turn (Firebase, AppsFlyer, Umeng, Facebook), each behind its own switch.
     */
    public void reportAppStart(Context context) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }

        // Each sender catches the failures of its own library call, so when one library fails, the
        // failure is logged and the later platforms are still tried.
        if (AnchorConfig.fireBaseEnabled) {
            // null params are accepted; each sender then sends the event with an empty parameter
            // set.
            sendFirebaseEvent(context, "w_app_start", null);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_app_start", null);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_app_start", null);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_app_start", null);
        }
    }

    /**
     * Nothing here checks whether an install was already reported. The caller decides when this
     * runs, and the flag below only records that it did.
     */
    public void reportFirstInstall(Context context) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }

        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_first_install", null);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_first_install", null);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_first_install", null);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_first_install", null);
        }
        // Recorded after the sends, whether or not any platform was enabled. Because debug mode
        // returns early, it is never set in debug mode.
        Prefs.put("first_install", true);
    }

    public void reportJudge(Context context, String description, String result) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // HashMap allows null values, so a null description or result is stored here and then
        // dropped by each sender's empty-value filter.
        Map<String, String> params = new HashMap<>();
        params.put("description", description);
        params.put("result", result);
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_judge", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_judge", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_judge", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_judge", params);
        }
        // is_root is set only for a description of exactly "1", and nothing here resets it.
        if ("1".equals(description)) {
            Prefs.put("is_root", true);
        }
    }


    /**
     * result is fixed at "1". A null or empty type is stored in the map and later dropped by the
     * senders.
     */
    public void reportSignUpSuccess(Context context, String type/*sign up type*/) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("result", "1");
        params.put("type", type);
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_sign_up", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_sign_up", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_sign_up", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_sign_up", params);
        }
    }

    /**
     * Shares the event w_sign_up with the success report; result "0" versus "1" tells the two
     * apart.
     */
    public void reportSignUpFailed(Context context, String type, String description) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("result", "0");
        if (!TextUtils.isEmpty(description)) {
            // Example: a 150-character description is cut to its first 99 characters. A
            // 100-character one is kept whole, because the test is length > 100.
            if (description.length() > 100) {
                params.put("description", description.substring(0, 99));
            } else {
                params.put("description", description);
            }
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_sign_up", params);
        }
        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_sign_up", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_sign_up", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_sign_up", params);
        }
    }

    /**
     * Uses the same event name and keys as the failure report, with result fixed at "1" and no
     * description.
     */
    public void reportLogInSuccess(Context context, String type/*login type*/) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("result", "1");
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_log_in", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_log_in", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_log_in", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_log_in", params);
        }
    }

    /**
     * Shares the event w_log_in with the success report; result "0" marks failure.
     */
    public void reportLogInFailed(Context context, String type, String description) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("result", "0");
        if (!TextUtils.isEmpty(description)) {
            // This is the same cut as in the sign-up failure report: a description over 100
            // characters keeps its first 99.
            if (description.length() > 100) {
                params.put("description", description.substring(0, 99));
            } else {
                params.put("description", description);
            }
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_log_in", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_log_in", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_log_in", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_log_in", params);
        }
    }

    /**
     * Only result "1" is sent; there is no type or description for logging out.
     */
    public void reportLogOutSuccess(Context context) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("result", "1");
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_log_out", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_log_out", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_log_out", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_log_out", params);
        }
    }


    /**
     * Shares the event w_log_out with the success report; result "0" marks failure.
     */
    public void reportLogOutFailed(Context context, String description) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("result", "0");
        if (!TextUtils.isEmpty(description)) {
            // A description over 100 characters keeps its first 99, as in the other failure
            // reports.
            if (description.length() > 100) {
                params.put("description", description.substring(0, 99));
            } else {
                params.put("description", description);
            }
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_log_out", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_log_out", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_log_out", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_log_out", params);
        }
    }

    /**
     * result must be non-null because adResultCode switches on it.
     */
    public void reportAdTrigger(Context context, String adId/*advertising id*/, String result/*start sucess failed*/) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // adId is stored even when null or empty and then dropped by the senders. The ad reports
        // below instead skip empty arguments before storing them.
        params.put("item_id", adId);
        // Example: "start" is sent as "2", "success" as "1" and "failed" as "0"; any other text,
        // such as "done", is sent unchanged.
        params.put("result", adResultCode(result));
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_ad_trigger", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_ad_trigger", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_ad_trigger", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_ad_trigger", params);
        }
    }

    /**
     * Empty arguments are left out of the event. network and type are replaced by their codes.
     */
    public void reportAdFill(Context context, String revenue/*ecpm*/, String network/*ad network et.admob*/, String pid/*广告位id*/,
                             String type/*ad type interstitial  rewarded videuo*/, String adId/*advertising id*/) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // revenue goes out under the key "ecpm" as given; no number check or conversion happens
        // here.
        if (!TextUtils.isEmpty(revenue)) {
            params.put("ecpm", revenue);
        }
        if (!TextUtils.isEmpty(network)) {
            // Example: network "admob" is sent as sdk_name "2", and "dfp" as "1".
            params.put("sdk_name", adNetworkCode(network));
        }
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }

        if (!TextUtils.isEmpty(adId)) {
            params.put("item_id", adId);
        }

        if (!TextUtils.isEmpty(type)) {
            // Example: type "interstitial" becomes "1". "reward" maps to "2", but "rewarded" is
            // not listed and passes through as "rewarded".
            params.put("type", adTypeCode(type));
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_ad_fill", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_ad_fill", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_ad_fill", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_ad_fill", params);
        }
    }

    /**
     * Builds the same keys from the same arguments as reportAdFill; only the event name w_ad_show
     * differs.
     */
    public void reportAdShow(Context context, String revenue/*ecpm*/, String network/*ad network et.admob*/, String pid/*pid*/,
                             String type/*banner interstitial rewarded videuo*/, String adId/*advertising id*/) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(revenue)) {
            params.put("ecpm", revenue);
        }
        if (!TextUtils.isEmpty(network)) {
            params.put("sdk_name", adNetworkCode(network));
        }
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }

        if (!TextUtils.isEmpty(adId)) {
            params.put("item_id", adId);
        }

        if (!TextUtils.isEmpty(type)) {
            params.put("type", adTypeCode(type));
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_ad_show", params);
        }
        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_ad_show", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_ad_show", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_ad_show", params);
        }
    }

    /**
     * The parameters are final because the TimerTask reads them later, on the Timer thread.
     */
    public void reportAdImpression(final Context context, final String revenue, final String network, final String pid, final String type, final String adId) {
        // The debug test runs only here, at call time; the task scheduled below does not test the
        // flag again.
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // Each call starts a new Timer whose own thread runs this task once, 2000 ms later. Any
        // MoPub data that reportMopubImpression caches within that window is then attached to this
        // impression.
        final Timer timer = new Timer();
        // The task runs once after 2000 ms on the Timer's background thread, so the Prefs reads
        // and all four sends below happen off the caller's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside run lets the Timer's thread finish once this task returns, so
                // no thread is left behind for each impression.
                timer.cancel();
                Logger.debug("call reportADImp");
                // A new map is built on each run; the only thing shared with other impression
                // tasks is the Prefs cache.
                Map<String, String> params = new HashMap<>();

                // These are the values cached by reportMopubImpression. Empty defaults mean no
                // MoPub data is cached; revenue defaults to "0".
                String mopubNetworkName = (String) Prefs.get("mopub_network_name", "");
                String mopubPid = (String) Prefs.get("mopub_network_pid", "");
                String mopubCurrency = (String) Prefs.get("mopub_currency", "");
                String mopubRevenue = (String) Prefs.get("mopub_revenue", "0");
                // Example: network null gives networkCode "", but network "" is not null and gives
                // "37", which is then sent as source when a MoPub placement is cached.
                String networkCode = network == null ? "" : adNetworkCode(network);
                if (!TextUtils.isEmpty(adId)) {
                    params.put("item_id", adId);
                }
                // A cached MoPub network name wins over the network argument for sdk_name.
                if (!TextUtils.isEmpty(mopubNetworkName)) {
                    // Example: a cached network name "mopub" gives sdk_name "0", even when the
                    // network argument was "admob", which alone would give "2".
                    params.put("sdk_name", adNetworkCode(mopubNetworkName));
                } else if (!TextUtils.isEmpty(network)) {
                    params.put("sdk_name", adNetworkCode(network));
                }
                // With a cached MoPub placement, pid comes from MoPub and source keeps the code of
                // the network argument. Otherwise the pid argument is used.
                if (!TextUtils.isEmpty(mopubPid)) {
                    params.put("pid", mopubPid);
                    // source is stored even when networkCode is "", but the senders then drop that
                    // empty value.
                    params.put("source", networkCode);
                    if (!TextUtils.isEmpty(mopubCurrency)) {
                        // value holds the cached MoPub revenue after convertRevenueToUsd, and it
                        // is added only when a currency was cached.
                        params.put("value", convertRevenueToUsd(mopubCurrency, mopubRevenue));
                    }
                } else if (!TextUtils.isEmpty(pid)) {
                    params.put("pid", pid);
                }
                if (!TextUtils.isEmpty(type)) {
                    // adTypeCode is reached only for a non-empty type, so a null type never
                    // reaches its switch here.
                    params.put("type", adTypeCode(type));
                }
                if (!TextUtils.isEmpty(revenue)) {
                    // The ecpm argument is sent beside the MoPub value; the two are not compared
                    // or combined.
                    params.put("ecpm", revenue);
                }
                if (!TextUtils.isEmpty(mopubCurrency)) {
                    // The same value entry is put again from the same inputs, so value appears
                    // whenever a currency is cached, whether or not a MoPub placement was cached.
                    params.put("value", convertRevenueToUsd(mopubCurrency, mopubRevenue));
                }
                // Cleared before sending, so a later impression only sees MoPub data cached after
                // this point.
                clearMopubCache();
                // The context captured when reportAdImpression was called is used here, 2000 ms
                // later.
                if (AnchorConfig.fireBaseEnabled) {
                    sendFirebaseEvent(context, "w_ad_imp", params);
                }

                if (AnchorConfig.appsFlyerEnabled) {
                    sendAppsFlyerEvent(context, "w_ad_imp", params);
                }
                if (AnchorConfig.umengEnabled) {
                    sendUmengEvent(context, "w_ad_imp", params);
                }
                if (AnchorConfig.facebookEnabled) {
                    sendFacebookEvent(context, "w_ad_imp", params);
                }
            }
        },2000);
    }

    /**
     * Sent at once on the calling thread; unlike reportAdImpression, this method neither reads nor
     * clears the MoPub cache.
     */
    public void reportAdReward(final Context context, final String revenue, final String network, final String pid, final String type, final String adId) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(revenue)) {
            params.put("ecpm", revenue);
        }
        if (!TextUtils.isEmpty(network)) {
            params.put("sdk_name", adNetworkCode(network));
        }
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adId)) {
            params.put("item_id", adId);
        }

        if (!TextUtils.isEmpty(type)) {
            params.put("type", adTypeCode(type));
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_ad_reward", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_ad_reward", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_ad_reward", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_ad_reward", params);
        }
    }

    /**
     * Uses the same keys as the other ad reports; empty arguments are left out before the senders
     * see them.
     */
    public void reportAdClose(Context context, String revenue, String network, String pid, String type, String adId) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(revenue)) {
            params.put("ecpm", revenue);
        }
        if (!TextUtils.isEmpty(network)) {
            params.put("sdk_name", adNetworkCode(network));
        }
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adId)) {
            params.put("item_id", adId);
        }

        if (!TextUtils.isEmpty(type)) {
            params.put("type", adTypeCode(type));
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_ad_close", params);
        }
        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_ad_close", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_ad_close", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_ad_close", params);
        }
    }

    /**
     * Builds the same five optional keys as reportAdShow and sends them under w_ad_click.
     */
    public void reportAdClick(Context context, String revenue, String network/*ad network id*/, String pid/*pid*/,
                              String type/*banner interstitial rewarded videuo*/, String adId/*advertising id*/) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(revenue)) {
            params.put("ecpm", revenue);
        }
        if (!TextUtils.isEmpty(network)) {
            params.put("sdk_name", adNetworkCode(network));
        }
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }

        if (!TextUtils.isEmpty(adId)) {
            params.put("item_id", adId);
        }

        if (!TextUtils.isEmpty(type)) {
            params.put("type", adTypeCode(type));
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_ad_click", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_ad_click", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_ad_click", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_ad_click", params);
        }
    }

    /**
     * Caches MoPub impression data for the next reportAdImpression, which reads the cache and then
     * clears it.
     */
    public void reportMopubImpression(Context context, String adUnitId, String extraJson) {
        // TAG is a local log label. It is logged before the debug check, so it appears even in
        // debug mode.
        final String TAG = "call reportMopubImp";
        Logger.debug(TAG);
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }

        // TextUtils.isEmpty also treats a null extraJson as empty.
        if (TextUtils.isEmpty(extraJson)) {
            Logger.debug("whitelist maybe disable.");
            return;
        }

        // Cleared first so values from an earlier impression never mix with this one's. An empty
        // extraJson returns above and leaves the old cache in place.
        clearMopubCache();
        try {
            // Text that is not a JSON object makes this constructor throw JSONException, and the
            // catch below handles it by clearing the cache.
            JSONObject jsonObject = new JSONObject(extraJson);
            // optString gives "" for a missing field, so a missing network name or placement is
            // stored as "" and later read back as no MoPub data.
            String network_name = jsonObject.optString("network_name");
            String network_pid = jsonObject.optString("network_placement_id");
            // optDouble gives NaN when the field is missing or not numeric, and that is stored as
            // the string "NaN".
            Double publisher_revenue = jsonObject.optDouble("publisher_revenue");
            // A missing currency is stored as "", and reportAdImpression then adds no value entry.
            String currency = jsonObject.optString("currency");
            // The data is written as four separate Prefs entries, which reportAdImpression reads
            // back with its own defaults.
            Prefs.put("mopub_network_name", network_name);
            Prefs.put("mopub_network_pid", network_pid);
            Prefs.put("mopub_currency", currency);
            // Example: publisher_revenue 0.0025 is stored as the string "0.0025".
            Prefs.put("mopub_revenue", Double.toString(publisher_revenue));
        } catch (Exception e) {
            Logger.error("couldn't parse extra json data!", e);
            // The cache is cleared again so that none of the values written before a failure are
            // left for the next impression.
            clearMopubCache();
        }
    }

    /**
     * Removes exactly the four keys that reportMopubImpression writes; the exchange_rate entry
     * used by convertRevenueToUsd is not touched.
     */
    private void clearMopubCache() {
        Prefs.remove("mopub_network_name");
        Prefs.remove("mopub_network_pid");
        Prefs.remove("mopub_currency");
        Prefs.remove("mopub_revenue");
    }

    /**
     * Divides revenue by the rate listed for currency in the cached exchange_rate JSON, shaped as
     * {"data":[{"to":..., "rate":...}]}. Example: revenue "3.0" and rate "1.5" give "2.00". With
     * no cached JSON, no data array, or no rate for currency, revenue comes back unchanged.
     */
    private String convertRevenueToUsd(final String currency, final String revenue) {
        // The rate table comes from Prefs under exchange_rate; nothing in this class writes that
        // key.
        String jsonExchangeRate = (String) Prefs.get("exchange_rate", "");
        if (!TextUtils.isEmpty(jsonExchangeRate)) {
            try {
                JSONObject exchangeRateJson = new JSONObject(jsonExchangeRate);
                // optJSONArray returns null when data is missing or is not an array, and that case
                // falls through to returning revenue unchanged.
                JSONArray exchangeDataArray = exchangeRateJson.optJSONArray("data");
                if (exchangeDataArray != null) {
                    Map<String, String> exchangeRateMap = new HashMap<>(exchangeDataArray.length());
                    for (int i = 0; i < exchangeDataArray.length(); i++) {
                        JSONObject dataJson = exchangeDataArray.optJSONObject(i);
                        // An entry with no rate yields an empty rate string, and the isEmpty check
                        // below then treats that currency as having no rate.
                        String rateTo = dataJson.optString("to");
                        String rateValue = dataJson.optString("rate");
                        // If a "to" currency appears more than once, the last rate wins.
                        exchangeRateMap.put(rateTo, rateValue);
                    }
                    // The map is keyed by the "to" text, so currency must match it exactly, case
                    // included.
                    String rate = exchangeRateMap.get(currency);
                    if (TextUtils.isEmpty(rate)) return String.valueOf(revenue);
                    // Example: revenue "1" and rate "3" give 0.333..., printed "0.33".
                    // Float.parseFloat throws NumberFormatException on non-numeric text, and the
                    // JSONException catch below does not handle it.
                    float result = (Float.parseFloat(revenue) / Float.parseFloat(rate));
                    // The "0.00" pattern always prints two decimals, so 2 becomes "2.00".
                    DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    Logger.debug("rate= " + rate);
                    Logger.debug("revenue= " + revenue);
                    Logger.debug("tran to USD= " + decimalFormat.format(result));
                    // Locale.US symbols keep the decimal separator a dot whatever the device
                    // locale, so the result reads "2.00" rather than "2,00".
                    return String.valueOf(decimalFormat.format(result));
                }
            } catch (JSONException e) {
                // A malformed exchange_rate string lands here; the stack trace is printed and
                // revenue is returned unchanged below.
                e.printStackTrace();
            }
        }
        return String.valueOf(revenue);
    }

    /**
     * Unlike putItemParams, this method puts type under item_type, and value is its own argument.
     */
    public void reportUserAdReward(Context context, String id, String type, String description, String value) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("item_id", id);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("item_type", type);
        }
        if (!TextUtils.isEmpty(description)) {
            if (description.length() > 100) {
                params.put("description", description.substring(0, 99));
            } else {
                params.put("description", description);
            }
        }
        if (!TextUtils.isEmpty(value)) {
            // value is capped like description: more than 100 characters keeps the first 99.
            if (value.length() > 100) {
                params.put("value", value.substring(0, 99));
            } else {
                params.put("value", value);
            }
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_user_ad_reward", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_user_ad_reward", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_user_ad_reward", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_user_ad_reward", params);
        }
    }

    /**
     * The purchase and subscription reports differ only in event name and in whether a description
     * is added; putItemParams builds the rest.
     */
    public void reportPurchaseRequest(Context context, String id/*in app purchase id*/, String type/*inapp  subs*/, String price) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Example: id "gold_100", type "inapp" and price "0.99" become item_id, value and target.
        putItemParams(params, id, type, price);
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_purchase_request", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_purchase_request", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_purchase_request", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_purchase_request", params);
        }
    }

    /**
     * Sends the same parameters as the purchase request, under w_purchase_success.
     */
    public void reportPurchaseSuccess(Context context, String id/*in app purchase id*/, String type/*inapp  subs*/, String price) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        putItemParams(params, id, type, price);
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_purchase_success", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_purchase_success", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_purchase_success", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_purchase_success", params);
        }
    }

    public void reportPurchaseFailed(Context context, String id, String type, String price, String description) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        putItemParams(params, id, type, price);
        if (!TextUtils.isEmpty(description)) {
            // The description is capped like those of the other failure reports, after the item
            // keys are already in the map.
            if (description.length() > 100) {
                params.put("description", description.substring(0, 99));
            } else {
                params.put("description", description);
            }
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_purchase_failed", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_purchase_failed", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_purchase_failed", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_purchase_failed", params);
        }
    }

    /**
     * Sends the item keys only, with no description, under w_purchase_cancel.
     */
    public void reportPurchaseCancel(Context context, String id, String type, String price) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        putItemParams(params, id, type, price);
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_purchase_cancel", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_purchase_cancel", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_purchase_cancel", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_purchase_cancel", params);
        }
    }

    /**
     * Builds the same item keys as the purchase reports, under the subscription event name.
     */
    public void reportSubRequest(Context context, String id/*in app purchase id*/, String type/*inapp  subs*/, String price) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        putItemParams(params, id, type, price);
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_sub_request", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_sub_request", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_sub_request", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_sub_request", params);
        }
    }

    public void reportSubSuccess(Context context, String id/*in app purchase id*/, String type/*inapp  subs*/, String price) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        putItemParams(params, id, type, price);
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_sub_success", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_sub_success", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_sub_success", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_sub_success", params);
        }
    }

    public void reportSubFailed(Context context, String id, String type, String price, String description) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        putItemParams(params, id, type, price);
        if (!TextUtils.isEmpty(description)) {
            // The description is cut the same way as in reportPurchaseFailed: over 100 characters
            // keeps the first 99.
            if (description.length() > 100) {
                params.put("description", description.substring(0, 99));
            } else {
                params.put("description", description);
            }
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_sub_failed", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_sub_failed", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_sub_failed", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_sub_failed", params);
        }
    }

    /**
     * Sends the item keys only, with no description, under w_sub_cancel.
     */
    public void reportSubCancel(Context context, String id, String type, String price) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        putItemParams(params, id, type, price);
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_sub_cancel", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_sub_cancel", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_sub_cancel", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_sub_cancel", params);
        }
    }

    /**
     * offsetId is sent under "value" and is omitted when empty.
     */
    public void reportOffsetAcquire(Context context, String offsetId/* offsetId*/) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(offsetId)) {
            params.put("value", offsetId);
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_offset_acquire", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_offset_acquire", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_offset_acquire", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_offset_acquire", params);
        }
    }

    /**
     * An empty event name is dropped. params still pass through each platform's filter for empty
     * keys and values.
     */
    public void reportEvent(Context context, String event, Map<String, String> params) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        // This is checked after the debug test, so in debug mode an empty event name still logs
        // the debug message first.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // params goes on as given and may be null. Each sender builds its own filtered copy, so
        // this map is only read.
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, event, params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, event, params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, event, params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, event, params);
        }
    }

    public void reportEngagement(Context context, String time) {
        if (AnchorConfig.debugEnabled) {
            Logger.debug("AnchorImpl won't send event in debug mode!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // time is sent as the caller's string; neither a unit nor a number format is checked.
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        }
        if (AnchorConfig.fireBaseEnabled) {
            sendFirebaseEvent(context, "w_engagement", params);
        }

        if (AnchorConfig.appsFlyerEnabled) {
            sendAppsFlyerEvent(context, "w_engagement", params);
        }
        if (AnchorConfig.umengEnabled) {
            sendUmengEvent(context, "w_engagement", params);
        }
        if (AnchorConfig.facebookEnabled) {
            sendFacebookEvent(context, "w_engagement", params);
        }
    }

    /**
     * type is sent under "value" and price under "target". Empty arguments are omitted.
     */
    private void putItemParams(Map<String, String> params, String id, String type, String price) {
        // Entries are added to the caller's map, so anything it already holds under these keys is
        // overwritten.
        if (!TextUtils.isEmpty(id)) {
            params.put("item_id", id);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("value", type);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("target", price);
        }
    }

    /**
     * adType must be non-null, because a switch on a null String throws NullPointerException.
     * Unknown types pass through unchanged, so "video" stays "video".
     */
    private String adTypeCode(String adType/*ad type interstitial  rewarded videuo*/) {
        // A String switch compares with equals, so "Banner" does not match "banner" and is sent
        // unchanged.
        switch (adType) {
            case "banner":
                return "0";
            case "interstitial":
                return "1";
            case "reward":
                return "2";
            case "native":
                return "3";
        }
        return adType;
    }

    /**
     * result must be non-null for the same reason. Values other than start, success and failed
     * pass through unchanged.
     */
    private String adResultCode(String result/*start sucess failed*/) {
        // Example: "success" gives "1", but "Success" and "ok" pass through unchanged.
        switch (result) {
            case "start":
                return "2";
            case "success":
                return "1";
            case "failed":
                return "0";
        }
        return result;
    }

    /**
     * Aliases share a code, so "fb" and "facebook" both give "3". Matching is case-sensitive, so
     * any unlisted name, including a differently cased one, gives "37". networkId must be
     * non-null.
     */
    private String adNetworkCode(String networkId/*ad network id*/) {
        String code;
        // Example: "admob_native" and "admob" both give "2", "mopub" gives "0", and "dfp" gives
        // "1".
        switch (networkId) {
            case "adx":
            case "dfp":
                code = "1";
                break;
            case "applovin":
            case "applovin_sdk":
                code = "4";
                break;
            case "fb":
            case "facebook":
                code = "3";
                break;
            case "unity":
                code = "6";
                break;
            case "ironsource":
                code = "8";
                break;
            case "adcolony":
                code = "9";
                break;
            case "chartboost":
                code = "10";
                break;
            case "vungle":
                code = "11";
                break;
            case "displayio":
                code = "12";
                break;
            case "appnext":
                code = "15";
                break;
            case "inmobi":
                code = "17";
                break;
            case "inneractive":
                code = "18";
                break;
            case "spread":
                code = "21";
                break;
            case "dspmob":
                code = "22";
                break;
            case "wemob":
                code = "23";
                break;
            case "mobvista":
                code = "27";
                break;
            case "amazon":
                code = "33";
                break;
            case "flurry":
                code = "34";
                break;
            case "tapjoy":
                code = "35";
                break;
            case "mopub":
                code = "0";
                break;
            case "admob_native":
            case "admob":
                code = "2";
                break;
            default:
                // An empty string matches no case and also gives "37", which is how an empty
                // network argument becomes source "37" in reportAdImpression.
                code = "37";
        }
        return code;
    }
}
