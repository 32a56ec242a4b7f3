package com.velnedor.meetchat.dating.common.holder;

/**
 * Carries a task type; the balance screen refreshes the task row of that type.
 */
public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
