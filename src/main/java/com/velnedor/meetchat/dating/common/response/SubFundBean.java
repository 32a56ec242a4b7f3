package com.velnedor.meetchat.dating.common.response;

/**
 * balance is the coin balance left after the spend.
 */
public class SubFundBean extends BaseBean {
    public int balance;
}
