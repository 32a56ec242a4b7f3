/*
 * Wraps Firebase Remote Config behind `ConfigProvider`, serving values from local storage first
 * and from the Remote Config instance otherwise. `fetch` fetches at most once per fifteen-minute
 * window and records the attempt time in local storage. `onComplete` activates fetched values on
 * success and informs the global config listener. After a success it posts a delayed
 * `notifyListeners`, which pushes every preset key and its resolved value to the single registered
 * listener.
 */
package com.ralveren.basic.config2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.icu.uac.StringDecoder;
import com.ralveren.basic.SdkInitializer;
import com.ralveren.basic.log.EventLogger;
import com.ralveren.basic.format.FormatConstants;
import com.ralveren.basic.util.AppUtils;
import com.ralveren.basic.listener.OnDataListener;

import java.util.Date;
import java.util.TimeZone;

/**
 * 远程配置管理
 */
public class RemoteConfigManager implements OnCompleteListener, ConfigProvider {
    private FirebaseRemoteConfig remoteConfig;
    private Context context;
    private OnDataListener listener;
    /**
     * Bound to the main looper, so the delayed listener notification always runs on the UI thread
     * whichever thread completed the fetch.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single reused `Runnable` lets `onComplete` cancel a pending notification before posting a
     * new one.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyListeners();
        }
    };

    /**
     * `initRemoteConfig` is also called again from `fetch`, so a failed creation here can still be
     * recovered later.
     */
    public RemoteConfigManager(Context context) {
        this.context = context;
        initRemoteConfig();
    }

    @Override
    public void setListener(OnDataListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty locally stored value wins over the remote value. The else branch logs whenever a
     * local value exists or no Remote Config instance is available, and in the second case it
     * returns the possibly empty local value.
     */
    @Override
    public String getValue(String key) {
        String value = getStoredValue(key);
        if (remoteConfig != null && TextUtils.isEmpty(value)) {
            value = remoteConfig.getString(key);
        } else {
            EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + value);
        }
        return value;
    }

    @Override
    public void fetch() {
        initRemoteConfig();
        if (remoteConfig == null) {
            return;
        }
        // Locks on the config instance so that concurrent `fetch` calls cannot both pass the
        // interval check and start two fetches.
        synchronized (remoteConfig) {
            boolean should = false;
            // Elapsed time since the last recorded fetch attempt. For example, with a last attempt
            // 10 minutes ago this is 600000 ms, which is not above 900000, so no fetch runs.
            long currentInterval = System.currentTimeMillis() - AppUtils.getLong(context, StringDecoder.decode(""));
            int seconds = 15 * 60;
            if (currentInterval > seconds * 1000L) {
                should = true;
            }
            // Remaining wait in the window; in the 10-minute example this is 300000 ms. At exactly
            // 900000 ms elapsed it is 0, so the else branch logs, yet `should` is still false and
            // no fetch starts.
            long needWait = (seconds * 1000L - currentInterval);
            if (needWait > 0) {
                // The remaining milliseconds are formatted as a `Date` in a fixed time zone, so
                // the log shows a duration and not a wall-clock time.
                FormatConstants.localizedFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("")));
                EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + FormatConstants.localizedFormat.format(new Date(needWait)));
            } else {
                EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (should) {
                try {
                    // The 900-second argument is the cache expiration, matching the window checked
                    // above.
                    remoteConfig.fetch(seconds).addOnCompleteListener(this);
                    // The timestamp is written as soon as the request is issued, not on
                    // completion, so a failed fetch still blocks retries for the full window.
                    AppUtils.putLong(context, StringDecoder.decode(""), System.currentTimeMillis());
                    EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                } catch (Exception e) {
                    EventLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
                }
            }
        }
    }

    @Override
    public void onComplete(@NonNull Task task) {
        if (task == null) {
            EventLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            if (SdkInitializer.getConfigListener() != null) {
                SdkInitializer.getConfigListener().onFailure(StringDecoder.decode(""));
            }
            return;
        }
        if (task.isSuccessful()) {
            EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            if (SdkInitializer.getConfigListener() != null) {
                SdkInitializer.getConfigListener().onSuccess();
            }
            if (remoteConfig != null) {
                // Fetched values only become visible to `getString` after activation, so this must
                // come before the notification below.
                remoteConfig.activateFetched();
                if (handler != null) {
                    // Removing before posting collapses several completions within one second into
                    // a single notification.
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 1000);
                } else {
                    notifyListeners();
                }
            }
        } else {
            EventLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + task.getException());
            if (SdkInitializer.getConfigListener() != null) {
                SdkInitializer.getConfigListener().onFailure(String.valueOf(task.getException()));
            }
        }
    }

    private void notifyListeners() {
        if (remoteConfig == null) {
            EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // Each key in `keys` goes through `getValue`, so a stored local value is reported in place
        // of the remote one.
        for (String key : keys) {
            String value = getValue(key);
            if (listener != null) {
                listener.onConfig(key, value);
            }
        }
    }

    private void initRemoteConfig() {
        if (remoteConfig != null) {
            return;
        }
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (Exception e) {
            EventLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + e + StringDecoder.decode(""));
        }
    }

    private String getStoredValue(String key) {
        return AppUtils.getString(context, key);
    }
}
