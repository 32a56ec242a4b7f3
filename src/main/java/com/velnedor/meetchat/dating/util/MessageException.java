/*
 * Checked exception with an optional message and no extra state.
 */
package com.velnedor.meetchat.dating.util;

public class MessageException extends Exception {
    private static final long serialVersionUID = 1L;

    public MessageException() {

    }

    public MessageException(String message) {
        super(message);
    }
}
