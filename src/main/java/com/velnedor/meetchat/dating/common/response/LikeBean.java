package com.velnedor.meetchat.dating.common.response;

public class LikeBean extends BaseBean {
    public boolean myLike;
    /**
     * True when the other profile liked this account too.
     */
    public boolean match;
}
