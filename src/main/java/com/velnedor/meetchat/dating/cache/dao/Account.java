/*
 * Holds the signed-in user's profile, privacy and notification settings, counters and purchase
 * state in one object. The same object is the Gson target for the server reply and the Room row of
 * the Account table. Every field is a plain value with paired accessors and no checks, so whatever
 * the server or a caller sets is stored and persisted as given. AccountDao_Impl binds its insert
 * through the getters and fills a loaded row through the setters, but it touches accessToken and
 * accountId directly as public fields. saveData passes the whole object to that DAO through the
 * WeDataBase singleton, so each save rewrites every column of the row with the same id.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.model.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's account as the server sends it. A field's name is its JSON key (but status,
 * which the server sends as "bio") and its column name.
 */
@Keep
@Entity
public class Account {
    /**
     * Starts as an empty string rather than null for an object made with new Account(). Gson keeps
     * that start value when the reply has no accessToken key, because the class has a no-argument
     * constructor. The value can still become null through the setter, a JSON null or a database
     * read, which is why the DAO checks for null before binding. The DAO reads and writes this
     * field directly, not through the accessors below.
     */
    public String accessToken = "";
    /**
     * Public and stored in its own column, but it is not the key. Lookups, replaces and deletes in
     * the DAO all go by id, so two objects with equal accountId and different id end up as two
     * rows. Defaults to 0 when never set.
     */
    public long accountId;
    @PrimaryKey
    private long id;
    /**
     * Like every String field below, these start as null and are stored as SQL NULL until given a
     * value; accessToken is the only String with a non-null start value.
     */
    private String gcm_regid;
    private String ios_fcm_regid;
    /**
     * The int fields cannot hold null, so a key missing from the server reply leaves 0 and the row
     * stores 0. Code that reads them cannot tell a missing value from a real zero.
     */
    private int is_bot;
    private int admob;
    private int ghost;
    private String ghost_create_at;
    /**
     * vip and its time are Strings while pro is an int, so the DAO binds vip with bindString into
     * a TEXT column and pro with bindLong into an INTEGER one. Changing any field's type here
     * changes the Room schema and needs matching edits in the DAO's bind and read code.
     */
    private String vip;
    private String vip_create_at;
    private int pro;
    private String pro_create_at;
    private String feeling;
    private String received_hi_photo_index;
    private String gcm;
    private int balance;
    private String priority;
    private String reviewed;
    private int free_messages_count;
    private String fb_id;
    private String google_id;
    private String rating;
    private int state;
    private int photoInvalid;
    private String regtime;
    private String ip_addr;
    private String username;
    private String fullname;
    private String location;
    private String country_code;
    private String city;
    private String occupation;
    private String smoking;
    private String drinking;
    private String education;
    private String relationship;
    private String bodytype;
    @SerializedName("bio")
    private String status;
    private String fb_page;
    private String instagram_page;
    private int verify;
    private String email;
    private String emailVerify;
    private int sex;
    private int sex_orientation;
    private int age;
    private int height;
    private String weight;
    /**
     * year, month and day are three independent ints beside age. Nothing in this class derives one
     * from the others, so setting one leaves the rest unchanged.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Bound with bindDouble and read with getDouble, so the coordinates keep full double
     * precision. An unset coordinate is 0.0, the same as a real zero.
     */
    private double lat;
    private double lng;
    private String language;
    private String lowPhotoUrl;
    private String normalPhotoUrl;
    private String bigPhotoUrl;
    private String coverUrl;
    private String originCoverUrl;
    /**
     * The i-prefixed fields keep that prefix in their accessors (getIStatus, setIStatus and so
     * on), and the DAO calls these exact names. Renaming an accessor means editing AccountDao_Impl
     * too.
     */
    private String iStatus;
    private String iPoliticalViews;
    private String iWorldView;
    private String iPersonalPriority;
    private String iImportantInOthers;
    private String iSmokingViews;
    private String iAlcoholViews;
    private String iLooking;
    private String iInterested;
    /**
     * Each allow* setting is a plain int stored as an INTEGER column, and this class enforces no
     * range. allowCommentReplyGCM is the one String among them and goes to a TEXT column.
     */
    private int allowShowMe;
    private int allowShowMyInfo;
    private int allowShowMyGallery;
    private int allowShowMyFriends;
    private int allowShowMyLikes;
    private int allowShowMyGifts;
    private int allowShowMyAge;
    private int allowShowMySexOrientation;
    private int allowShowOnline;
    private int allowPhotosComments;
    private int allowComments;
    private int allowMessages;
    private int allowLikesGCM;
    private int allowMatchesGCM;
    private int allowGiftsGCM;
    private int allowCommentsGCM;
    private int allowFollowersGCM;
    private int allowMessagesGCM;
    private String allowCommentReplyGCM;
    private String lastAuthorize;
    private String lastAuthorizeDate;
    private String lastAuthorizeTimeAgo;
    /**
     * The only boolean field. The DAO stores it as 1 or 0 and reads any non-zero value back as
     * true.
     */
    private boolean online;
    /**
     * The counts are mixed types. friendsCount, publicPhotosCount, likesCount, matchesCount and
     * giftsCount are Strings that may be null and need parsing before arithmetic; the rest are
     * ints.
     */
    private String friendsCount;
    private int photosCount;
    private String publicPhotosCount;
    private int insPhotosCount;
    private String likesCount;
    private String matchesCount;
    private String giftsCount;
    private String phone;
    private int notificationsCount;
    private int guestsCount;
    private int newFriendsCount;
    private int newMatchesCount;
    private int messagesCount;
    /**
     * A long, so it is bound and read without passing through int.
     */
    private long revenue;
    private int free_call_count;
    private int free_call_dur;
    private String userType;
    /**
     * Starts as an empty, mutable list, so getTags is non-null for a fresh object. setTags, Gson
     * or a database read can replace it with another list or with whatever the converter returns.
     * The DAO's TagGroupConverter stores it as one text column, not as separate rows.
     */
    private List<TagGroup> tags = new ArrayList<>();
    /**
     * This class never sets it itself, so it stays 0 unless a caller or the server reply supplies
     * it.
     */
    private long timeStamp;

