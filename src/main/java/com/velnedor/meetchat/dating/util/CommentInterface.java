/*
 * Callback invoked with an item position to run a comment action.
 */
package com.velnedor.meetchat.dating.util;

public interface CommentInterface {
        public void commentAction(int position);
    }
