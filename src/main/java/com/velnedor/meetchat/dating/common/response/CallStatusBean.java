package com.velnedor.meetchat.dating.common.response;

/**
 * endCall == 1 tells the call to end.
 */
public class CallStatusBean extends BaseBean {
    public long balance;
    public int endCall;
}