    /**
     * The DAO bypasses this getter and its setter and uses the public field directly. Logic added
     * to either accessor would not run on save or load.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * This value decides which row saveData overwrites and which row the DAO's delete removes.
     * Changing it before saving writes a second row instead of updating the first.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGcm_regid() {
        return gcm_regid;
    }

    public void setGcm_regid(String gcm_regid) {
        this.gcm_regid = gcm_regid;
    }

    public String getIos_fcm_regid() {
        return ios_fcm_regid;
    }

    public void setIos_fcm_regid(String ios_fcm_regid) {
        this.ios_fcm_regid = ios_fcm_regid;
    }

    public int getIs_bot() {
        return is_bot;
    }

    public void setIs_bot(int is_bot) {
        this.is_bot = is_bot;
    }

    public int getAdmob() {
        return admob;
    }

    public void setAdmob(int admob) {
        this.admob = admob;
    }

    public int getGhost() {
        return ghost;
    }

    public void setGhost(int ghost) {
        this.ghost = ghost;
    }

    public String getGhost_create_at() {
        return ghost_create_at;
    }

    public void setGhost_create_at(String ghost_create_at) {
        this.ghost_create_at = ghost_create_at;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVip_create_at() {
        return vip_create_at;
    }

    public void setVip_create_at(String vip_create_at) {
        this.vip_create_at = vip_create_at;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public String getPro_create_at() {
        return pro_create_at;
    }

    public void setPro_create_at(String pro_create_at) {
        this.pro_create_at = pro_create_at;
    }

    public String getFeeling() {
        return feeling;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public String getReceived_hi_photo_index() {
        return received_hi_photo_index;
    }

    public void setReceived_hi_photo_index(String received_hi_photo_index) {
        this.received_hi_photo_index = received_hi_photo_index;
    }

    public String getGcm() {
        return gcm;
    }

    public void setGcm(String gcm) {
        this.gcm = gcm;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getReviewed() {
        return reviewed;
    }

    public void setReviewed(String reviewed) {
        this.reviewed = reviewed;
    }

    public int getFree_messages_count() {
        return free_messages_count;
    }

    public void setFree_messages_count(int free_messages_count) {
        this.free_messages_count = free_messages_count;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPhotoInvalid() {
        return photoInvalid;
    }

    public void setPhotoInvalid(int photoInvalid) {
        this.photoInvalid = photoInvalid;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getIp_addr() {
        return ip_addr;
    }

    public void setIp_addr(String ip_addr) {
        this.ip_addr = ip_addr;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getDrinking() {
        return drinking;
    }

    public void setDrinking(String drinking) {
        this.drinking = drinking;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getBodytype() {
        return bodytype;
    }

    public void setBodytype(String bodytype) {
        this.bodytype = bodytype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFb_page() {
        return fb_page;
    }

    public void setFb_page(String fb_page) {
        this.fb_page = fb_page;
    }

    public String getInstagram_page() {
        return instagram_page;
    }

    public void setInstagram_page(String instagram_page) {
        this.instagram_page = instagram_page;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailVerify() {
        return emailVerify;
    }

    public void setEmailVerify(String emailVerify) {
        this.emailVerify = emailVerify;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex_orientation() {
        return sex_orientation;
    }

    public void setSex_orientation(int sex_orientation) {
        this.sex_orientation = sex_orientation;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLowPhotoUrl() {
        return lowPhotoUrl;
    }

    public void setLowPhotoUrl(String lowPhotoUrl) {
        this.lowPhotoUrl = lowPhotoUrl;
    }

    public String getNormalPhotoUrl() {
        return normalPhotoUrl;
    }

    public void setNormalPhotoUrl(String normalPhotoUrl) {
        this.normalPhotoUrl = normalPhotoUrl;
    }

    public String getBigPhotoUrl() {
        return bigPhotoUrl;
    }

    public void setBigPhotoUrl(String bigPhotoUrl) {
        this.bigPhotoUrl = bigPhotoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getOriginCoverUrl() {
        return originCoverUrl;
    }

    public void setOriginCoverUrl(String originCoverUrl) {
        this.originCoverUrl = originCoverUrl;
    }

    public String getIStatus() {
        return iStatus;
    }

    public void setIStatus(String iStatus) {
        this.iStatus = iStatus;
    }

    public String getIPoliticalViews() {
        return iPoliticalViews;
    }

    public void setIPoliticalViews(String iPoliticalViews) {
        this.iPoliticalViews = iPoliticalViews;
    }

    public String getIWorldView() {
        return iWorldView;
    }

    public void setIWorldView(String iWorldView) {
        this.iWorldView = iWorldView;
    }

    public String getIPersonalPriority() {
        return iPersonalPriority;
    }

    public void setIPersonalPriority(String iPersonalPriority) {
        this.iPersonalPriority = iPersonalPriority;
    }

    public String getIImportantInOthers() {
        return iImportantInOthers;
    }

    public void setIImportantInOthers(String iImportantInOthers) {
        this.iImportantInOthers = iImportantInOthers;
    }

    public String getISmokingViews() {
        return iSmokingViews;
    }

    public void setISmokingViews(String iSmokingViews) {
        this.iSmokingViews = iSmokingViews;
    }

    public String getIAlcoholViews() {
        return iAlcoholViews;
    }

    public void setIAlcoholViews(String iAlcoholViews) {
        this.iAlcoholViews = iAlcoholViews;
    }

    public String getILooking() {
        return iLooking;
    }

    public void setILooking(String iLooking) {
        this.iLooking = iLooking;
    }

    public String getIInterested() {
        return iInterested;
    }

    public void setIInterested(String iInterested) {
        this.iInterested = iInterested;
    }

    public int getAllowShowMe() {
        return allowShowMe;
    }

    public void setAllowShowMe(int allowShowMe) {
        this.allowShowMe = allowShowMe;
    }

    public int getAllowShowMyInfo() {
        return allowShowMyInfo;
    }

    public void setAllowShowMyInfo(int allowShowMyInfo) {
        this.allowShowMyInfo = allowShowMyInfo;
    }

    public int getAllowShowMyGallery() {
        return allowShowMyGallery;
    }

    public void setAllowShowMyGallery(int allowShowMyGallery) {
        this.allowShowMyGallery = allowShowMyGallery;
    }

    public int getAllowShowMyFriends() {
        return allowShowMyFriends;
    }

    public void setAllowShowMyFriends(int allowShowMyFriends) {
        this.allowShowMyFriends = allowShowMyFriends;
    }

    public int getAllowShowMyLikes() {
        return allowShowMyLikes;
    }

    public void setAllowShowMyLikes(int allowShowMyLikes) {
        this.allowShowMyLikes = allowShowMyLikes;
    }

    public int getAllowShowMyGifts() {
        return allowShowMyGifts;
    }

    public void setAllowShowMyGifts(int allowShowMyGifts) {
        this.allowShowMyGifts = allowShowMyGifts;
    }

    public int getAllowShowMyAge() {
        return allowShowMyAge;
    }

    public void setAllowShowMyAge(int allowShowMyAge) {
        this.allowShowMyAge = allowShowMyAge;
    }

    public int getAllowShowMySexOrientation() {
        return allowShowMySexOrientation;
    }

    public void setAllowShowMySexOrientation(int allowShowMySexOrientation) {
        this.allowShowMySexOrientation = allowShowMySexOrientation;
    }

    public int getAllowShowOnline() {
        return allowShowOnline;
    }

    public void setAllowShowOnline(int allowShowOnline) {
        this.allowShowOnline = allowShowOnline;
    }

    public int getAllowPhotosComments() {
        return allowPhotosComments;
    }

    public void setAllowPhotosComments(int allowPhotosComments) {
        this.allowPhotosComments = allowPhotosComments;
    }

    public int getAllowComments() {
        return allowComments;
    }

    public void setAllowComments(int allowComments) {
        this.allowComments = allowComments;
    }

    public int getAllowMessages() {
        return allowMessages;
    }

    public void setAllowMessages(int allowMessages) {
        this.allowMessages = allowMessages;
    }

    public int getAllowLikesGCM() {
        return allowLikesGCM;
    }

    public void setAllowLikesGCM(int allowLikesGCM) {
        this.allowLikesGCM = allowLikesGCM;
    }

    public int getAllowMatchesGCM() {
        return allowMatchesGCM;
    }

    public void setAllowMatchesGCM(int allowMatchesGCM) {
        this.allowMatchesGCM = allowMatchesGCM;
    }

    public int getAllowGiftsGCM() {
        return allowGiftsGCM;
    }

    public void setAllowGiftsGCM(int allowGiftsGCM) {
        this.allowGiftsGCM = allowGiftsGCM;
    }

    public int getAllowCommentsGCM() {
        return allowCommentsGCM;
    }

    public void setAllowCommentsGCM(int allowCommentsGCM) {
        this.allowCommentsGCM = allowCommentsGCM;
    }

    public int getAllowFollowersGCM() {
        return allowFollowersGCM;
    }

    public void setAllowFollowersGCM(int allowFollowersGCM) {
        this.allowFollowersGCM = allowFollowersGCM;
    }

    public int getAllowMessagesGCM() {
        return allowMessagesGCM;
    }

    public void setAllowMessagesGCM(int allowMessagesGCM) {
        this.allowMessagesGCM = allowMessagesGCM;
    }

    public String getAllowCommentReplyGCM() {
        return allowCommentReplyGCM;
    }

    public void setAllowCommentReplyGCM(String allowCommentReplyGCM) {
        this.allowCommentReplyGCM = allowCommentReplyGCM;
    }

    public String getLastAuthorize() {
        return lastAuthorize;
    }

    public void setLastAuthorize(String lastAuthorize) {
        this.lastAuthorize = lastAuthorize;
    }

    public String getLastAuthorizeDate() {
        return lastAuthorizeDate;
    }

    public void setLastAuthorizeDate(String lastAuthorizeDate) {
        this.lastAuthorizeDate = lastAuthorizeDate;
    }

    public String getLastAuthorizeTimeAgo() {
        return lastAuthorizeTimeAgo;
    }

    public void setLastAuthorizeTimeAgo(String lastAuthorizeTimeAgo) {
        this.lastAuthorizeTimeAgo = lastAuthorizeTimeAgo;
    }

    /**
     * Named isOnline rather than getOnline, following the boolean accessor convention that Room
     * accepts. The DAO calls it to bind 1 or 0.
     */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(String friendsCount) {
        this.friendsCount = friendsCount;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public String getPublicPhotosCount() {
        return publicPhotosCount;
    }

    public void setPublicPhotosCount(String publicPhotosCount) {
        this.publicPhotosCount = publicPhotosCount;
    }

    public int getInsPhotosCount() {
        return insPhotosCount;
    }

    public void setInsPhotosCount(int insPhotosCount) {
        this.insPhotosCount = insPhotosCount;
    }

    public String getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(String likesCount) {
        this.likesCount = likesCount;
    }

    public String getMatchesCount() {
        return matchesCount;
    }

    public void setMatchesCount(String matchesCount) {
        this.matchesCount = matchesCount;
    }

    public String getGiftsCount() {
        return giftsCount;
    }

    public void setGiftsCount(String giftsCount) {
        this.giftsCount = giftsCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getNotificationsCount() {
        return notificationsCount;
    }

    public void setNotificationsCount(int notificationsCount) {
        this.notificationsCount = notificationsCount;
    }

    public int getGuestsCount() {
        return guestsCount;
    }

    public void setGuestsCount(int guestsCount) {
        this.guestsCount = guestsCount;
    }

    public int getNewFriendsCount() {
        return newFriendsCount;
    }

    public void setNewFriendsCount(int newFriendsCount) {
        this.newFriendsCount = newFriendsCount;
    }

    public int getNewMatchesCount() {
        return newMatchesCount;
    }

    public void setNewMatchesCount(int newMatchesCount) {
        this.newMatchesCount = newMatchesCount;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    public long getRevenue() {
        return revenue;
    }

    public void setRevenue(long revenue) {
        this.revenue = revenue;
    }

    public int getFree_call_count() {
        return free_call_count;
    }

    public void setFree_call_count(int free_call_count) {
        this.free_call_count = free_call_count;
    }

    public int getFree_call_dur() {
        return free_call_dur;
    }

    public void setFree_call_dur(int free_call_dur) {
        this.free_call_dur = free_call_dur;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this Account. The change
     * reaches the database only on the next saveData. Returns null after setTags(null) or a JSON
     * null.
     */
    public List<TagGroup> getTags() {
        return tags;
    }

    /**
     * Stores the reference it is given, null included. On save the DAO passes whatever is here to
     * TagGroupConverter.toTagGroupJson.
     */
    public void setTags(List<TagGroup> tags) {
        this.tags = tags;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Writes this account to the database, replacing the stored row with the same id.
     */
    public void saveData() {
        // Runs synchronously on the calling thread: the DAO's save opens a transaction, writes
        // with INSERT OR REPLACE keyed on id and commits before this returns, and any exception
        // from the write reaches the caller. Every column is written from the current fields, so a
        // partly filled Account overwrites stored values with nulls and zeros.
        WeDataBase.getInstance().getAccountDao().save(this);
    }
}
