package com.velnedor.meetchat.dating.util;

import android.text.TextUtils;

import com.velnedor.meetchat.dating.app.App;

/**
 * Developer options, kept in the app's preferences and edited in OptionsActivity: the backend base
 * URL used in place of the production one, and the app id for calls. ApiClient reads the base URL
 * once, when it loads, so it must be set before the first request.
 */
public class DebugUtils {

    /**
     * True once a debug base URL is set: ApiClient then uses it, and settings show the developer
     * entry.
     */
    public static boolean isDebug() {
        return !TextUtils.isEmpty(getDebugBaseUrl());
    }

    /**
     * Debug mode shows the options entry on the login screen and lets the debug app id apply.
     */
    public static boolean isDebugMode() {
        return AppUtil.getBooleanPref(App.getInstance(), "debug_mode");
    }

    public static void setDebugMode(boolean debugMode) {
        AppUtil.putBooleanPref(App.getInstance(), "debug_mode", debugMode);
    }

    /**
     * For example "http://127.0.0.1:8080/"; it must end with "/".
     */
    public static String getDebugBaseUrl() {
        return AppUtil.getStringPref(App.getInstance(), "debug_base_url", "");
    }

    public static void setDebugBaseUrl(String baseUrl) {
        AppUtil.putStringPref(App.getInstance(), "debug_base_url", baseUrl);
    }

    public static String getDebugAppId() {
        return AppUtil.getStringPref(App.getInstance(), "debug_app_id", "");
    }

    public static void setDebugAppId(String appId) {
        AppUtil.putStringPref(App.getInstance(), "debug_app_id", appId);
    }
}
