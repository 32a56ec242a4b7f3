/*
 * Reads and writes the app's default SharedPreferences, fetching them anew on each call. A missing
 * long reads as 0, and putLong saves with apply, in the background.
 */
package com.ralveren.basic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地保存的数据
 */
public class AppUtils {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * 该键保存的是文本时返回它，否则返回 null。
     */
    public static String getString(Context context, String key) {
        // Taking the value from getAll avoids the ClassCastException that getString throws when
        // the key holds a number or a boolean.
        Object value = getPreferences(context).getAll().get(key);
        return value instanceof String ? (String) value : null;
    }
}
