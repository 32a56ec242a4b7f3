package com.velnedor.meetchat.dating.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its item type ("subs" or "inapp") and the store's JSON,
 * kept whole as the result and read for the fields.
 */
public class PurchaseResult {
    private final String itemType;
    private final String result;
    private final JSONObject json;

    public PurchaseResult(String itemType, String result) throws JSONException {
        this.itemType = itemType;
        this.result = result;
        this.json = new JSONObject(result);
    }

    public String getItemType() {
        return itemType;
    }

    public String getResult() {
        return result;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    /**
     * purchaseState 0 is purchased; 1 cancelled, 2 refunded.
     */
    public boolean isPurchased() {
        return json.optInt("purchaseState", 1) == 0;
    }

    @Override
    public String toString() {
        return "PurchaseResult(type:" + itemType + "):" + result;
    }
}
