/*
 * Holds a generic single-method callback that delivers one result value.
 */
package com.velnedor.meetchat.dating.util;

public class WeCallback {

    public interface Callback<T> {
        void onCallback(T result);
    }

}
