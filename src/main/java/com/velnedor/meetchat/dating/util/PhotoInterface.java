/*
 * Single-method callback that hands an integer action type to its implementer.
 */
package com.velnedor.meetchat.dating.util;

public interface PhotoInterface {

    void action(int type);
}
