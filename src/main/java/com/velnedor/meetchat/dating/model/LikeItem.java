/*
 * A DialogItem that wraps a list of Profile objects and is parceled as a typed list through
 * Profile.CREATOR.
 */
package com.velnedor.meetchat.dating.model;

import android.os.Parcel;

import com.velnedor.meetchat.dating.adapter.DialogItem;
import com.velnedor.meetchat.dating.cache.Profile;

import java.util.ArrayList;

public class LikeItem implements DialogItem {

    public static final Creator<LikeItem> CREATOR = new Creator<LikeItem>() {
        @Override
        public LikeItem createFromParcel(Parcel source) {
            return new LikeItem(source);
        }

        @Override
        public LikeItem[] newArray(int size) {
            return new LikeItem[size];
        }
    };
    ArrayList<Profile> likeData = new ArrayList<>();

    public LikeItem() {

    }

    /**
     * Returns the live list, so a caller's changes alter this item.
     */
    public ArrayList<Profile> getLikeData() {
        return this.likeData;
    }

    /**
     * Copies into the existing list instead of keeping the caller's list, and null just empties
     * it. For example, if a caller passes 3 profiles and later clears its own list, this item
     * still holds 3.
     */
    public void setLikeData(ArrayList<Profile> likeData) {
        if (likeData != null) {
            this.likeData.clear();
            this.likeData.addAll(likeData);
        } else {
            this.likeData.clear();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.likeData);
    }

    protected LikeItem(Parcel in) {
        // Replaces the initial empty list with one rebuilt from the typed list that writeToParcel
        // wrote.
        this.likeData = in.createTypedArrayList(Profile.CREATOR);
    }
}
