/*
 * Holds the sender, content, media and timing fields common to chat rows, with a plain getter and
 * setter for each, while each subclass supplies the row key through getId. The class is abstract
 * and implements Parcelable, so each subclass must supply the parcel writing and reading. The two
 * @Ignore fields, translation and fromUserPro, live only in memory: Room neither writes nor reads
 * them, so they are empty on any item freshly loaded from the database.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.room.Ignore;

/**
 * A chat message as shown in the chat list: a received one (ChatCache) or one being sent
 * (SendCache). The fields are the columns both tables share.
 */
@Keep
public abstract class ChatItem implements Parcelable {
    /**
     * Protected rather than private so subclasses can read and write these directly, for example
     * when they write themselves to a parcel.
     */
    protected long fromUserId;
    protected long fromUserState;
    protected long fromUserVerify;
    protected String fromUserUsername;
    protected String fromUserFullname;
    protected String fromUserPhotoUrl;
    protected int msgType;
    protected String message;
    protected String imgUrl;
    protected int imgUnlocked;
    protected long stickerId;
    protected String stickerImgUrl;
    protected long giftId;
    protected String giftImgUrl;
    /**
     * seenAt, createAt and removeAt are kept as long numbers, while date and timeAgo hold separate
     * text beside them; no setter keeps the numeric and text forms in step, so a caller changing
     * one must update the other itself.
     */
    protected long seenAt;
    protected long createAt;
    protected String date;
    protected String timeAgo;
    protected long removeAt;
    protected long accountId;
    protected long chatId;
    protected long profileId;
    protected String linkIcon;
    protected String linkUrl;
    protected String msgTitle;
    protected String msgContent;
    /**
     * The message text in the reader's language, filled in when it is translated; not stored.
     */
    @Ignore
    protected String translation;
    /**
     * The sender's pro flag as a push delivers it; not stored.
     */
    @Ignore
    protected String fromUserPro;

    /**
     * Lets code that holds only a ChatItem tell items apart without knowing which subclass or
     * table each came from.
     */
    public abstract long getId();

    public void setFromUserPro(String fromUserPro) {
        this.fromUserPro = fromUserPro;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getFromUserState() {
        return fromUserState;
    }

    public void setFromUserState(long fromUserState) {
        this.fromUserState = fromUserState;
    }

    public long getFromUserVerify() {
        return fromUserVerify;
    }

    public void setFromUserVerify(long fromUserVerify) {
        this.fromUserVerify = fromUserVerify;
    }

    public String getFromUserUsername() {
        return fromUserUsername;
    }

    public void setFromUserUsername(String fromUserUsername) {
        this.fromUserUsername = fromUserUsername;
    }

    public String getFromUserFullname() {
        return fromUserFullname;
    }

    public void setFromUserFullname(String fromUserFullname) {
        this.fromUserFullname = fromUserFullname;
    }

    public String getFromUserPhotoUrl() {
        return fromUserPhotoUrl;
    }

    public void setFromUserPhotoUrl(String fromUserPhotoUrl) {
        this.fromUserPhotoUrl = fromUserPhotoUrl;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * imgUnlocked is an int rather than a boolean, so callers compare it with a number instead of
     * testing it as a flag.
     */
    public int getImgUnlocked() {
        return imgUnlocked;
    }

    public void setImgUnlocked(int imgUnlocked) {
        this.imgUnlocked = imgUnlocked;
    }

    public long getStickerId() {
        return stickerId;
    }

    public void setStickerId(long stickerId) {
        this.stickerId = stickerId;
    }

    public String getStickerImgUrl() {
        return stickerImgUrl;
    }

    public void setStickerImgUrl(String stickerImgUrl) {
        this.stickerImgUrl = stickerImgUrl;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public long getSeenAt() {
        return seenAt;
    }

    public void setSeenAt(long seenAt) {
        this.seenAt = seenAt;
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

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * Returns null until setTranslation is called on this instance, including right after loading
     * from the database, since the field is not a column.
     */
    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
