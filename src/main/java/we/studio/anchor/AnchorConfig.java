/*
 * Process-wide static settings for the SDK: the activity class names ignored by session tracking,
 * the initialization flag, the per-service enable switches and the fixed session interval.
 */
package we.studio.anchor;

import java.util.ArrayList;
import java.util.List;

class AnchorConfig {
    static List<String> excludedActivities = new ArrayList<>();
    static boolean sdkInitialized = false;

    static boolean debugEnabled = false;
    static boolean fireBaseEnabled = false;
    static boolean appsFlyerEnabled = false;
    static boolean umengEnabled = false;
    static boolean facebookEnabled = false;

    static {
        excludedActivities.add("com.icu.uac.activity.PActivity");
        excludedActivities.add("com.icu.uac.activity.SActivity");
        excludedActivities.add("com.icu.uac.activity.TActivity");
        excludedActivities.add("com.icu.uac.activity.WActivity");
        excludedActivities.add("com.appub.ads.a.FSA");
        excludedActivities.add("com.ralveren.basic.activity.PActivity");
        excludedActivities.add("com.ralveren.basic.activity.SActivity");
        excludedActivities.add("com.ralveren.basic.activity.TActivity");
        excludedActivities.add("com.ralveren.basic.activity.WActivity");

        appsFlyerEnabled = true;
    }

    /**
     * The value is in seconds. Callers multiply it by 1000 for Handler delays, giving 600000 ms
     * between heartbeats.
     */
    public static long getSessionTimeout() {
        return 600L;
    }
}
