/*
 * A Room row for a chat message still on its way to the server, built on ChatItem's message fields
 * with its own auto id, send status and local photo path. It is also a Parcelable, so it can be
 * passed between Android components. writeToParcel and the Parcel constructor form a pair: they
 * must list the same fields in the same order with the same types. Android rebuilds instances
 * through CREATOR.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A message the user is sending, kept until the server has it. status: 1 sending, 0 sent, -1
 * failed; path is the local file of a photo message.
 */
@Keep
@Entity
public class SendCache extends ChatItem implements Parcelable {

    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and assigns the next row id, so
     * a new message should be inserted with id 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private int status;
    private String path;

    /**
     * Overrides ChatItem's getId, so code holding this as a ChatItem gets this table's local row
     * id.
     */
    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public SendCache() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Own fields go first, then the inherited ChatItem fields. fromUserState and fromUserVerify
     * are written as long, and msgType and imgUnlocked as int, so the reads must use those same
     * types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.path);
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
     * Reads fields in the same order writeToParcel wrote them.
     */
    protected SendCache(Parcel in) {
        // Reading one field with the wrong type or out of order shifts every later field, and the
        // object comes back with mixed-up values.
        this.id = in.readLong();
        this.status = in.readInt();
        this.path = in.readString();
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
     * Android looks this field up by the name CREATOR, so it must stay public static final under
     * that name.
     */
    public static final Parcelable.Creator<SendCache> CREATOR = new Parcelable.Creator<SendCache>() {
        @Override
        public SendCache createFromParcel(Parcel source) {
            return new SendCache(source);
        }

        @Override
        public SendCache[] newArray(int size) {
            // Returns an array of the given size that holds only nulls, for the platform to fill.
            return new SendCache[size];
        }
    };
}
