package com.velnedor.meetchat.dating.common.response;

/**
 * Check-in status; its fields, and CoinListBean, are those of model.CheckInBean.
 */
public class CheckStatusBean extends com.velnedor.meetchat.dating.model.CheckInBean {
}
