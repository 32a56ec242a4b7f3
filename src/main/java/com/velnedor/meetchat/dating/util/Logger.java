/*
 * Thin wrapper over android.util.Log that joins varargs into one message and returns early when
 * the tag's level is not loggable.
 */
package com.velnedor.meetchat.dating.util;

import android.util.Log;

public class Logger {
    private static final int TAG_PREFIX_LENGTH = "ciao_".length();

    public static void logDebug(String tag, Object... args) {
        log(tag, Log.DEBUG, null, args);
    }

    public static void logInfo(String tag, Object... args) {
        log(tag, Log.INFO, null, args);
    }
    public static void logError(String tag, Object... args) {
        log(tag, Log.ERROR, null, args);
    }

    public static void log(String tag, int priority, Throwable tr, Object... args) {
        if(!Log.isLoggable(tag, priority)) {
            return;
        }
        String message;
        // One argument without a throwable is used through String.valueOf. Otherwise the arguments
        // are joined with no separator and a stack trace follows on a new line, so ("a", 3) logs
        // "a3" and null args give an empty message.
        if (tr != null || args == null || args.length != 1) {
            StringBuilder sb = new StringBuilder();
            if (args != null) for (Object arg : args) {
                sb.append(arg);
            }
            if (tr != null) {
                sb.append("\n").append(Log.getStackTraceString(tr));
            }
            message = sb.toString();
        } else {
            message = String.valueOf(args[0]);
        }
        Log.println(priority, tag, message);
    }

}
