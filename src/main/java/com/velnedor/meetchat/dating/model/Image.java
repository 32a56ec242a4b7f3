/*
 * Photo record that moves three ways. The JSON constructor fills it from a server object, Room
 * stores and reloads it through the no-argument constructor and the setters and getters, and
 * writeToParcel with the Parcel constructor carries it between components. The JSON constructor is
 * marked @Ignore, so Room does not build rows with it. width and height travel through JSON and
 * parcels but have no column and no setter, so an Image loaded from the database reports 0 for
 * both. writeToParcel and the Parcel constructor handle the same 32 values in one order, and any
 * new field must keep that order on both sides.
 */
package com.velnedor.meetchat.dating.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

/**
 * A photo of a user. The JSON keys the server sends are the field names, which are also the column
 * names.
 */
@Keep
@Entity
public class Image implements Parcelable {
    /**
     * The server's id is the row key, so two JSON objects with the same id map to the same row.
     */
    @PrimaryKey
    private long id;
    private long fromUserId;
    private int createAt;
    private int likesCount;
    private int commentsCount;
    private int accessMode;
    private int fromUserVerify;
    private int fromUserAllowPhotosComments;
    private int fromUserSex;
    private int fromUserAge;
    /**
     * timeAgo and date are kept as the server's text; nothing here derives them from createAt.
     */
    private String timeAgo;
    private String date;
    private String comment;
    private String imgUrl;
    private String previewImgUrl;
    private String originImgUrl;
    private String fromUserUsername;
    private String fromUserFullname;
    private String fromUserCity;
    private String fromUserPhotoUrl;
    private String area;
    private String country;
    private String city;
    private String videoUrl;
    private String previewVideoImgUrl;
    private int itemType;
    private double lat;
    private double lng;
    private boolean myLike;
    private boolean imgUnlocked;
    /**
     * Pixel size of the photo as sent by the server; not stored.
     */
    @Ignore
    private int width;
    /**
     * Like width, set only from JSON or a parcel and never stored as a column.
     */
    @Ignore
    private int height;

    /**
     * Room builds instances through this constructor and then fills each column through its
     * setter.
     */
    public Image() {
    }

