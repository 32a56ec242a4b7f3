package com.velnedor.meetchat.dating.common.holder;

import com.velnedor.meetchat.dating.cache.dao.Gift;

/**
 * A gift received during a call: level 0 means none, count is the sender's profile id and label
 * the gift to play.
 */
public class ValueTriple {
    public int level;
    public long count;
    public Gift label;
}
