/*
 * Checks how ConfigLoader chooses between a Firebase Remote Config value and a bundled JSON asset,
 * for lists and for single objects. Remote values are injected as defaults one key at a time, and
 * they are cleared after each test so none leaks into the next.
 */
package com.velnedor.meetchat.dating.common.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velnedor.meetchat.dating.model.SubscriptionBean;
import com.velnedor.meetchat.dating.model.SubscriptionTrialBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plans and offers come from remote config; an empty or broken value falls back to the asset. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @After
    public void clearRemoteValues() {
        FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<String, Object>());
    }

    /**
     * Each call replaces all defaults with this single key, so only the last key set is visible.
     */
    private static void remote(String key, String value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        FirebaseRemoteConfig.getInstance().setDefaults(values);
    }

    @Test
    public void emptyRemoteValueReadsTheAsset() {
        remote("subscription_list", "");
        List<SubscriptionBean> plans = ConfigLoader.loadList("subscription_list", "remote/subscriptions.json", SubscriptionBean.class);
        // The subscription pages bind three plans.
        assertEquals(3, plans.size());
        assertFalse(plans.get(0).sku.isEmpty());
    }

    @Test
    public void remoteValueOverridesTheAsset() {
        // A one-plan JSON list in remote config replaces the asset's three plans.
        remote("subscription_list", "[{\"sku\":\"vip_remote\",\"price\":\"$1\"}]");
        List<SubscriptionBean> plans = ConfigLoader.loadList("subscription_list", "remote/subscriptions.json", SubscriptionBean.class);
        assertEquals(1, plans.size());
        assertEquals("vip_remote", plans.get(0).sku);

        remote("free_trial_config", "{\"sku\":\"trial_remote\"}");
        // loadObject follows the same rule for a single JSON object.
        assertEquals("trial_remote", ConfigLoader.loadObject("free_trial_config", "remote/sub_free.json", SubscriptionTrialBean.class).sku);
    }

    @Test
    public void brokenRemoteValueReadsTheAsset() {
        // Truncated JSON cannot be parsed, so the loader falls back to the asset's three plans.
        remote("subscription_list", "[{\"sku\":");
        assertEquals(3, ConfigLoader.loadList("subscription_list", "remote/subscriptions.json", SubscriptionBean.class).size());
    }
}
