package com.velnedor.meetchat.dating.common.holder;

/**
 * Posted on EventBus when a push reports a like: title is the liker's photo URL, subtitle the
 * liker's name.
 */
public class FieldBuilder {
    private String title;
    private String subtitle;
    private long userId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
