/*
 * Writes debug and error lines only when Log.isLoggable says that level is enabled for the given
 * tag.
 */
package com.ralveren.basic.log;

import android.util.Log;

/**
 * 日志输出
 */
public class EventLogger {

    public static void debug(String tag, String msg) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg);
        }
    }
}
