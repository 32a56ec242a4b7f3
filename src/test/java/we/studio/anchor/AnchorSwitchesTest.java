/*
 * Checks that AnalyticsReporter.loadSwitches copies remote-config switches into the static
 * AnchorConfig flags. Each flag is preset to the opposite of what its value would give, so a
 * change proves the value was read.
 */
package we.studio.anchor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The anchor SDK reads its per-platform switches from remote config when the launcher starts. */
@RunWith(RobolectricTestRunner.class)
public class AnchorSwitchesTest {

    @After
    public void clearRemoteValues() {
        FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<String, Object>());
        // The flags are static and this test turns debug on, so it is turned off again for later
        // tests.
        AnchorConfig.debugEnabled = false;
    }

    @Test
    public void onlyExactTrueOrFalseChangesAFlag() {
        Map<String, Object> values = new HashMap<>();
        values.put("r_firebase", "true");
        values.put("r_appsflyer", "false");
        // Values must be exactly lowercase true or false: TRUE and 1 leave umeng and facebook at
        // their presets.
        values.put("r_umeng", "TRUE");
        values.put("r_facebook", "1");
        FirebaseRemoteConfig.getInstance().setDefaults(values);
        AnchorConfig.fireBaseEnabled = false;
        AnchorConfig.appsFlyerEnabled = true;
        AnchorConfig.umengEnabled = false;
        AnchorConfig.facebookEnabled = true;
        AnchorConfig.debugEnabled = true;

        AnalyticsReporter.getInstance().loadSwitches();

        assertTrue(AnchorConfig.fireBaseEnabled);
        assertFalse(AnchorConfig.appsFlyerEnabled);
        assertFalse(AnchorConfig.umengEnabled);
        assertTrue(AnchorConfig.facebookEnabled);
        // r_anchor is not set: the debug flag stays as it was
        assertTrue(AnchorConfig.debugEnabled);
    }
}
