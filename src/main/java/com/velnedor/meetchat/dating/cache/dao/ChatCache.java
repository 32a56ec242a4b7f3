/*
 * A chat message kept as a Room row and passed between Android components as a Parcelable. The id
 * declared here is the primary key, and the other message fields it writes and reads are inherited
 * from ChatItem.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Keep
@Entity
public class ChatCache extends ChatItem implements Parcelable {

    @PrimaryKey
    public long id;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Gives Room a public no-argument constructor to build rows from, since the Parcel constructor
     * below is protected.
     */
    public ChatCache() {
    }


    public static final int IMG_LOCKED = 0;
    public static final int IMG_UNLOCKED = 1;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one.
     * Adding or reordering a field here needs the same change there, or values shift into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.fromUserId);
        dest.writeLong(this.fromUserState);
        dest.writeLong(this.fromUserVerify);
        dest.writeString(this.fromUserUsername);
        dest.writeString(this.fromUserFullname);
        dest.writeString(this.fromUserPhotoUrl);
        dest.writeInt(this.msgType);
        dest.writeString(this.message);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.imgUnlocked);
        dest.writeLong(this.stickerId);
        dest.writeString(this.stickerImgUrl);
        dest.writeLong(this.giftId);
        dest.writeString(this.giftImgUrl);
        dest.writeLong(this.seenAt);
        dest.writeLong(this.createAt);
        dest.writeString(this.date);
        dest.writeString(this.timeAgo);
        dest.writeLong(this.removeAt);
        dest.writeString(this.translation);
        dest.writeLong(this.accountId);
        dest.writeLong(this.chatId);
        dest.writeLong(this.profileId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, with the same int, long or
     * String call for each one. fromUserState and fromUserVerify, for example, go both ways as
     * longs.
     */
    protected ChatCache(Parcel in) {
        this.id = in.readLong();
        this.fromUserId = in.readLong();
        this.fromUserState = in.readLong();
        this.fromUserVerify = in.readLong();
        this.fromUserUsername = in.readString();
        this.fromUserFullname = in.readString();
        this.fromUserPhotoUrl = in.readString();
        this.msgType = in.readInt();
        this.message = in.readString();
        this.imgUrl = in.readString();
        this.imgUnlocked = in.readInt();
        this.stickerId = in.readLong();
        this.stickerImgUrl = in.readString();
        this.giftId = in.readLong();
        this.giftImgUrl = in.readString();
        this.seenAt = in.readLong();
        this.createAt = in.readLong();
        this.date = in.readString();
        this.timeAgo = in.readString();
        this.removeAt = in.readLong();
        this.translation = in.readString();
        this.accountId = in.readLong();
        this.chatId = in.readLong();
        this.profileId = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild ChatCache objects, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<ChatCache> CREATOR = new Parcelable.Creator<ChatCache>() {
        @Override
        public ChatCache createFromParcel(Parcel source) {
            return new ChatCache(source);
        }

        @Override
        public ChatCache[] newArray(int size) {
            return new ChatCache[size];
        }
    };
}
