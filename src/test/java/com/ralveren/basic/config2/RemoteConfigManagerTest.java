/*
 * Checks fetch throttling by steering the stored last-fetch time through AppUtils and counting
 * listener callbacks. The received list is shared across all three fetches, so each assertion
 * checks a running total. idle() drains the main looper after each fetch, so callbacks posted
 * there are counted first.
 */
package com.ralveren.basic.config2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.icu.uac.StringDecoder;
import com.ralveren.basic.listener.OnDataListener;
import com.ralveren.basic.util.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote config is fetched at most once in 15 minutes; each fetch hands every key to the listener. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    private static final long FIFTEEN_MINUTES = 15 * 60 * 1000L;

    @Test
    public void fetchIsThrottledToOnceInFifteenMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        // Key under which the test stores the time the manager compares against.
        String lastFetchKey = StringDecoder.decode("");
        final List<String> received = new ArrayList<>();
        RemoteConfigManager manager = new RemoteConfigManager(context);
        manager.setListener(new OnDataListener() {
            @Override
            public void onConfig(String key, String value) {
                received.add(key);
            }
        });
        // Zero puts the last fetch far in the past, so the first fetch runs whatever an earlier
        // run stored.
        AppUtils.putLong(context, lastFetchKey, 0L);

        manager.fetch();
        idle();
        assertEquals(ConfigProvider.keys.length, received.size());

        manager.fetch();
        idle();
        assertEquals(ConfigProvider.keys.length, received.size());

        // Now minus 900000 ms minus 1000 ms, so 901000 ms have passed, just beyond the window.
        AppUtils.putLong(context, lastFetchKey, System.currentTimeMillis() - FIFTEEN_MINUTES - 1000L);
        manager.fetch();
        idle();
        assertEquals(2 * ConfigProvider.keys.length, received.size());
    }

    private static void idle() {
        // Runs main-looper tasks due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
