/*
 * A card model holding an optional icon resource id, a title and body text, reported as the GUIDE
 * card type with a fixed id of -1. It is built with the no-argument constructor plus setters, then
 * copied across a Parcel. writeToParcel writes the three fields, and the CREATOR rebuilds a copy
 * through the protected Parcel constructor.
 */
package com.velnedor.meetchat.dating.model;

import android.os.Parcel;

import androidx.annotation.Keep;

@Keep
public class GuideCard implements CardItem {
    /**
     * Stays 0 until set, and Android never assigns 0 as a real resource id.
     */
    private int iconResId = 0;
    private String title;
    private String content;

    public static final Creator<GuideCard> CREATOR = new Creator<GuideCard>() {
        @Override
        public GuideCard createFromParcel(Parcel in) {
            return new GuideCard(in);
        }

        @Override
        public GuideCard[] newArray(int size) {
            return new GuideCard[size];
        }
    };

    public GuideCard() {

    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public TYPE getCardType() {
        return TYPE.GUIDE;
    }

    @Override
    public long getId() {
        return -1L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconResId);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    /**
     * Reads int, string, string in the same order writeToParcel writes them; changing only one of
     * the two orders corrupts the copy.
     */
    protected GuideCard(Parcel in) {
        this.iconResId = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
    }
}
