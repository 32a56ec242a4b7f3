package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.cache.dao.ChatCache;

import java.util.List;

/**
 * hasGap tells that the cached messages are too old to join the new ones.
 */
public class ChatListBean extends BaseBean {
    public long chatId;
    public boolean match;
    public boolean hasGap;
    public int newMessagesCount;
    public List<ChatCache> messages;
}
