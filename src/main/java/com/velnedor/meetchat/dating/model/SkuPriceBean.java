/*
 * Plain data holder for a sku with its price and intro price strings.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

@Keep
public class SkuPriceBean {
    public String price;
    public String sku;
    public String intro_price;
}
