/*
 * Reads string values from Firebase Remote Config through reflection, so this class compiles and
 * links without that library. Each method repeats the same lookup: load the class, call its static
 * getInstance, then call getString with a key. The four checked reflection exceptions are caught,
 * their text is logged through InsightsLog, and a fallback value is returned.
 */
package we.studio.insights;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;

class RemoteConfigManager {
    /**
     * Remote config keys passed to getReportPlatFormBoolean; they share the "r_" prefix that
     * disableReportEvent also puts in front of event names.
     */
    static final String REPORT_FIREBASE = "r_firebase";
    static final String REPORT_FACEBOOK = "r_facebook";
    static final String REPORT_UMENG = "r_umeng";
    static final String REPORT_INSIGHTS = "r_insights";
    static final String REPORT_APPSFLYER = "r_appsflyer";

    private static final String REPORT_EVENT_PREFIX = "r_";

    public static String getVer() {
        String errorMessage = null;
        try {
            Class<?> firebaseClass = Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            // The receiver is null because getInstance is static.
            Object firebaseInstance = firebaseClass.getMethod("getInstance").invoke(null);
            String verString = (String) firebaseClass.getMethod("getString", String.class).invoke(firebaseInstance, "ver");
            // A null or empty value falls through to "0" without a log, since errorMessage stays
            // null.
            if (!TextUtils.isEmpty(verString)) {
                return verString;
            }
        } catch (NoSuchMethodException e) {
            errorMessage = String.valueOf(e);
        } catch (IllegalAccessException e) {
            errorMessage = String.valueOf(e);
        } catch (InvocationTargetException e) {
            errorMessage = String.valueOf(e);
        } catch (ClassNotFoundException e) {
            errorMessage = String.valueOf(e);
        }
        // Only true when one of the exceptions was caught, so a blank config value is not logged.
        if (!TextUtils.isEmpty(errorMessage)) {
            InsightsLog.e("RemoteConfigManager getVer error : " + errorMessage);
        }
        return "0";
    }

    /**
     * Returns the raw config string and leaves parsing to callers; "" means either unset or
     * unreachable.
     */
    static String getReportPlatFormBoolean(String platform) {
        String errorMessage = null;
        try {
            Class<?> firebaseClass = Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            Object firebaseInstance = firebaseClass.getMethod("getInstance").invoke(null);
            String reportString = (String) firebaseClass.getMethod("getString", String.class).invoke(firebaseInstance, platform);
            if (!TextUtils.isEmpty(reportString)) {
                return reportString;
            }
        } catch (NoSuchMethodException e) {
            errorMessage = String.valueOf(e);
        } catch (IllegalAccessException e) {
            errorMessage = String.valueOf(e);
        } catch (InvocationTargetException e) {
            errorMessage = String.valueOf(e);
        } catch (ClassNotFoundException e) {
            errorMessage = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            InsightsLog.e("RemoteConfigManager getReportPlatFormBoolean [" + platform +"] error : " + errorMessage);
        }
        return "";
    }

    public static boolean disableReportEvent(String eventName) {
        String errorMessage = null;
        try {
            Class<?> firebaseClass = Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            Object firebaseInstance = firebaseClass.getMethod("getInstance").invoke(null);

            // For eventName "purchase" the key read is "r_purchase".
            String result = (String) firebaseClass.getMethod("getString", String.class).invoke(firebaseInstance, REPORT_EVENT_PREFIX + eventName);

            // Only the exact lowercase string "false" disables the event; null, "", "FALSE" or "0"
            // keep it enabled.
            return Boolean.FALSE.toString().equals(result);
        } catch (NoSuchMethodException e) {
            errorMessage = String.valueOf(e);
        } catch (IllegalAccessException e) {
            errorMessage = String.valueOf(e);
        } catch (InvocationTargetException e) {
            errorMessage = String.valueOf(e);
        } catch (ClassNotFoundException e) {
            errorMessage = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            InsightsLog.e("RemoteConfigManager disableReportEvent error : " + errorMessage);
        }
        // If the lookup fails, the event is treated as enabled.
        return false;
    }
}
