package we.studio.insights;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Preferences of the SDK. Config values pushed to the app are kept under "pref_adsdk_push_" + key
 * (getString/putString), the SDK's own values under their plain key (getCustomString/putCustomString).
 * getAll and remove see the stored keys as they are.
 */
class SPHelper
{
    private static final String PREF_NAME = "we.studio.insights";

    private static final String PUSH_PREFIX = "pref_adsdk_push_";

    private static SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    static Map<String, ?> getAll(Context context)
    {
        return getPrefs(context).getAll();
    }

    static String getString(Context context, String key)
    {
        return getString(context, key, null);
    }

    static String getString(Context context, String key, String defValue)
    {
        return getPrefs(context).getString(PUSH_PREFIX + key, defValue);
    }

    static void putString(Context context, String key, String value)
    {
        getPrefs(context).edit().putString(PUSH_PREFIX + key, value).apply();
    }

    static void remove(Context context, String key)
    {
        getPrefs(context).edit().remove(key).apply();
    }

    static String getCustomString(Context context, String key)
    {
        return getPrefs(context).getString(key, "");
    }

    static void putCustomString(Context context, String key, String value)
    {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
