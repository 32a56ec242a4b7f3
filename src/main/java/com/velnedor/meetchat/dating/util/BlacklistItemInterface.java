/*
 * Callback that asks its implementer to remove the item at an index.
 */
package com.velnedor.meetchat.dating.util;

public interface BlacklistItemInterface {
        public void remove(int index);
    }
