// Stand-in for the app's door to the app store's in-app billing, which is not rebuilt: it answers unpaid.
package com.velnedor.meetchat.dating.util;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup succeeds and the inventory holds no purchases. A purchase flow ends as if the user
 * cancelled (-1005), unless a test called completeNextPurchase first.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, ItemRegistry inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, PurchaseResult info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(PurchaseResult purchase, BillingResult result);
    }

    private static String nextPurchaseToken;

    public boolean disposed;
    private boolean setupDone;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: the next purchase flow completes, handing this purchase token.
     */
    public static void completeNextPurchase(String purchaseToken) {
        nextPurchaseToken = purchaseToken;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new BillingResult(0, "Setup successful."));
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public void setDebugLogging(boolean enable, String tag) {
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), new ItemRegistry());
    }

    public void launchPurchaseFlow(Fragment fragment, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload) {
        purchase("inapp", sku, listener, payload);
    }

    public void launchSubscriptionPurchaseFlow(Fragment fragment, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String payload) {
        purchase("subs", sku, listener, payload);
    }

    private void purchase(String itemType, String sku, OnIabPurchaseFinishedListener listener, String payload) {
        String token = nextPurchaseToken;
        nextPurchaseToken = null;
        if (token == null) {
            listener.onIabPurchaseFinished(new BillingResult(-1005, "User canceled."), null);
            return;
        }
        try {
            String json = new JSONObject().put("orderId", "GPA." + token).put("productId", sku)
                    .put("purchaseToken", token).put("developerPayload", payload).put("purchaseState", 0).toString();
            listener.onIabPurchaseFinished(new BillingResult(0, "Success"), new PurchaseResult(itemType, json));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new BillingResult(-1002, e.getMessage()), null);
        }
    }

    public void consumeAsync(PurchaseResult purchase, OnConsumeFinishedListener listener) {
        if (listener != null) {
            listener.onConsumeFinished(purchase, new BillingResult(0, "Successful consume"));
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
    }
}
