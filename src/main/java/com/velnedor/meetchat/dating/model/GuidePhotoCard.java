/*
 * A card with no fields, reported as GUIDE_PHOTO with the fixed id -2. Its type alone carries its
 * meaning, so parceling stores nothing and the CREATOR just builds a fresh instance.
 */
package com.velnedor.meetchat.dating.model;

import android.os.Parcel;

import androidx.annotation.Keep;

@Keep
public class GuidePhotoCard implements CardItem {

    public static final Creator<GuidePhotoCard> CREATOR = new Creator<GuidePhotoCard>() {
        @Override
        public GuidePhotoCard createFromParcel(Parcel source) {
            return new GuidePhotoCard(source);
        }

        @Override
        public GuidePhotoCard[] newArray(int size) {
            return new GuidePhotoCard[size];
        }
    };

    public GuidePhotoCard() {
        super();
    }

    @Override
    public TYPE getCardType() {
        return TYPE.GUIDE_PHOTO;
    }

    @Override
    public long getId() {
        return -2L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches the empty Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected GuidePhotoCard(Parcel in) {

    }
}
