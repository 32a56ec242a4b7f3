/*
 * Sends a user id and two events through EventTracker while only the Firebase and AppsFlyer
 * reporters are enabled. The user-id calls are checked through the debug messages logged under the
 * --Anchor-- tag. The events are checked through what AppsFlyerLib recorded.
 */
package com.velnedor.meetchat.dating.common.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import we.studio.anchor.AnchorSDK;

/** The app's tracker hands its user id and events to the anchor SDK's reporter. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void userIdAndEventsReachTheReporter() {
        // Sets debug as the loggable level for the tag whose messages logged() later searches.
        ShadowLog.setLoggable("--Anchor--", Log.DEBUG);
        AnchorSDK.getInstance().enableFireBase(true).enableAppsFlyer(true).enableUmeng(false).enableFacebook(false);
        Context context = RuntimeEnvironment.getApplication();
        EventTracker tracker = EventTracker.getInstance(context);

        tracker.setUserId("42");
        tracker.logEvent("card_profile_view", "open");
        Map<String, String> params = new HashMap<>();
        params.put("sku", "coins_100");
        tracker.logEventWithParams("coin_success", params);

        assertTrue(logged("AnchorImpl setFireBaseUserId Analytics: userId= 42"));
        assertTrue(logged("AnchorImpl setAppsFlyerCustomerUserId Analytics: userId= 42"));
        List<String> events = AppsFlyerLib.getInstance().getTrackedEvents();
        // A single-value event is recorded with that value under the key "value"; an event with a
        // map keeps the map's own keys.
        assertTrue(events.contains("card_profile_view{value=open}"));
        assertTrue(events.contains("coin_success{sku=coins_100}"));
    }

    /**
     * Requires an exact message match, not a prefix.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("--Anchor--")) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
