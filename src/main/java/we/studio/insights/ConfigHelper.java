/*
 * Applies remote configuration that arrives inside a push payload. applyConfig hands the payload's
 * config JSON to the registered ConfigListener, if there is one, and then reads its "url" entry.
 * parseConfigFromUrl downloads a JSON document from that URL and copies its "parameters" entries
 * into shared preferences when their "ver" value is newer than RemoteConfigManager's version. Each
 * outcome is reported through Insights.handleConfigApply. getLatestConfig reads the stored values
 * back, but only while the stored "ver" exceeds the current version.
 */
package we.studio.insights;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import we.studio.insights.payload.PayloadBundle;

class ConfigHelper
{
    /**
     * Created lazily by getInstance; both getInstance and createInstance lock on the class, so
     * only one instance is ever built.
     */
    private static ConfigHelper mConfigHelper = null;

    private static final String KEY_CONFIG = "config_data";

    private static final String CONFIG_TYPE_URL = "url";

    //Singleton Method
    public static ConfigHelper getInstance()
    {
        synchronized (ConfigHelper.class)
        {
            if (mConfigHelper == null)
            {
                createInstance();
            }
        }
        return mConfigHelper;
    }

    //Create Instance
    private static void createInstance()
    {
        synchronized (ConfigHelper.class)
        {
            if (mConfigHelper == null)
            {
                mConfigHelper = new ConfigHelper();
            }
        }
    }

    void applyConfig(Context context, PayloadBundle payloadBundle)
    {
        InsightsLog.d("call applyConfig");

        JSONObject configData = payloadBundle.metadata.data;
        // Reporting identifier; for example title "m1", version "d2" and source "t3" give
        // "m1_d2_t3", and a null field appears as "null".
        String id = payloadBundle.title + "_" + payloadBundle.version + "_" + payloadBundle.source;

        if (configData == null)
        {
            InsightsLog.e("config is null");

            Insights.getInstance().handleConfigApply(context, id, "", false, "config is null");

            return;
        }

        InsightsLog.d(payloadBundle.metadata.data.toString());

        // optString returns an empty string when "url" is absent, and parseConfigFromUrl then
        // returns without downloading.
        String url = configData.optString(CONFIG_TYPE_URL);

        if(Insights.mConfigListener != null)
        {
            Bundle bundle = new Bundle();

            bundle.putString(KEY_CONFIG, payloadBundle.metadata.data.toString());

            Insights.mConfigListener.onReceive(context, bundle);

            // Success is reported as soon as the listener returns; the URL download below runs
            // whether or not a listener exists and may report its own result afterwards.
            Insights.getInstance().handleConfigApply(context, id, url, true, "success");
        }

        parseConfigFromUrl(context, id, url);
    }

    private void parseConfigFromUrl(Context context, String id, String url)
    {
        InsightsLog.d("call parseConfigFromUrl");

        if(TextUtils.isEmpty(url))
        {
            return;
        }

        InputStream urlStream = null;

        String responseJson = "";

        try
        {
            urlStream = new URL(url).openConnection().getInputStream();

            BufferedInputStream bis = new BufferedInputStream(urlStream);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();

            // Copies the stream one byte at a time until read returns -1, then decodes the
            // collected bytes with the platform default charset.
            int result = bis.read();

            while (result != -1)
            {
                buf.write((byte) result);
                result = bis.read();
            }

            responseJson = buf.toString();
        }
        catch (Throwable e)
        {
            // Retry the download once before giving up.
            if (urlStream != null)
            {
                try
                {
                    urlStream.close();
                }
                catch (IOException ioe)
                {
                    ioe.printStackTrace();
                }

                urlStream = null;
            }

            try
            {
                urlStream = new URL(url).openConnection().getInputStream();

                BufferedInputStream bis = new BufferedInputStream(urlStream);
                ByteArrayOutputStream buf = new ByteArrayOutputStream();

                int result = bis.read();

                while (result != -1)
                {
                    buf.write((byte) result);
                    result = bis.read();
                }

                responseJson = buf.toString();
            }
            catch (Throwable t)
            {
                Insights.getInstance().handleConfigApply(context, id, url, false, "Could not download config!");

                InsightsLog.e("Could not download config!", t);

                return;
            }
        }
        finally
        {
            // Runs on every path, including the return after the second attempt fails, and closes
            // whichever stream is still open.
            if (urlStream != null)
            {
                try
                {
                    urlStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        JSONObject responseObj = null;

        try
        {
            responseObj = new JSONObject(responseJson);

            JSONObject configObj = responseObj.optJSONObject("parameters");

            // Expects parameters.ver.defaultValue.value, defaulting to "0"; a missing "parameters"
            // or "ver" object gives null here, and the resulting NullPointerException is caught
            // below and reported as a parse failure.
            String latestVer = configObj.optJSONObject("ver").optJSONObject("defaultValue").optString("value", "0");

            if(TextUtils.isEmpty(latestVer) || TextUtils.isEmpty(RemoteConfigManager.getVer()))
            {
                return;
            }

            // Both versions are compared as integers: latest "5" against current "4" continues,
            // while "4" against "4" stops. A non-numeric value throws NumberFormatException, which
            // the catch below handles.
            if(Integer.parseInt(latestVer) <= Integer.parseInt(RemoteConfigManager.getVer()))
            {
                InsightsLog.d("current config is latest!");

                return;
            }

            Iterator<String> iterator = configObj.keys();

            // Only when "parameters" has at least one key, every stored preference whose key
            // starts with "pref_adsdk_push_" is removed before new values are written.
            if(iterator.hasNext())
            {
                Map<String, ?> maps = SPHelper.getAll(context);

                Set<String> keys = maps.keySet();

                for(String key : keys)
                {
                    if(!TextUtils.isEmpty(key) && key.startsWith("pref_adsdk_push_"))
                    {
                        SPHelper.remove(context, key);
                    }
                }
            }

            // Continues with the same iterator, so every key in "parameters", including "ver"
            // itself, is stored as a string; the stored "ver" is what getLatestConfig later
            // compares.
            while (iterator.hasNext())
            {
                String key = iterator.next();

                InsightsLog.d("key update to sp: " + key);

                SPHelper.putString(context, key, configObj.optJSONObject(key).optJSONObject("defaultValue").optString("value"));
            }

            Insights.getInstance().handleConfigApply(context, id, url, true, "success");
        }
        catch (Throwable t)
        {
            Insights.getInstance().handleConfigApply(context, id, url, false, "Parse config from url failed!");

            InsightsLog.e("Parse config from url failed!", t);
        }
    }

    String getLatestConfig(Context context, String configKey)
    {
        InsightsLog.d("call getLatestConfig");

        String ver = RemoteConfigManager.getVer();

        String verSp = SPHelper.getString(context, "ver", "0");

        // Returns the stored value only when the stored "ver" (default "0") is strictly greater
        // than the current version; for example, stored 5 against current 4 returns it, while 4
        // against 4 returns null.
        if(Integer.parseInt(verSp) > Integer.parseInt(ver))
        {
            InsightsLog.d("current config ver is " + verSp);

            return SPHelper.getString(context, configKey);
        }

        InsightsLog.d("current config ver is " + ver);

        return null;
    }
}
