/*
 * Static helpers over one private SharedPreferences file that dispatch on the value's runtime type
 * to choose the typed getter or setter. init must be called before any other method, because each
 * one reads the static context and would throw NullPointerException while it is null.
 */
package we.studio.anchor;

import android.content.Context;
import android.content.SharedPreferences;

class Prefs {
    private static Context context = null;

    public static void init(Context context) {
        Prefs.context = context;
    }

    public static void put(String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences("we.studio.anchor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Integer, Boolean, Float and Long keep their types. Any other non-null object is stored
        // as its toString(), and null writes nothing, leaving an existing value in place.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object != null) {
            editor.putString(key, object.toString());
        }

        // apply writes to memory at once and to disk asynchronously, so a following get sees the
        // value without waiting.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences preferences = context.getSharedPreferences("we.studio.anchor", Context.MODE_PRIVATE);

        // The default's type selects the getter, so get(key, "") reads a string. A null or
        // unsupported default returns null without reading.
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static void remove(String key) {
        SharedPreferences preferences = context.getSharedPreferences("we.studio.anchor", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key).apply();
    }

    public static boolean contains(String key) {
        SharedPreferences preferences = context.getSharedPreferences("we.studio.anchor", Context.MODE_PRIVATE);
        return preferences.contains(key);
    }
}
