/*
 * A card with no fields, reported as the NATIVE type with fixed id -1. Parceling writes and reads
 * nothing, so the CREATOR just returns a new empty instance.
 */
package com.velnedor.meetchat.dating.model;

import android.os.Parcel;

import androidx.annotation.Keep;

@Keep
public class NativeCard implements CardItem {
    @Override
    public TYPE getCardType() {
        return TYPE.NATIVE;
    }

    @Override
    public long getId() {
        return -1L;
    }

    public NativeCard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<NativeCard> CREATOR = new Creator<NativeCard>() {
        @Override
        public NativeCard createFromParcel(Parcel source) {
            return new NativeCard(source);
        }

        @Override
        public NativeCard[] newArray(int size) {
            return new NativeCard[size];
        }
    };

    /**
     * Reads nothing, which mirrors the empty writeToParcel.
     */
    protected NativeCard(Parcel in) {
    }


}
