/*
 * Holds one conversation summary that can be stored as a Room table row and also written to a
 * Parcel to pass between Android components. Room reads and writes the private fields through the
 * getter and setter pairs, builds instances with the public no-argument constructor, and uses id
 * as the primary key. writeToParcel and the protected Parcel constructor move the same 26 fields
 * in the same order, and CREATOR lets the platform rebuild instances from that stream.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.velnedor.meetchat.dating.adapter.DialogItem;

@Keep
@Entity
public class DialogBean implements DialogItem {
    /**
     * This primary key has no autoGenerate, so the caller must supply id, and two beans with the
     * same id refer to the same row.
     */
    @PrimaryKey
    private long id;
    private long accountId;
    private long fromUserId;
    private long toUserId;
    private long fromUserId_lastView;
    private long toUserId_lastView;
    private long withUserId;
    private int withUserVerify;
    private int withUserState;
    /**
     * Stored by Room as a column; in a Parcel it travels as a single byte.
     */
    private boolean withUserOnline;
    private String withUserUsername;
    private String withUserFullname;
    private String withUserPhotoUrl;
    private int msgType;
    private String lastMessage;
    private String lastImage;
    private String lastMessageAgo;
    private long lastMessageCreateAt;
    private int newMessagesCount;
    private long createAt;
    private String date;
    private String timeAgo;
    private long removeAt;
    private String with_android_fcm_regId;
    private String with_ios_fcm_regId;
    private int withUserPro;



    /**
     * Room reaches each private field through a getter and setter named after the field, with
     * isWithUserOnline as the getter for the boolean.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getFromUserId_lastView() {
        return fromUserId_lastView;
    }

    public void setFromUserId_lastView(long fromUserId_lastView) {
        this.fromUserId_lastView = fromUserId_lastView;
    }

    public long getToUserId_lastView() {
        return toUserId_lastView;
    }

    public void setToUserId_lastView(long toUserId_lastView) {
        this.toUserId_lastView = toUserId_lastView;
    }

    public long getWithUserId() {
        return withUserId;
    }

    public void setWithUserId(long withUserId) {
        this.withUserId = withUserId;
    }

    public int getWithUserVerify() {
        return withUserVerify;
    }

    public void setWithUserVerify(int withUserVerify) {
        this.withUserVerify = withUserVerify;
    }

    public int getWithUserState() {
        return withUserState;
    }

    public void setWithUserState(int withUserState) {
        this.withUserState = withUserState;
    }

    public boolean isWithUserOnline() {
        return withUserOnline;
    }

    public void setWithUserOnline(boolean withUserOnline) {
        this.withUserOnline = withUserOnline;
    }

    public String getWithUserUsername() {
        return withUserUsername;
    }

    public void setWithUserUsername(String withUserUsername) {
        this.withUserUsername = withUserUsername;
    }

    public String getWithUserFullname() {
        return withUserFullname;
    }

    public void setWithUserFullname(String withUserFullname) {
        this.withUserFullname = withUserFullname;
    }

    public String getWithUserPhotoUrl() {
        return withUserPhotoUrl;
    }

    public void setWithUserPhotoUrl(String withUserPhotoUrl) {
        this.withUserPhotoUrl = withUserPhotoUrl;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastImage() {
        return lastImage;
    }

    public void setLastImage(String lastImage) {
        this.lastImage = lastImage;
    }

    public String getLastMessageAgo() {
        return lastMessageAgo;
    }

    public void setLastMessageAgo(String lastMessageAgo) {
        this.lastMessageAgo = lastMessageAgo;
    }

    public long getLastMessageCreateAt() {
        return lastMessageCreateAt;
    }

    public void setLastMessageCreateAt(long lastMessageCreateAt) {
        this.lastMessageCreateAt = lastMessageCreateAt;
    }

    public int getNewMessagesCount() {
        return newMessagesCount;
    }

    public void setNewMessagesCount(int newMessagesCount) {
        this.newMessagesCount = newMessagesCount;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public long getRemoveAt() {
        return removeAt;
    }

    public void setRemoveAt(long removeAt) {
        this.removeAt = removeAt;
    }

    public String getWith_android_fcm_regId() {
        return with_android_fcm_regId;
    }

    public void setWith_android_fcm_regId(String with_android_fcm_regId) {
        this.with_android_fcm_regId = with_android_fcm_regId;
    }

    public String getWith_ios_fcm_regId() {
        return with_ios_fcm_regId;
    }

    public void setWith_ios_fcm_regId(String with_ios_fcm_regId) {
        this.with_ios_fcm_regId = with_ios_fcm_regId;
    }

    public int getWithUserPro() {
        return withUserPro;
    }

    public void setWithUserPro(int withUserPro) {
        this.withUserPro = withUserPro;
    }

    /**
     * Gives an empty instance to be filled through the setters: every number starts at 0, the
     * boolean at false and every String at null.
     */
    public DialogBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor must read back exactly. A new
     * field must go at the same position in both methods, or every later value shifts into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.accountId);
        dest.writeLong(this.fromUserId);
        dest.writeLong(this.toUserId);
        dest.writeLong(this.fromUserId_lastView);
        dest.writeLong(this.toUserId_lastView);
        dest.writeLong(this.withUserId);
        dest.writeInt(this.withUserVerify);
        dest.writeInt(this.withUserState);
        // The boolean is written as one byte: 1 for true and 0 for false.
        dest.writeByte(this.withUserOnline ? (byte) 1 : (byte) 0);
        dest.writeString(this.withUserUsername);
        dest.writeString(this.withUserFullname);
        dest.writeString(this.withUserPhotoUrl);
        dest.writeInt(this.msgType);
        dest.writeString(this.lastMessage);
        dest.writeString(this.lastImage);
        dest.writeString(this.lastMessageAgo);
        dest.writeLong(this.lastMessageCreateAt);
        dest.writeInt(this.newMessagesCount);
        dest.writeLong(this.createAt);
        dest.writeString(this.date);
        dest.writeString(this.timeAgo);
        dest.writeLong(this.removeAt);
        dest.writeString(this.with_android_fcm_regId);
        dest.writeString(this.with_ios_fcm_regId);
        dest.writeInt(this.withUserPro);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a String written as null comes back
     * as null.
     */
    protected DialogBean(Parcel in) {
        this.id = in.readLong();
        this.accountId = in.readLong();
        this.fromUserId = in.readLong();
        this.toUserId = in.readLong();
        this.fromUserId_lastView = in.readLong();
        this.toUserId_lastView = in.readLong();
        this.withUserId = in.readLong();
        this.withUserVerify = in.readInt();
        this.withUserState = in.readInt();
        // Any non-zero byte reads as true.
        this.withUserOnline = in.readByte() != 0;
        this.withUserUsername = in.readString();
        this.withUserFullname = in.readString();
        this.withUserPhotoUrl = in.readString();
        this.msgType = in.readInt();
        this.lastMessage = in.readString();
        this.lastImage = in.readString();
        this.lastMessageAgo = in.readString();
        this.lastMessageCreateAt = in.readLong();
        this.newMessagesCount = in.readInt();
        this.createAt = in.readLong();
        this.date = in.readString();
        this.timeAgo = in.readString();
        this.removeAt = in.readLong();
        this.with_android_fcm_regId = in.readString();
        this.with_ios_fcm_regId = in.readString();
        this.withUserPro = in.readInt();
    }

    /**
     * Rebuilds a bean from a Parcel through the protected constructor and makes typed arrays of
     * DialogBean.
     */
    public static final Parcelable.Creator<DialogBean> CREATOR = new Parcelable.Creator<DialogBean>() {
        @Override
        public DialogBean createFromParcel(Parcel source) {
            return new DialogBean(source);
        }

        @Override
        public DialogBean[] newArray(int size) {
            // Returns an array with size slots, all null.
            return new DialogBean[size];
        }
    };
}
