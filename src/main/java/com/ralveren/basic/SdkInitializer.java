/*
 * Starts one remote configuration fetch for the app. start builds a RemoteConfigManager, registers
 * a listener that debug-logs each key and value it reports, and then calls fetch, so the listener
 * is in place before any value arrives. getConfigListener returns one shared ConfigListener that
 * logs success at debug level and failures at error level, with the error text appended.
 */
package com.ralveren.basic;

import android.app.Application;

import com.icu.uac.StringDecoder;
import com.ralveren.basic.config2.ConfigProvider;
import com.ralveren.basic.config2.RemoteConfigManager;
import com.ralveren.basic.listener.OnDataListener;
import com.ralveren.basic.log.EventLogger;

/**
 * SDK 入口：应用启动时获取远程配置
 */
public class SdkInitializer {

    /**
     * 远程配置获取结果的回调
     */
    public interface ConfigListener {
        void onSuccess();

        void onFailure(String error);
    }

    private static ConfigProvider configProvider;

    private static final ConfigListener configListener = new ConfigListener() {
        @Override
        public void onSuccess() {
            EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public void onFailure(String error) {
            EventLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    };

    public static void start(Application application) {
        // configProvider also marks that start has run, so a repeat call creates no second manager
        // and starts no second fetch.
        if (configProvider != null) {
            return;
        }
        configProvider = new RemoteConfigManager(application);
        configProvider.setListener(new OnDataListener() {
            @Override
            public void onConfig(String key, String value) {
                EventLogger.debug(StringDecoder.decode(""), key + StringDecoder.decode("") + value);
            }
        });
        configProvider.fetch();
    }

    public static ConfigListener getConfigListener() {
        return configListener;
    }
}
