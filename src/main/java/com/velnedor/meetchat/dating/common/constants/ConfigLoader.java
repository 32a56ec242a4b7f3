/*
 * Loads typed settings from JSON. loadList builds a List type from the element class, and
 * loadObject passes the class as it is. Both go through load, which tries the remote-config string
 * first and, if it is empty, does not parse, or parses to null, falls back to parsing the bundled
 * asset file.
 */
package com.velnedor.meetchat.dating.common.constants;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.util.AppUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads JSON settings from remote config. A key that is empty or does not parse falls back to the
 * copy shipped in the assets (remote/*.json).
 */
public class ConfigLoader {

    public static <T> List<T> loadList(String key, String assetPath, Class<T> type) {
        // For example, String.class gives the type List<String>, which Gson needs in order to
        // build typed list elements.
        return load(key, assetPath, TypeToken.getParameterized(List.class, type).getType());
    }

    public static <T> T loadObject(String key, String assetPath, Class<T> type) {
        return load(key, assetPath, type);
    }

    private static <T> T load(String key, String assetPath, Type type) {
        String json = App.getInstance().getRemoteString(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                T value = new Gson().fromJson(json, type);
                // Gson returns null for the JSON text null, so that case also falls through to the
                // asset copy.
                if (value != null) {
                    return value;
                }
            } catch (JsonParseException e) {
                Log.e("ConfigLoader", "bad remote value of " + key, e);
            }
        }
        // A parse error in the asset text is not caught here, so it reaches the caller.
        return new Gson().fromJson(AppUtil.readAssetText(assetPath), type);
    }
}