    /**
     * A missing key leaves its default: 0, false, or "" for text.
     */
    @Ignore
    public Image(JSONObject json) {
        // optLong and optInt also coerce numeric text, so "id":"42" gives 42. A fraction is
        // truncated, so 3.7 gives 3, and text that is not a number leaves 0.
        this.id = json.optLong("id");
        this.fromUserId = json.optLong("fromUserId");
        this.createAt = json.optInt("createAt");
        this.likesCount = json.optInt("likesCount");
        this.commentsCount = json.optInt("commentsCount");
        this.accessMode = json.optInt("accessMode");
        this.fromUserVerify = json.optInt("fromUserVerify");
        this.fromUserAllowPhotosComments = json.optInt("fromUserAllowPhotosComments");
        this.fromUserSex = json.optInt("fromUserSex");
        this.fromUserAge = json.optInt("fromUserAge");
        // optString turns any present value into text: a number 5 gives "5", and a JSON null gives
        // the text "null" rather than "".
        this.timeAgo = json.optString("timeAgo");
        this.date = json.optString("date");
        this.comment = json.optString("comment");
        this.imgUrl = json.optString("imgUrl");
        this.previewImgUrl = json.optString("previewImgUrl");
        this.originImgUrl = json.optString("originImgUrl");
        this.fromUserUsername = json.optString("fromUserUsername");
        this.fromUserFullname = json.optString("fromUserFullname");
        this.fromUserCity = json.optString("fromUserCity");
        this.fromUserPhotoUrl = json.optString("fromUserPhotoUrl");
        this.area = json.optString("area");
        this.country = json.optString("country");
        this.city = json.optString("city");
        this.videoUrl = json.optString("videoUrl");
        this.previewVideoImgUrl = json.optString("previewVideoImgUrl");
        this.itemType = json.optInt("itemType");
        // The explicit 0 matters because optDouble without a fallback returns NaN for an absent
        // key, which would then be stored and parcelled as NaN.
        this.lat = json.optDouble("lat", 0);
        this.lng = json.optDouble("lng", 0);
        // optBoolean also accepts the strings "true" and "false" in any letter case; any other
        // value, or an absent key, gives false.
        this.myLike = json.optBoolean("myLike");
        this.imgUnlocked = json.optBoolean("imgUnlocked");
        // An absent size gives 0, the same value an Image loaded from the database reports.
        this.width = json.optInt("width");
        this.height = json.optInt("height");
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getCreateAt() {
        return createAt;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(int accessMode) {
        this.accessMode = accessMode;
    }

    public int getFromUserVerify() {
        return fromUserVerify;
    }

    public void setFromUserVerify(int fromUserVerify) {
        this.fromUserVerify = fromUserVerify;
    }

    public int getFromUserAllowPhotosComments() {
        return fromUserAllowPhotosComments;
    }

    public void setFromUserAllowPhotosComments(int fromUserAllowPhotosComments) {
        this.fromUserAllowPhotosComments = fromUserAllowPhotosComments;
    }

    public int getFromUserSex() {
        return fromUserSex;
    }

    public void setFromUserSex(int fromUserSex) {
        this.fromUserSex = fromUserSex;
    }

    public int getFromUserAge() {
        return fromUserAge;
    }

    public void setFromUserAge(int fromUserAge) {
        this.fromUserAge = fromUserAge;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public void setPreviewImgUrl(String previewImgUrl) {
        this.previewImgUrl = previewImgUrl;
    }

    public String getOriginImgUrl() {
        return originImgUrl;
    }

    public void setOriginImgUrl(String originImgUrl) {
        this.originImgUrl = originImgUrl;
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

    public String getFromUserCity() {
        return fromUserCity;
    }

    public void setFromUserCity(String fromUserCity) {
        this.fromUserCity = fromUserCity;
    }

    public String getFromUserPhotoUrl() {
        return fromUserPhotoUrl;
    }

    public void setFromUserPhotoUrl(String fromUserPhotoUrl) {
        this.fromUserPhotoUrl = fromUserPhotoUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPreviewVideoImgUrl() {
        return previewVideoImgUrl;
    }

    public void setPreviewVideoImgUrl(String previewVideoImgUrl) {
        this.previewVideoImgUrl = previewVideoImgUrl;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isMyLike() {
        return myLike;
    }

    public void setMyLike(boolean myLike) {
        this.myLike = myLike;
    }

    public boolean isImgUnlocked() {
        return imgUnlocked;
    }

    public void setImgUnlocked(boolean imgUnlocked) {
        this.imgUnlocked = imgUnlocked;
    }

    /**
     * With no setter, only the JSON and Parcel constructors can give a non-zero size, and only if
     * the server sent one.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes below is the parcel format. The Parcel constructor reads in exactly
        // this order, and any mismatch shifts every later value into the wrong field.
        dest.writeLong(this.id);
        dest.writeLong(this.fromUserId);
        dest.writeInt(this.createAt);
        dest.writeInt(this.likesCount);
        dest.writeInt(this.commentsCount);
        dest.writeInt(this.accessMode);
        dest.writeInt(this.fromUserVerify);
        dest.writeInt(this.fromUserAllowPhotosComments);
        dest.writeInt(this.fromUserSex);
        dest.writeInt(this.fromUserAge);
        // writeString accepts null, as a row whose text column is null holds, and readString
        // returns it as null again.
        dest.writeString(this.timeAgo);
        dest.writeString(this.date);
        dest.writeString(this.comment);
        dest.writeString(this.imgUrl);
        dest.writeString(this.previewImgUrl);
        dest.writeString(this.originImgUrl);
        dest.writeString(this.fromUserUsername);
        dest.writeString(this.fromUserFullname);
        dest.writeString(this.fromUserCity);
        dest.writeString(this.fromUserPhotoUrl);
        dest.writeString(this.area);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.videoUrl);
        dest.writeString(this.previewVideoImgUrl);
        dest.writeInt(this.itemType);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        // Each boolean goes as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.myLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.imgUnlocked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them.
     */
    protected Image(Parcel in) {
        this.id = in.readLong();
        this.fromUserId = in.readLong();
        this.createAt = in.readInt();
        this.likesCount = in.readInt();
        this.commentsCount = in.readInt();
        this.accessMode = in.readInt();
        this.fromUserVerify = in.readInt();
        this.fromUserAllowPhotosComments = in.readInt();
        this.fromUserSex = in.readInt();
        this.fromUserAge = in.readInt();
        this.timeAgo = in.readString();
        this.date = in.readString();
        this.comment = in.readString();
        this.imgUrl = in.readString();
        this.previewImgUrl = in.readString();
        this.originImgUrl = in.readString();
        this.fromUserUsername = in.readString();
        this.fromUserFullname = in.readString();
        this.fromUserCity = in.readString();
        this.fromUserPhotoUrl = in.readString();
        this.area = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.videoUrl = in.readString();
        this.previewVideoImgUrl = in.readString();
        this.itemType = in.readInt();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.myLike = in.readByte() != 0;
        this.imgUnlocked = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels an Image, so the
     * field must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            // Used when a parcel holds a typed Image array; the slots start null and are filled by
            // createFromParcel.
            return new Image[size];
        }
    };
}
