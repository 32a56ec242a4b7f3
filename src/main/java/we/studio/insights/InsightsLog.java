/*
 * Wraps android.util.Log with the fixed tag "--Insights--". A message is written only when
 * Log.isLoggable reports its level enabled for that tag, so output can be switched on per device
 * through the tag's log property. Each level has a plain variant and a Throwable variant.
 */
package we.studio.insights;

import android.util.Log;

class InsightsLog
{
    private static final String TAG = "--Insights--";

    /**
     * By default isLoggable allows only INFO and above, so v and d produce nothing unless the
     * tag's level is lowered.
     */
    public static void v(String msg)
    {
        if (Log.isLoggable(TAG, Log.VERBOSE))
        {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg)
    {
        if (Log.isLoggable(TAG, Log.INFO))
        {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg)
    {
        if (Log.isLoggable(TAG, Log.WARN))
        {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg)
    {
        if (Log.isLoggable(TAG, Log.ERROR))
        {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg, Throwable tr)
    {
        if (Log.isLoggable(TAG, Log.VERBOSE))
        {
            Log.v(TAG, msg, tr);
        }
    }

    public static void d(String msg, Throwable tr)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, msg, tr);
        }
    }

    public static void i(String msg, Throwable tr)
    {
        if (Log.isLoggable(TAG, Log.INFO))
        {
            Log.i(TAG, msg, tr);
        }
    }

    public static void w(String msg, Throwable tr)
    {
        if (Log.isLoggable(TAG, Log.WARN))
        {
            Log.w(TAG, msg, tr);
        }
    }

    public static void e(String msg, Throwable tr)
    {
        if (Log.isLoggable(TAG, Log.ERROR))
        {
            Log.e(TAG, msg, tr);
        }
    }
}
