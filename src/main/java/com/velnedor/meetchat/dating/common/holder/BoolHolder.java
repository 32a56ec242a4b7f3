package com.velnedor.meetchat.dating.common.holder;

/**
 * Posted on EventBus when the user's VIP state changes; value is true once the user became VIP.
 */
public class BoolHolder {
    public boolean value;

    public BoolHolder(boolean value) {
        this.value = value;
    }
}
