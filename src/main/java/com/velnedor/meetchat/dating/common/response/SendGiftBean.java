package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.cache.dao.ChatCache;

/**
 * The gift arrives as a chat message; balance is what is left after its cost.
 */
public class SendGiftBean extends BaseBean {
    public int balance;
    public ChatCache message;
}
