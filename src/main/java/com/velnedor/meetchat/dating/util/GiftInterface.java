package com.velnedor.meetchat.dating.util;

/**
 * Callback for an action on the item at the given position.
 */
public interface GiftInterface {
        public void action(int position);
    }
