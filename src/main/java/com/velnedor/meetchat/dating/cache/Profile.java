/*
 * Holds one user's profile as data. Most values are public fields read directly, and some also
 * have getters and setters. Three int flags become booleans: isVerify, isBot and isProMode are
 * true for any value above 0. As a CardItem it reports the PROFILE card type and uses its id as
 * the card id. CardItem also brings in Parcelable, whose methods here send the whole profile as
 * one Gson JSON string and parse it back. @Ignore keeps the publicPhotos and insPhotos lists out
 * of Room, and they have getters only.
 */
package com.velnedor.meetchat.dating.cache;

import android.os.Parcel;

import androidx.annotation.Keep;
import androidx.room.Ignore;

import com.velnedor.meetchat.dating.model.CardItem;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.model.TagGroup;
import com.velnedor.meetchat.dating.model.UserPhotoBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as the server sends it. Field names are the JSON keys and, embedded in
 * ProfileCache, the column names, so renaming one changes both.
 */
@Keep
public class Profile implements CardItem {
    /**
     * Returned by getId as the card id, and used by ChatActivity.intentFromProfile as the other
     * user's id.
     */
    public long id;
    /**
     * ChatActivity copies gcm_regid into ChatInfo.androidRegId and ios_fcm_regid into
     * ChatInfo.iosRegId.
     */
    public String gcm_regid;
    public String ios_fcm_regid;
    /**
     * An int flag. The field and the isBot() method share a name, which Java allows because one is
     * a method.
     */
    public int isBot;
    public int ghost;
    public int vip;
    /**
     * Copied as is into ChatInfo.pro; isProMode() reads any value above 0 as pro.
     */
    public int pro;
    public long pro_create_at;
    public int rating;
    public int feeling;
    public int received_hi_photo_index;
    public int state;
    public int photoInvalid;
    public int priority;
    public int reviewed;
    public int sex;
    public int sex_orientation;
    public int age;
    public int height;
    public int weight;
    public int year;
    public int month;
    public int day;
    public double lat;
    public double lng;
    public int tags_count;
    public float distance;
    public String username;
    public String fullname;
    public String location;
    public String country_code;
    public String city;
    public String occupation;
    public String smoking;
    public String drinking;
    public String education;
    public String relationship;
    public String bodytype;
    public String bio;
    public String fb_page;
    public String instagram_page;
    public int verify;
    public String lowPhotoUrl;
    public String bigPhotoUrl;
    public String normalPhotoUrl;
    public String normalCoverUrl;
    public String originCoverUrl;
    public String coverPosition;
    public int iStatus;
    public int iPoliticalViews;
    public int iWorldView;
    public int iPersonalPriority;
    public int iImportantInOthers;
    public int iSmokingViews;
    public int iAlcoholViews;
    public int iLooking;
    public int iInterested;
    public int allowPhotosComments;
    public int allowMessages;
    public int allowShowMe;
    public int allowShowMyBirthday;
    public int allowShowMyInfo;
    public int allowShowMyGallery;
    public int allowShowMyFriends;
    public int allowShowMyLikes;
    public int allowShowMyGifts;
    public int allowShowMyAge;
    public int allowShowMySexOrientation;
    public int allowShowOnline;
    public int friendsCount;
    public int photosCount;
    public int publicPhotosCount;
    public int insPhotosCount;
    public int likesCount;
    public int giftsCount;
    public int matchesCount;
    public boolean follower;
    public boolean friend;
    /**
     * Read through isMatch(), which ChatActivity copies into ChatInfo.matched.
     */
    public boolean match;
    public boolean inBlackList;
    public boolean follow;
    public boolean blocked;
    public boolean myLike;
    public long createAt;
    public String createDate;
    public long lastAuthorize;
    public String lastAuthorizeDate;
    public String lastAuthorizeTimeAgo;
    public boolean online;
    public boolean unlocked;
    public String userType;
    /**
     * Gson creates a Profile through the no-argument constructor, so this initializer runs and
     * tags stays an empty list when the JSON has no tags key. A JSON null, or setTags(null), still
     * leaves it null.
     */
    private List<TagGroup> tags = new ArrayList<>();

    /**
     * Sent with a profile but not cached.
     */
    @Ignore
    private List<Image> publicPhotos;
    @Ignore
    private List<UserPhotoBean.InsPhoto> insPhotos;

    public Profile() {
    }

    @Override
    public TYPE getCardType() {
        return TYPE.PROFILE;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<TagGroup> getTags() {
        return tags;
    }

    public void setTags(List<TagGroup> tags) {
        this.tags = tags;
    }

    /**
     * There is no initializer, so this is null unless the JSON carried publicPhotos.
     */
    public List<Image> getPublicPhotos() {
        return publicPhotos;
    }

    /**
     * Null unless the JSON carried insPhotos. insPhotosCount is a separate field and is not
     * computed from this list.
     */
    public List<UserPhotoBean.InsPhoto> getInsPhotos() {
        return insPhotos;
    }

    public String getFullname() {
        return fullname;
    }

    public String getUsername() {
        return username;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getLowPhotoUrl() {
        return lowPhotoUrl;
    }

    public String getNormalPhotoUrl() {
        return normalPhotoUrl;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getBio() {
        return bio;
    }

    public String getBodytype() {
        return bodytype;
    }

    public String getDrinking() {
        return drinking;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getEducation() {
        return education;
    }

    public String getRelationship() {
        return relationship;
    }

    public int getHeight() {
        return height;
    }

    public float getDistance() {
        return distance;
    }

    public int getState() {
        return state;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Returns the stored count field, not the size of any list in this object.
     */
    public int getPhotosCount() {
        return photosCount;
    }

    public int getPublicPhotosCount() {
        return publicPhotosCount;
    }

    public int getInsPhotosCount() {
        return insPhotosCount;
    }

    public boolean isMatch() {
        return match;
    }

    public boolean isMyLike() {
        return myLike;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLowPhotoUrl(String lowPhotoUrl) {
        this.lowPhotoUrl = lowPhotoUrl;
    }

    public void setNormalPhotoUrl(String normalPhotoUrl) {
        this.normalPhotoUrl = normalPhotoUrl;
    }

    public void setGcm_regid(String gcm_regid) {
        this.gcm_regid = gcm_regid;
    }

    public void setIos_fcm_regid(String ios_fcm_regid) {
        this.ios_fcm_regid = ios_fcm_regid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public void setMyLike(boolean myLike) {
        this.myLike = myLike;
    }

    public void setInsPhotosCount(int insPhotosCount) {
        this.insPhotosCount = insPhotosCount;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    /**
     * Any positive verify counts, and 0 or a negative means not verified; for example, verify = 2
     * gives true.
     */
    public boolean isVerify() {
        return verify > 0;
    }

    /**
     * Same rule as isVerify: isBot = 1 gives true, and 0 gives false.
     */
    public boolean isBot() {
        return isBot > 0;
    }

    /**
     * Same positive test on pro: pro = 0 is not pro mode, and pro = 1 is.
     */
    public boolean isProMode() {
        return pro > 0;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    /**
     * The parcel carries the profile's JSON form, so it always holds every field listed above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses a default Gson, which leaves null fields out of the JSON. It still writes the
        // @Ignore photo lists, since @Ignore only concerns Room. For example, a profile with tags
        // set to null is written without a tags key, so createFromParcel builds it through the
        // constructor and it comes back with an empty tags list.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            // Must read the single string written above; any other data in the parcel would break
            // the JSON parse.
            return new Gson().fromJson(source.readString(), Profile.class);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
