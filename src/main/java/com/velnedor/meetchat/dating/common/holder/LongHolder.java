package com.velnedor.meetchat.dating.common.holder;

/**
 * Posted on EventBus with the id of a profile the user disliked.
 */
public class LongHolder {
    private long value;

    public LongHolder(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
