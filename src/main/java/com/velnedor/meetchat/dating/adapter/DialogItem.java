/*
 * Marker interface adding no methods; implementors must be Parcelable.
 */
package com.velnedor.meetchat.dating.adapter;

import android.os.Parcelable;

public interface DialogItem extends Parcelable {
}
