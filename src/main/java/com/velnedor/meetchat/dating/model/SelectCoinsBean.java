/*
 * Plain data holder pairing a coin amount with its sku, price and discount strings.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

@Keep
public class SelectCoinsBean {
    public int coins;
    public String sku;
    public String price;
    public String discount;
}
