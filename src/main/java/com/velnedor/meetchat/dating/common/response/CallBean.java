package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.cache.Profile;

/**
 * A call, also sent as the JSON content of the call invitation: the caller uses myToken, the
 * callee peerToken; price is the coin cost.
 */
public class CallBean extends BaseBean {
    public String channel;
    public String chatId;
    public String myToken;
    public String peerToken;
    public long peerId;
    public long price;
    public Profile profile;
}
