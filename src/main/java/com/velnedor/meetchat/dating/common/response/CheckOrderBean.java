package com.velnedor.meetchat.dating.common.response;

/**
 * userRealPrice tells whether the full price, not the intro price, was paid.
 */
public class CheckOrderBean extends BaseBean {
    public boolean userRealPrice;
}
