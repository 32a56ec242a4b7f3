package com.velnedor.meetchat.dating.common.response;

/**
 * Reply of a check-in: the coins it rewarded.
 */
public class CheckInBean extends BaseBean {
    public int coins;
}
