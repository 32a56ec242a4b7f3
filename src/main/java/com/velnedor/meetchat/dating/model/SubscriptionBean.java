/*
 * Plain data holder for one subscription plan; both payment screens show its fields as plan rows
 * or cards.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

@Keep
public class SubscriptionBean {
    public String num;
    public String price;
    public String sku;
    public String discount;
    public String unit;
    public String title;
}
