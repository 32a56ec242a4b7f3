/*
 * Thin wrappers over android.util.Log under one fixed tag, each writing only when Log.isLoggable
 * allows that level for the tag. With the platform default level of INFO, verbose and debug
 * messages are suppressed unless the tag's level is lowered.
 */
package we.studio.anchor;

import android.util.Log;

class Logger {

    static void verbose(String msg) {
        if (Log.isLoggable("--Anchor--", Log.VERBOSE)) {
            Log.v("--Anchor--", msg);
        }
    }

    static void debug(String msg) {
        if (Log.isLoggable("--Anchor--", Log.DEBUG)) {
            Log.d("--Anchor--", msg);
        }
    }

    static void warn(String msg) {
        if (Log.isLoggable("--Anchor--", Log.WARN)) {
            Log.w("--Anchor--", msg);
        }
    }

    static void error(String msg) {
        if (Log.isLoggable("--Anchor--", Log.ERROR)) {
            Log.e("--Anchor--", msg);
        }
    }

    static void error(String msg, Throwable tr) {
        if (Log.isLoggable("--Anchor--", Log.ERROR)) {
            Log.e("--Anchor--", msg, tr);
        }
    }

}
