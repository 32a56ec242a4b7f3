package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.cache.dao.ChatCache;

/**
 * Reply of msg.new: the chat the message went to, the stored message and the balance left.
 */
public class SendBean extends BaseBean {
    public int balance;
    public long chatId;
    public ChatCache message;
}
