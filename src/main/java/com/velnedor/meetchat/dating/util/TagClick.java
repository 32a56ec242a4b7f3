/*
 * Callback interface that reports the text of a tag the user clicked.
 */
package com.velnedor.meetchat.dating.util;

public interface TagClick {
    void clickedTag(CharSequence text);
}
