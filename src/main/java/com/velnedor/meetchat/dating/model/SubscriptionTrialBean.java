/*
 * Plain data holder pairing a trial sku with its discount string.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

@Keep
public class SubscriptionTrialBean {
    public String sku;
    public String discount;
}
