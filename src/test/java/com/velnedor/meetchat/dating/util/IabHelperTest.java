package com.velnedor.meetchat.dating.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnedor.meetchat.dating.app.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The billing stand-in answers unpaid; only a test's own call completes one purchase. */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    private final List<BillingResult> results = new ArrayList<>();
    private final List<PurchaseResult> purchases = new ArrayList<>();

    private void subscribe(IabHelper helper) {
        helper.launchSubscriptionPurchaseFlow(null, "vip_1_month", 10001, (result, info) -> {
            results.add(result);
            purchases.add(info);
        }, "42");
    }

    @Test
    public void answersUnpaid() {
        IabHelper helper = new IabHelper(App.getInstance(), "key");
        helper.startSetup(result -> assertTrue(result.isSuccess()));
        assertTrue(helper.isSetupDone());
        helper.queryInventoryAsync((result, inventory) -> assertTrue(inventory.getEntries().isEmpty()));

        subscribe(helper);
        assertTrue(results.get(0).isFailure());
        assertEquals(-1005, results.get(0).getResponse());
        assertNull(purchases.get(0));
    }

    @Test
    public void onlyATestCompletesTheNextPurchase() {
        IabHelper helper = new IabHelper(App.getInstance(), "key");
        IabHelper.completeNextPurchase("token-1");
        subscribe(helper);
        subscribe(helper);

        assertTrue(results.get(0).isSuccess());
        PurchaseResult purchase = purchases.get(0);
        assertTrue(purchase.isPurchased());
        assertEquals("subs", purchase.getItemType());
        assertEquals("vip_1_month", purchase.getProductId());
        assertEquals("token-1", purchase.getPurchaseToken());
        assertEquals("42", purchase.getDeveloperPayload());
        // The call after it is unpaid again.
        assertEquals(-1005, results.get(1).getResponse());
    }
}
