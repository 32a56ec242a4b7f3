/*
 * Adds a single field, cost, to the reply BaseBean inherits.
 */
package com.velnedor.meetchat.dating.common.response;

public class UnlockImageBean extends BaseBean {
    public int cost;
}
