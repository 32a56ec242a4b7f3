/*
 * Reads whole tables of the app's Room cache back into lists of model objects, and lists every
 * name in sqlite_master. Each reader follows one path: take a pooled statement with no bound
 * arguments, refuse to run inside a suspending transaction, open a cursor through DBUtil, resolve
 * column positions by name once, copy each row into a new object, then close the cursor and
 * release the statement in a finally block. The only shared state is the RoomDatabase given to the
 * constructor and one TagGroupConverter, which decodes the tags column for both the profile-cache
 * and account readers. No query filters, orders or writes, so callers get every row of a table.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.velnedor.meetchat.dating.cache.TagGroupConverter;
import com.velnedor.meetchat.dating.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OptionsDao with read-only, whole-table queries. Beyond its two final fields it keeps
 * no state between calls, so repeated calls are independent of one another. Every method builds
 * and returns a fresh ArrayList that the caller owns and may modify without touching the database.
 * Adding a method means following the same acquire, check, query, map, close, release order used
 * throughout.
 */
public final class OptionsDao_Impl implements OptionsDao {
  /**
   * Database that every query runs against. It is set once in the constructor and never replaced.
   * Each method uses it twice: once for the suspending-transaction check and once as the target of
   * DBUtil.query.
   */
  private final RoomDatabase __db;
  
  /**
   * Single converter instance used by both profilecache and account. Each passes the raw text of
   * its tags column to fromTagGroupJson and stores the result through setTags. A change to how
   * tags are stored in either table therefore has to stay readable by this one converter for both
   * readers.
   */
  private final TagGroupConverter __weConverter = new TagGroupConverter();
  
  /**
   * Only stores the database handle and runs no query. A null argument is accepted here and only
   * fails later, when the first method calls into the handle.
   */
  public OptionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
  
  /**
   * Returns the name of every row in sqlite_master. The SQL has no type filter, so the list holds
   * index, view and trigger names as well as table names. On Android it can also include framework
   * and Room bookkeeping tables. Callers therefore must not assume that each name can be passed
   * straight to a select *. The order is whatever SQLite's scan of the schema table produces.
   */
  @Override
  public List<String> allTables() {
    // A plain literal with no placeholders, which is why acquire is given an argument count of
    // zero. Adding a WHERE clause with ? would mean raising that count and binding each value
    // before the query runs.
    final String _sql = "select name from sqlite_master";
    // Borrows a statement object from Room's shared pool instead of allocating a new one. It must
    // be handed back with release, which the finally block below does once the cursor is finished.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard against issuing this blocking read inside a suspending (coroutine) transaction.
    // In that case it throws instead of letting the call run. It is called before the cursor is
    // opened, so when it throws, no cursor exists yet.
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. The false flag tells DBUtil not to copy the result
    // into an in-memory cursor, so the returned cursor stays backed by the database and must be
    // closed. Room's query path also rejects calls made on the main thread unless the database was
    // built to allow them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Sizing the list to the row count up front means it never has to grow while rows are
      // appended. For an empty result the count is 0, and an empty list, not null, comes back.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0. The loop
      // ends when moveToNext returns false. With five schema entries, the body runs five times and
      // the list ends with five names.
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects only one column, so it is read by position 0 with no name lookup. The
        // table readers below resolve their positions by column name instead.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      // The return sits inside the try, so the finally block still closes the cursor and releases
      // the statement after the list is built. The list holds plain strings, so it stays valid
      // once the cursor is gone.
      return _result;
    } finally {
      // Closing frees the cursor's window and its hold on the database. The finally block runs
      // after a normal return and also when reading a row throws.
      _cursor.close();
      // Hands the statement back to the pool after the cursor that was produced from it is closed.
      // After this the statement object must not be used again. Every reader below ends with the
      // same close-then-release pair.
      _statement.release();
    }
  }

  /**
   * Loads every userevent row as a UserEvent through setters. The accountId column is copied into
   * each object but is never used to filter, so rows for all accounts come back together. Callers
   * that want one account's events must filter the returned list themselves.
   */
  @Override
  public List<UserEvent> userevent() {
    final String _sql = "select * from userevent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, so select * may return
      // columns in any order. If a column is renamed or dropped in the table, this lookup throws.
      // The finally block still closes the cursor and releases the statement.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // time and timeStamp are separate columns, read as text and as a long respectively. Nothing
      // here derives one from the other, so a row can carry two values that disagree. On the
      // SQLite-backed cursor, a NULL timeStamp reads as 0.
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final List<UserEvent> _result = new ArrayList<UserEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEvent _item;
        // A new UserEvent is created for each row and filled through setters. The objects hold
        // copied values and no reference to the cursor, so they stay usable after it closes.
        _item = new UserEvent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _item.setAccountId(_tmpAccountId);
        final String _tmpKey;
        // key and value are copied as strings. A NULL in either column arrives as a null
        // reference, not as an empty string, so consumers of these fields must handle null.
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        // Rows are appended in cursor order. The SQL has no ORDER BY, so that order is whatever
        // SQLite returns and is not promised to match insertion order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a ProfileCacheView for each profilecache row, reading more than ninety columns. Most
   * values are assigned straight to public fields. Only the _id key, accountId and tags go through
   * setters. Relationship and presence columns are turned into booleans, and the tags text is
   * decoded through the shared converter as the last step for each row.
   */
  @Override
  public List<ProfileCacheView> profilecache() {
    final String _sql = "select * from profilecache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // _id and id are two separate columns here. _id goes to setCid and id goes to the public id
      // field. Both are longs, so swapping these two lookups would compile and silently exchange
      // the two values.
      final int _cursorIndexOf_Id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGcm_regid = CursorUtil.getColumnIndexOrThrow(_cursor, "gcm_regid");
      final int _cursorIndexOfIosFcmRegid = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_fcm_regid");
      // This table spells the column isBot, while account uses is_bot. Each reader must keep its
      // own table's spelling, or getColumnIndexOrThrow fails and the whole query returns nothing.
      final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfGhost = CursorUtil.getColumnIndexOrThrow(_cursor, "ghost");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfPro = CursorUtil.getColumnIndexOrThrow(_cursor, "pro");
      // pro_create_at is read as a long in this reader but as a string in account. The two models
      // expect different types for a column with the same name, so a shared helper could not treat
      // them alike.
      final int _cursorIndexOfProCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_create_at");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfFeeling = CursorUtil.getColumnIndexOrThrow(_cursor, "feeling");
      final int _cursorIndexOfReceivedHiPhotoIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "received_hi_photo_index");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPhotoInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "photoInvalid");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfSexOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "sex_orientation");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      // tags_count is an ordinary int column kept next to tags. This code copies both
      // independently and never compares the count with what the converter decodes from the tags
      // text.
      final int _cursorIndexOfTagsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_count");
      // distance is read with getFloat, so a stored double is narrowed to float precision. lat and
      // lng, read with getDouble, keep full double precision.
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fullname");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfSmoking = CursorUtil.getColumnIndexOrThrow(_cursor, "smoking");
      final int _cursorIndexOfDrinking = CursorUtil.getColumnIndexOrThrow(_cursor, "drinking");
      final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
      final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
      final int _cursorIndexOfBodytype = CursorUtil.getColumnIndexOrThrow(_cursor, "bodytype");
      final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
      final int _cursorIndexOfFbPage = CursorUtil.getColumnIndexOrThrow(_cursor, "fb_page");
      final int _cursorIndexOfInstagramPage = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_page");
      final int _cursorIndexOfVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "verify");
      final int _cursorIndexOfLowPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lowPhotoUrl");
      final int _cursorIndexOfBigPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPhotoUrl");
      final int _cursorIndexOfNormalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "normalPhotoUrl");
      final int _cursorIndexOfNormalCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "normalCoverUrl");
      final int _cursorIndexOfOriginCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originCoverUrl");
      final int _cursorIndexOfCoverPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPosition");
      final int _cursorIndexOfIStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "iStatus");
      final int _cursorIndexOfIPoliticalViews = CursorUtil.getColumnIndexOrThrow(_cursor, "iPoliticalViews");
      final int _cursorIndexOfIWorldView = CursorUtil.getColumnIndexOrThrow(_cursor, "iWorldView");
      final int _cursorIndexOfIPersonalPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "iPersonalPriority");
      final int _cursorIndexOfIImportantInOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "iImportantInOthers");
      final int _cursorIndexOfISmokingViews = CursorUtil.getColumnIndexOrThrow(_cursor, "iSmokingViews");
      final int _cursorIndexOfIAlcoholViews = CursorUtil.getColumnIndexOrThrow(_cursor, "iAlcoholViews");
      final int _cursorIndexOfILooking = CursorUtil.getColumnIndexOrThrow(_cursor, "iLooking");
      final int _cursorIndexOfIInterested = CursorUtil.getColumnIndexOrThrow(_cursor, "iInterested");
      final int _cursorIndexOfAllowPhotosComments = CursorUtil.getColumnIndexOrThrow(_cursor, "allowPhotosComments");
      final int _cursorIndexOfAllowMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMessages");
      final int _cursorIndexOfAllowShowMe = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMe");
      final int _cursorIndexOfAllowShowMyBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyBirthday");
      final int _cursorIndexOfAllowShowMyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyInfo");
      final int _cursorIndexOfAllowShowMyGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyGallery");
      final int _cursorIndexOfAllowShowMyFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyFriends");
      final int _cursorIndexOfAllowShowMyLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyLikes");
      final int _cursorIndexOfAllowShowMyGifts = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyGifts");
      final int _cursorIndexOfAllowShowMyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyAge");
      final int _cursorIndexOfAllowShowMySexOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMySexOrientation");
      final int _cursorIndexOfAllowShowOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowOnline");
      final int _cursorIndexOfFriendsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "friendsCount");
      final int _cursorIndexOfPhotosCount = CursorUtil.getColumnIndexOrThrow(_cursor, "photosCount");
      final int _cursorIndexOfPublicPhotosCount = CursorUtil.getColumnIndexOrThrow(_cursor, "publicPhotosCount");
      final int _cursorIndexOfInsPhotosCount = CursorUtil.getColumnIndexOrThrow(_cursor, "insPhotosCount");
      final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfGiftsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "giftsCount");
      final int _cursorIndexOfMatchesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "matchesCount");
      final int _cursorIndexOfFollower = CursorUtil.getColumnIndexOrThrow(_cursor, "follower");
      final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
      final int _cursorIndexOfMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "match");
      final int _cursorIndexOfInBlackList = CursorUtil.getColumnIndexOrThrow(_cursor, "inBlackList");
      final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "myLike");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfLastAuthorize = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorize");
      final int _cursorIndexOfLastAuthorizeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorizeDate");
      final int _cursorIndexOfLastAuthorizeTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorizeTimeAgo");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      // tags is the last index resolved. Its text is decoded per row only after every other field
      // of that row has been set.
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      // The list gets one slot per row. An empty profilecache table yields an empty list without
      // ever calling the converter.
      final List<ProfileCacheView> _result = new ArrayList<ProfileCacheView>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProfileCacheView _item;
        _item = new ProfileCacheView();
        final long _tmpCid;
        // The _id column becomes cid through setCid. This is a different column from the id value
        // assigned two steps later, even though both are read with getLong.
        _tmpCid = _cursor.getLong(_cursorIndexOf_Id);
        _item.setCid(_tmpCid);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _item.setAccountId(_tmpAccountId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // From here on, values are written to public fields rather than passed to setters. Each
        // field therefore holds exactly what the cursor returned for that column.
        _item.id = _tmpId;
        final String _tmpGcm_regid;
        _tmpGcm_regid = _cursor.getString(_cursorIndexOfGcm_regid);
        _item.gcm_regid = _tmpGcm_regid;
        final String _tmpIos_fcm_regid;
        _tmpIos_fcm_regid = _cursor.getString(_cursorIndexOfIosFcmRegid);
        _item.ios_fcm_regid = _tmpIos_fcm_regid;
        final int _tmpIsBot;
        // isBot, ghost, vip and pro stay ints instead of becoming booleans. A stored 2 keeps its
        // value here, whereas the follower group further down collapses any nonzero value to true.
        _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        _item.isBot = _tmpIsBot;
        final int _tmpGhost;
        _tmpGhost = _cursor.getInt(_cursorIndexOfGhost);
        _item.ghost = _tmpGhost;
        final int _tmpVip;
        _tmpVip = _cursor.getInt(_cursorIndexOfVip);
        _item.vip = _tmpVip;
        final int _tmpPro;
        _tmpPro = _cursor.getInt(_cursorIndexOfPro);
        _item.pro = _tmpPro;
        final long _tmpPro_create_at;
        _tmpPro_create_at = _cursor.getLong(_cursorIndexOfProCreateAt);
        _item.pro_create_at = _tmpPro_create_at;
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        _item.rating = _tmpRating;
        final int _tmpFeeling;
        _tmpFeeling = _cursor.getInt(_cursorIndexOfFeeling);
        _item.feeling = _tmpFeeling;
        final int _tmpReceived_hi_photo_index;
        // received_hi_photo_index is kept as an int in this model, while account reads the same
        // column name as text.
        _tmpReceived_hi_photo_index = _cursor.getInt(_cursorIndexOfReceivedHiPhotoIndex);
        _item.received_hi_photo_index = _tmpReceived_hi_photo_index;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.state = _tmpState;
        final int _tmpPhotoInvalid;
        _tmpPhotoInvalid = _cursor.getInt(_cursorIndexOfPhotoInvalid);
        _item.photoInvalid = _tmpPhotoInvalid;
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.priority = _tmpPriority;
        final int _tmpReviewed;
        _tmpReviewed = _cursor.getInt(_cursorIndexOfReviewed);
        _item.reviewed = _tmpReviewed;
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.sex = _tmpSex;
        final int _tmpSex_orientation;
        _tmpSex_orientation = _cursor.getInt(_cursorIndexOfSexOrientation);
        _item.sex_orientation = _tmpSex_orientation;
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item.age = _tmpAge;
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.height = _tmpHeight;
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.weight = _tmpWeight;
        final int _tmpYear;
        // year, month and day arrive as three separate ints. No date object is built and no range
        // is checked, so a month of 0 or 13 is stored unchanged.
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.year = _tmpYear;
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.month = _tmpMonth;
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.day = _tmpDay;
        final double _tmpLat;
        // lat and lng are read as doubles. A NULL coordinate on the SQLite-backed cursor reads as
        // 0.0, which the object cannot tell apart from a real zero.
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.lat = _tmpLat;
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _item.lng = _tmpLng;
        final int _tmpTags_count;
        _tmpTags_count = _cursor.getInt(_cursorIndexOfTagsCount);
        _item.tags_count = _tmpTags_count;
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        _item.distance = _tmpDistance;
        final String _tmpUsername;
        // Text columns such as username, fullname and location are copied as strings. NULL arrives
        // as null and an empty column as an empty string, and both pass through unchanged.
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.username = _tmpUsername;
        final String _tmpFullname;
        _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
        _item.fullname = _tmpFullname;
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.location = _tmpLocation;
        final String _tmpCountry_code;
        _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
        _item.country_code = _tmpCountry_code;
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.city = _tmpCity;
        final String _tmpOccupation;
        _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
        _item.occupation = _tmpOccupation;
        final String _tmpSmoking;
        _tmpSmoking = _cursor.getString(_cursorIndexOfSmoking);
        _item.smoking = _tmpSmoking;
        final String _tmpDrinking;
        _tmpDrinking = _cursor.getString(_cursorIndexOfDrinking);
        _item.drinking = _tmpDrinking;
        final String _tmpEducation;
        _tmpEducation = _cursor.getString(_cursorIndexOfEducation);
        _item.education = _tmpEducation;
        final String _tmpRelationship;
        _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
        _item.relationship = _tmpRelationship;
        final String _tmpBodytype;
        _tmpBodytype = _cursor.getString(_cursorIndexOfBodytype);
        _item.bodytype = _tmpBodytype;
        final String _tmpBio;
        _tmpBio = _cursor.getString(_cursorIndexOfBio);
        _item.bio = _tmpBio;
        final String _tmpFb_page;
        _tmpFb_page = _cursor.getString(_cursorIndexOfFbPage);
        _item.fb_page = _tmpFb_page;
        final String _tmpInstagram_page;
        _tmpInstagram_page = _cursor.getString(_cursorIndexOfInstagramPage);
        _item.instagram_page = _tmpInstagram_page;
        final int _tmpVerify;
        _tmpVerify = _cursor.getInt(_cursorIndexOfVerify);
        // verify is an int in this model and in account. It is copied as stored, with no boolean
        // conversion.
        _item.verify = _tmpVerify;
        final String _tmpLowPhotoUrl;
        _tmpLowPhotoUrl = _cursor.getString(_cursorIndexOfLowPhotoUrl);
        _item.lowPhotoUrl = _tmpLowPhotoUrl;
        final String _tmpBigPhotoUrl;
        _tmpBigPhotoUrl = _cursor.getString(_cursorIndexOfBigPhotoUrl);
        _item.bigPhotoUrl = _tmpBigPhotoUrl;
        final String _tmpNormalPhotoUrl;
        _tmpNormalPhotoUrl = _cursor.getString(_cursorIndexOfNormalPhotoUrl);
        _item.normalPhotoUrl = _tmpNormalPhotoUrl;
        final String _tmpNormalCoverUrl;
        _tmpNormalCoverUrl = _cursor.getString(_cursorIndexOfNormalCoverUrl);
        _item.normalCoverUrl = _tmpNormalCoverUrl;
        final String _tmpOriginCoverUrl;
        _tmpOriginCoverUrl = _cursor.getString(_cursorIndexOfOriginCoverUrl);
        _item.originCoverUrl = _tmpOriginCoverUrl;
        final String _tmpCoverPosition;
        // coverPosition is read as text, so any numeric meaning it has is left for consumers to
        // parse.
        _tmpCoverPosition = _cursor.getString(_cursorIndexOfCoverPosition);
        _item.coverPosition = _tmpCoverPosition;
        final int _tmpIStatus;
        // The i-prefixed columns, from iStatus to iInterested, are ints in this reader. account
        // reads the same names with getString, so the two models disagree on their type.
        _tmpIStatus = _cursor.getInt(_cursorIndexOfIStatus);
        _item.iStatus = _tmpIStatus;
        final int _tmpIPoliticalViews;
        _tmpIPoliticalViews = _cursor.getInt(_cursorIndexOfIPoliticalViews);
        _item.iPoliticalViews = _tmpIPoliticalViews;
        final int _tmpIWorldView;
        _tmpIWorldView = _cursor.getInt(_cursorIndexOfIWorldView);
        _item.iWorldView = _tmpIWorldView;
        final int _tmpIPersonalPriority;
        _tmpIPersonalPriority = _cursor.getInt(_cursorIndexOfIPersonalPriority);
        _item.iPersonalPriority = _tmpIPersonalPriority;
        final int _tmpIImportantInOthers;
        _tmpIImportantInOthers = _cursor.getInt(_cursorIndexOfIImportantInOthers);
        _item.iImportantInOthers = _tmpIImportantInOthers;
        final int _tmpISmokingViews;
        _tmpISmokingViews = _cursor.getInt(_cursorIndexOfISmokingViews);
        _item.iSmokingViews = _tmpISmokingViews;
        final int _tmpIAlcoholViews;
        _tmpIAlcoholViews = _cursor.getInt(_cursorIndexOfIAlcoholViews);
        _item.iAlcoholViews = _tmpIAlcoholViews;
        final int _tmpILooking;
        _tmpILooking = _cursor.getInt(_cursorIndexOfILooking);
        _item.iLooking = _tmpILooking;
        final int _tmpIInterested;
        _tmpIInterested = _cursor.getInt(_cursorIndexOfIInterested);
        _item.iInterested = _tmpIInterested;
        final int _tmpAllowPhotosComments;
        // The allow columns stay ints here, as they do in account. Only the presence and
        // relationship flags further down become booleans.
        _tmpAllowPhotosComments = _cursor.getInt(_cursorIndexOfAllowPhotosComments);
        _item.allowPhotosComments = _tmpAllowPhotosComments;
        final int _tmpAllowMessages;
        _tmpAllowMessages = _cursor.getInt(_cursorIndexOfAllowMessages);
        _item.allowMessages = _tmpAllowMessages;
        final int _tmpAllowShowMe;
        _tmpAllowShowMe = _cursor.getInt(_cursorIndexOfAllowShowMe);
        _item.allowShowMe = _tmpAllowShowMe;
        final int _tmpAllowShowMyBirthday;
        _tmpAllowShowMyBirthday = _cursor.getInt(_cursorIndexOfAllowShowMyBirthday);
        _item.allowShowMyBirthday = _tmpAllowShowMyBirthday;
        final int _tmpAllowShowMyInfo;
        _tmpAllowShowMyInfo = _cursor.getInt(_cursorIndexOfAllowShowMyInfo);
        _item.allowShowMyInfo = _tmpAllowShowMyInfo;
        final int _tmpAllowShowMyGallery;
        _tmpAllowShowMyGallery = _cursor.getInt(_cursorIndexOfAllowShowMyGallery);
        _item.allowShowMyGallery = _tmpAllowShowMyGallery;
        final int _tmpAllowShowMyFriends;
        _tmpAllowShowMyFriends = _cursor.getInt(_cursorIndexOfAllowShowMyFriends);
        _item.allowShowMyFriends = _tmpAllowShowMyFriends;
        final int _tmpAllowShowMyLikes;
        _tmpAllowShowMyLikes = _cursor.getInt(_cursorIndexOfAllowShowMyLikes);
        _item.allowShowMyLikes = _tmpAllowShowMyLikes;
        final int _tmpAllowShowMyGifts;
        _tmpAllowShowMyGifts = _cursor.getInt(_cursorIndexOfAllowShowMyGifts);
        _item.allowShowMyGifts = _tmpAllowShowMyGifts;
        final int _tmpAllowShowMyAge;
        _tmpAllowShowMyAge = _cursor.getInt(_cursorIndexOfAllowShowMyAge);
        _item.allowShowMyAge = _tmpAllowShowMyAge;
        final int _tmpAllowShowMySexOrientation;
        _tmpAllowShowMySexOrientation = _cursor.getInt(_cursorIndexOfAllowShowMySexOrientation);
        _item.allowShowMySexOrientation = _tmpAllowShowMySexOrientation;
        final int _tmpAllowShowOnline;
        _tmpAllowShowOnline = _cursor.getInt(_cursorIndexOfAllowShowOnline);
        _item.allowShowOnline = _tmpAllowShowOnline;
        final int _tmpFriendsCount;
        _tmpFriendsCount = _cursor.getInt(_cursorIndexOfFriendsCount);
        _item.friendsCount = _tmpFriendsCount;
        final int _tmpPhotosCount;
        _tmpPhotosCount = _cursor.getInt(_cursorIndexOfPhotosCount);
        _item.photosCount = _tmpPhotosCount;
        final int _tmpPublicPhotosCount;
        _tmpPublicPhotosCount = _cursor.getInt(_cursorIndexOfPublicPhotosCount);
        _item.publicPhotosCount = _tmpPublicPhotosCount;
        final int _tmpInsPhotosCount;
        _tmpInsPhotosCount = _cursor.getInt(_cursorIndexOfInsPhotosCount);
        _item.insPhotosCount = _tmpInsPhotosCount;
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        _item.likesCount = _tmpLikesCount;
        final int _tmpGiftsCount;
        _tmpGiftsCount = _cursor.getInt(_cursorIndexOfGiftsCount);
        _item.giftsCount = _tmpGiftsCount;
        final int _tmpMatchesCount;
        _tmpMatchesCount = _cursor.getInt(_cursorIndexOfMatchesCount);
        _item.matchesCount = _tmpMatchesCount;
        final boolean _tmpFollower;
        final int _tmp;
        // Booleans are stored as integers. getInt reads the column and any nonzero value becomes
        // true: 1 and 5 both give true, 0 gives false, and a NULL, which reads as 0 on the
        // SQLite-backed cursor, also gives false. Each boolean column gets its own temporary
        // (_tmp, _tmp_1, …) only so the local names stay distinct.
        _tmp = _cursor.getInt(_cursorIndexOfFollower);
        _tmpFollower = _tmp != 0;
        _item.follower = _tmpFollower;
        final boolean _tmpFriend;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFriend);
        _tmpFriend = _tmp_1 != 0;
        _item.friend = _tmpFriend;
        final boolean _tmpMatch;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMatch);
        _tmpMatch = _tmp_2 != 0;
        _item.match = _tmpMatch;
        final boolean _tmpInBlackList;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfInBlackList);
        _tmpInBlackList = _tmp_3 != 0;
        _item.inBlackList = _tmpInBlackList;
        final boolean _tmpFollow;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFollow);
        _tmpFollow = _tmp_4 != 0;
        _item.follow = _tmpFollow;
        final boolean _tmpBlocked;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBlocked);
        _tmpBlocked = _tmp_5 != 0;
        _item.blocked = _tmpBlocked;
        final boolean _tmpMyLike;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMyLike);
        _tmpMyLike = _tmp_6 != 0;
        _item.myLike = _tmpMyLike;
        final long _tmpCreateAt;
        // createAt is kept as a long and createDate as text. Both are copied as stored, so nothing
        // keeps them consistent with each other.
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _item.createAt = _tmpCreateAt;
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.createDate = _tmpCreateDate;
        final long _tmpLastAuthorize;
        // lastAuthorize is read as a long here, while account reads it with getString.
        // lastAuthorizeDate and lastAuthorizeTimeAgo are text in both readers.
        _tmpLastAuthorize = _cursor.getLong(_cursorIndexOfLastAuthorize);
        _item.lastAuthorize = _tmpLastAuthorize;
        final String _tmpLastAuthorizeDate;
        _tmpLastAuthorizeDate = _cursor.getString(_cursorIndexOfLastAuthorizeDate);
        _item.lastAuthorizeDate = _tmpLastAuthorizeDate;
        final String _tmpLastAuthorizeTimeAgo;
        _tmpLastAuthorizeTimeAgo = _cursor.getString(_cursorIndexOfLastAuthorizeTimeAgo);
        _item.lastAuthorizeTimeAgo = _tmpLastAuthorizeTimeAgo;
        final boolean _tmpOnline;
        final int _tmp_7;
        // online uses the same nonzero-is-true rule with its own temporary. A stored 1 sets online
        // to true and 0 sets it to false.
        _tmp_7 = _cursor.getInt(_cursorIndexOfOnline);
        _tmpOnline = _tmp_7 != 0;
        _item.online = _tmpOnline;
        final boolean _tmpUnlocked;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUnlocked);
        _tmpUnlocked = _tmp_8 != 0;
        _item.unlocked = _tmpUnlocked;
        final String _tmpUserType;
        // userType is text in both this reader and account. It is copied without checking its
        // value against any set of allowed values.
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _item.userType = _tmpUserType;
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        // The raw tags text, which may be null, goes to the shared converter, and the result is
        // stored through setTags. If decoding throws, the exception leaves the loop, the finally
        // block closes the cursor and releases the statement, and no partial list is returned.
        _item.setTags(__weConverter.fromTagGroupJson(_tmpTags));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every account row into an Account. accessToken and accountId are assigned as fields; all
   * other columns go through setters. Many columns that are ints in profilecache come back as
   * strings here, only online becomes a boolean, tags goes through the shared converter, and
   * timeStamp is set last.
   */
  @Override
  public List<Account> account() {
    final String _sql = "select * from account";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // accessToken is the first column resolved and copied. Like every text column in this
      // reader, a NULL value becomes a null reference on the object.
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGcm_regid = CursorUtil.getColumnIndexOrThrow(_cursor, "gcm_regid");
      final int _cursorIndexOfIosFcmRegid = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_fcm_regid");
      // This table spells the bot column is_bot, unlike isBot in profilecache. The value goes to
      // setIs_bot as an int.
      final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bot");
      final int _cursorIndexOfAdmob = CursorUtil.getColumnIndexOrThrow(_cursor, "admob");
      final int _cursorIndexOfGhost = CursorUtil.getColumnIndexOrThrow(_cursor, "ghost");
      // ghost_create_at, vip_create_at and pro_create_at are resolved here and later read as
      // strings. Their format is whatever was written to the table.
      final int _cursorIndexOfGhostCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ghost_create_at");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfVipCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_create_at");
      final int _cursorIndexOfPro = CursorUtil.getColumnIndexOrThrow(_cursor, "pro");
      final int _cursorIndexOfProCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_create_at");
      final int _cursorIndexOfFeeling = CursorUtil.getColumnIndexOrThrow(_cursor, "feeling");
      final int _cursorIndexOfReceivedHiPhotoIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "received_hi_photo_index");
      final int _cursorIndexOfGcm = CursorUtil.getColumnIndexOrThrow(_cursor, "gcm");
      // balance is an int column copied as stored. No sign or range check is done, so a negative
      // stored value arrives negative.
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed");
      final int _cursorIndexOfFreeMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "free_messages_count");
      // fb_id and google_id are text columns. A row with neither set yields two null references.
      final int _cursorIndexOfFbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fb_id");
      final int _cursorIndexOfGoogleId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_id");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPhotoInvalid = CursorUtil.getColumnIndexOrThrow(_cursor, "photoInvalid");
      final int _cursorIndexOfRegtime = CursorUtil.getColumnIndexOrThrow(_cursor, "regtime");
      final int _cursorIndexOfIpAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ip_addr");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fullname");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfSmoking = CursorUtil.getColumnIndexOrThrow(_cursor, "smoking");
      final int _cursorIndexOfDrinking = CursorUtil.getColumnIndexOrThrow(_cursor, "drinking");
      final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
      final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
      final int _cursorIndexOfBodytype = CursorUtil.getColumnIndexOrThrow(_cursor, "bodytype");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFbPage = CursorUtil.getColumnIndexOrThrow(_cursor, "fb_page");
      final int _cursorIndexOfInstagramPage = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_page");
      final int _cursorIndexOfVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "verify");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      // emailVerify is read as text here, while verify in the same row is an int.
      final int _cursorIndexOfEmailVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerify");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfSexOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "sex_orientation");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfLowPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lowPhotoUrl");
      final int _cursorIndexOfNormalPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "normalPhotoUrl");
      final int _cursorIndexOfBigPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPhotoUrl");
      // account has a single coverUrl plus originCoverUrl. profilecache instead has normalCoverUrl
      // and originCoverUrl, so cover fields cannot be mapped the same way in both.
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfOriginCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originCoverUrl");
      final int _cursorIndexOfIStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "iStatus");
      final int _cursorIndexOfIPoliticalViews = CursorUtil.getColumnIndexOrThrow(_cursor, "iPoliticalViews");
      final int _cursorIndexOfIWorldView = CursorUtil.getColumnIndexOrThrow(_cursor, "iWorldView");
      final int _cursorIndexOfIPersonalPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "iPersonalPriority");
      final int _cursorIndexOfIImportantInOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "iImportantInOthers");
      final int _cursorIndexOfISmokingViews = CursorUtil.getColumnIndexOrThrow(_cursor, "iSmokingViews");
      final int _cursorIndexOfIAlcoholViews = CursorUtil.getColumnIndexOrThrow(_cursor, "iAlcoholViews");
      final int _cursorIndexOfILooking = CursorUtil.getColumnIndexOrThrow(_cursor, "iLooking");
      final int _cursorIndexOfIInterested = CursorUtil.getColumnIndexOrThrow(_cursor, "iInterested");
      final int _cursorIndexOfAllowShowMe = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMe");
      final int _cursorIndexOfAllowShowMyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyInfo");
      final int _cursorIndexOfAllowShowMyGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyGallery");
      final int _cursorIndexOfAllowShowMyFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyFriends");
      final int _cursorIndexOfAllowShowMyLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyLikes");
      final int _cursorIndexOfAllowShowMyGifts = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyGifts");
      final int _cursorIndexOfAllowShowMyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyAge");
      final int _cursorIndexOfAllowShowMySexOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMySexOrientation");
      final int _cursorIndexOfAllowShowOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowOnline");
      final int _cursorIndexOfAllowPhotosComments = CursorUtil.getColumnIndexOrThrow(_cursor, "allowPhotosComments");
      final int _cursorIndexOfAllowComments = CursorUtil.getColumnIndexOrThrow(_cursor, "allowComments");
      final int _cursorIndexOfAllowMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMessages");
      // The GCM permission columns are resolved here. All of them except allowCommentReplyGCM are
      // later read as ints.
      final int _cursorIndexOfAllowLikesGCM = CursorUtil.getColumnIndexOrThrow(_cursor, "allowLikesGCM");
      final int _cursorIndexOfAllowMatchesGCM = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMatchesGCM");
      final int _cursorIndexOfAllowGiftsGCM = CursorUtil.getColumnIndexOrThrow(_cursor, "allowGiftsGCM");
      final int _cursorIndexOfAllowCommentsGCM = CursorUtil.getColumnIndexOrThrow(_cursor, "allowCommentsGCM");
      final int _cursorIndexOfAllowFollowersGCM = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFollowersGCM");
      final int _cursorIndexOfAllowMessagesGCM = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMessagesGCM");
      final int _cursorIndexOfAllowCommentReplyGCM = CursorUtil.getColumnIndexOrThrow(_cursor, "allowCommentReplyGCM");
      final int _cursorIndexOfLastAuthorize = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorize");
      final int _cursorIndexOfLastAuthorizeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorizeDate");
      final int _cursorIndexOfLastAuthorizeTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorizeTimeAgo");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfFriendsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "friendsCount");
      final int _cursorIndexOfPhotosCount = CursorUtil.getColumnIndexOrThrow(_cursor, "photosCount");
      final int _cursorIndexOfPublicPhotosCount = CursorUtil.getColumnIndexOrThrow(_cursor, "publicPhotosCount");
      final int _cursorIndexOfInsPhotosCount = CursorUtil.getColumnIndexOrThrow(_cursor, "insPhotosCount");
      final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfMatchesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "matchesCount");
      final int _cursorIndexOfGiftsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "giftsCount");
      // phone is text and is copied as stored; no formatting is applied.
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationsCount");
      final int _cursorIndexOfGuestsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "guestsCount");
      final int _cursorIndexOfNewFriendsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newFriendsCount");
      final int _cursorIndexOfNewMatchesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newMatchesCount");
      final int _cursorIndexOfMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messagesCount");
      // revenue is the only counter-like column in this reader taken with getLong, so values
      // beyond the int range survive the read.
      final int _cursorIndexOfRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "revenue");
      // free_call_count and free_call_dur are both ints and are copied independently.
      final int _cursorIndexOfFreeCallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "free_call_count");
      final int _cursorIndexOfFreeCallDur = CursorUtil.getColumnIndexOrThrow(_cursor, "free_call_dur");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      // timeStamp is resolved last among the indexes, and its value is applied after tags has been
      // decoded.
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Account _item;
        _item = new Account();
        final String _tmpAccessToken;
        _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        _item.accessToken = _tmpAccessToken;
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _item.accountId = _tmpAccountId;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpGcm_regid;
        _tmpGcm_regid = _cursor.getString(_cursorIndexOfGcm_regid);
        _item.setGcm_regid(_tmpGcm_regid);
        final String _tmpIos_fcm_regid;
        _tmpIos_fcm_regid = _cursor.getString(_cursorIndexOfIosFcmRegid);
        _item.setIos_fcm_regid(_tmpIos_fcm_regid);
        final int _tmpIs_bot;
        _tmpIs_bot = _cursor.getInt(_cursorIndexOfIsBot);
        _item.setIs_bot(_tmpIs_bot);
        final int _tmpAdmob;
        _tmpAdmob = _cursor.getInt(_cursorIndexOfAdmob);
        _item.setAdmob(_tmpAdmob);
        final int _tmpGhost;
        _tmpGhost = _cursor.getInt(_cursorIndexOfGhost);
        _item.setGhost(_tmpGhost);
        final String _tmpGhost_create_at;
        _tmpGhost_create_at = _cursor.getString(_cursorIndexOfGhostCreateAt);
        _item.setGhost_create_at(_tmpGhost_create_at);
        final String _tmpVip;
        // vip is read with getString here, although profilecache reads it with getInt. If the
        // stored value is an integer, SQLite returns its decimal text, so 1 arrives as "1".
        _tmpVip = _cursor.getString(_cursorIndexOfVip);
        _item.setVip(_tmpVip);
        final String _tmpVip_create_at;
        _tmpVip_create_at = _cursor.getString(_cursorIndexOfVipCreateAt);
        _item.setVip_create_at(_tmpVip_create_at);
        final int _tmpPro;
        _tmpPro = _cursor.getInt(_cursorIndexOfPro);
        _item.setPro(_tmpPro);
        final String _tmpPro_create_at;
        _tmpPro_create_at = _cursor.getString(_cursorIndexOfProCreateAt);
        _item.setPro_create_at(_tmpPro_create_at);
        final String _tmpFeeling;
        _tmpFeeling = _cursor.getString(_cursorIndexOfFeeling);
        _item.setFeeling(_tmpFeeling);
        final String _tmpReceived_hi_photo_index;
        // received_hi_photo_index, gcm, priority, reviewed and rating are taken as text in this
        // reader. A stored integer such as 3 therefore arrives as "3" rather than as a number.
        _tmpReceived_hi_photo_index = _cursor.getString(_cursorIndexOfReceivedHiPhotoIndex);
        _item.setReceived_hi_photo_index(_tmpReceived_hi_photo_index);
        final String _tmpGcm;
        _tmpGcm = _cursor.getString(_cursorIndexOfGcm);
        _item.setGcm(_tmpGcm);
        final int _tmpBalance;
        _tmpBalance = _cursor.getInt(_cursorIndexOfBalance);
        _item.setBalance(_tmpBalance);
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpReviewed;
        _tmpReviewed = _cursor.getString(_cursorIndexOfReviewed);
        _item.setReviewed(_tmpReviewed);
        final int _tmpFree_messages_count;
        _tmpFree_messages_count = _cursor.getInt(_cursorIndexOfFreeMessagesCount);
        _item.setFree_messages_count(_tmpFree_messages_count);
        final String _tmpFb_id;
        _tmpFb_id = _cursor.getString(_cursorIndexOfFbId);
        _item.setFb_id(_tmpFb_id);
        final String _tmpGoogle_id;
        _tmpGoogle_id = _cursor.getString(_cursorIndexOfGoogleId);
        _item.setGoogle_id(_tmpGoogle_id);
        final String _tmpRating;
        _tmpRating = _cursor.getString(_cursorIndexOfRating);
        _item.setRating(_tmpRating);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpPhotoInvalid;
        _tmpPhotoInvalid = _cursor.getInt(_cursorIndexOfPhotoInvalid);
        _item.setPhotoInvalid(_tmpPhotoInvalid);
        final String _tmpRegtime;
        // regtime and ip_addr are text columns copied as stored. No parsing or validation happens
        // here.
        _tmpRegtime = _cursor.getString(_cursorIndexOfRegtime);
        _item.setRegtime(_tmpRegtime);
        final String _tmpIp_addr;
        _tmpIp_addr = _cursor.getString(_cursorIndexOfIpAddr);
        _item.setIp_addr(_tmpIp_addr);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final String _tmpFullname;
        _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
        _item.setFullname(_tmpFullname);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final String _tmpCountry_code;
        _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountry_code(_tmpCountry_code);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpOccupation;
        _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
        _item.setOccupation(_tmpOccupation);
        final String _tmpSmoking;
        _tmpSmoking = _cursor.getString(_cursorIndexOfSmoking);
        _item.setSmoking(_tmpSmoking);
        final String _tmpDrinking;
        _tmpDrinking = _cursor.getString(_cursorIndexOfDrinking);
        _item.setDrinking(_tmpDrinking);
        final String _tmpEducation;
        _tmpEducation = _cursor.getString(_cursorIndexOfEducation);
        _item.setEducation(_tmpEducation);
        final String _tmpRelationship;
        _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
        _item.setRelationship(_tmpRelationship);
        final String _tmpBodytype;
        _tmpBodytype = _cursor.getString(_cursorIndexOfBodytype);
        _item.setBodytype(_tmpBodytype);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpFb_page;
        _tmpFb_page = _cursor.getString(_cursorIndexOfFbPage);
        _item.setFb_page(_tmpFb_page);
        final String _tmpInstagram_page;
        _tmpInstagram_page = _cursor.getString(_cursorIndexOfInstagramPage);
        _item.setInstagram_page(_tmpInstagram_page);
        final int _tmpVerify;
        _tmpVerify = _cursor.getInt(_cursorIndexOfVerify);
        _item.setVerify(_tmpVerify);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpEmailVerify;
        _tmpEmailVerify = _cursor.getString(_cursorIndexOfEmailVerify);
        _item.setEmailVerify(_tmpEmailVerify);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final int _tmpSex_orientation;
        _tmpSex_orientation = _cursor.getInt(_cursorIndexOfSexOrientation);
        _item.setSex_orientation(_tmpSex_orientation);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmpWeight;
        // weight is read as text here but as an int in profilecache. A stored 70 arrives as "70".
        _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpLowPhotoUrl;
        _tmpLowPhotoUrl = _cursor.getString(_cursorIndexOfLowPhotoUrl);
        _item.setLowPhotoUrl(_tmpLowPhotoUrl);
        final String _tmpNormalPhotoUrl;
        _tmpNormalPhotoUrl = _cursor.getString(_cursorIndexOfNormalPhotoUrl);
        _item.setNormalPhotoUrl(_tmpNormalPhotoUrl);
        final String _tmpBigPhotoUrl;
        _tmpBigPhotoUrl = _cursor.getString(_cursorIndexOfBigPhotoUrl);
        _item.setBigPhotoUrl(_tmpBigPhotoUrl);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item.setCoverUrl(_tmpCoverUrl);
        final String _tmpOriginCoverUrl;
        _tmpOriginCoverUrl = _cursor.getString(_cursorIndexOfOriginCoverUrl);
        _item.setOriginCoverUrl(_tmpOriginCoverUrl);
        final String _tmpIStatus;
        // The i-prefixed columns are read as strings in this reader, while profilecache reads them
        // as ints. Code comparing the two models must convert between text and int.
        _tmpIStatus = _cursor.getString(_cursorIndexOfIStatus);
        _item.setIStatus(_tmpIStatus);
        final String _tmpIPoliticalViews;
        _tmpIPoliticalViews = _cursor.getString(_cursorIndexOfIPoliticalViews);
        _item.setIPoliticalViews(_tmpIPoliticalViews);
        final String _tmpIWorldView;
        _tmpIWorldView = _cursor.getString(_cursorIndexOfIWorldView);
        _item.setIWorldView(_tmpIWorldView);
        final String _tmpIPersonalPriority;
        _tmpIPersonalPriority = _cursor.getString(_cursorIndexOfIPersonalPriority);
        _item.setIPersonalPriority(_tmpIPersonalPriority);
        final String _tmpIImportantInOthers;
        _tmpIImportantInOthers = _cursor.getString(_cursorIndexOfIImportantInOthers);
        _item.setIImportantInOthers(_tmpIImportantInOthers);
        final String _tmpISmokingViews;
        _tmpISmokingViews = _cursor.getString(_cursorIndexOfISmokingViews);
        _item.setISmokingViews(_tmpISmokingViews);
        final String _tmpIAlcoholViews;
        _tmpIAlcoholViews = _cursor.getString(_cursorIndexOfIAlcoholViews);
        _item.setIAlcoholViews(_tmpIAlcoholViews);
        final String _tmpILooking;
        _tmpILooking = _cursor.getString(_cursorIndexOfILooking);
        _item.setILooking(_tmpILooking);
        final String _tmpIInterested;
        _tmpIInterested = _cursor.getString(_cursorIndexOfIInterested);
        _item.setIInterested(_tmpIInterested);
        final int _tmpAllowShowMe;
        _tmpAllowShowMe = _cursor.getInt(_cursorIndexOfAllowShowMe);
        _item.setAllowShowMe(_tmpAllowShowMe);
        final int _tmpAllowShowMyInfo;
        _tmpAllowShowMyInfo = _cursor.getInt(_cursorIndexOfAllowShowMyInfo);
        _item.setAllowShowMyInfo(_tmpAllowShowMyInfo);
        final int _tmpAllowShowMyGallery;
        _tmpAllowShowMyGallery = _cursor.getInt(_cursorIndexOfAllowShowMyGallery);
        _item.setAllowShowMyGallery(_tmpAllowShowMyGallery);
        final int _tmpAllowShowMyFriends;
        _tmpAllowShowMyFriends = _cursor.getInt(_cursorIndexOfAllowShowMyFriends);
        _item.setAllowShowMyFriends(_tmpAllowShowMyFriends);
        final int _tmpAllowShowMyLikes;
        _tmpAllowShowMyLikes = _cursor.getInt(_cursorIndexOfAllowShowMyLikes);
        _item.setAllowShowMyLikes(_tmpAllowShowMyLikes);
        final int _tmpAllowShowMyGifts;
        _tmpAllowShowMyGifts = _cursor.getInt(_cursorIndexOfAllowShowMyGifts);
        _item.setAllowShowMyGifts(_tmpAllowShowMyGifts);
        final int _tmpAllowShowMyAge;
        _tmpAllowShowMyAge = _cursor.getInt(_cursorIndexOfAllowShowMyAge);
        _item.setAllowShowMyAge(_tmpAllowShowMyAge);
        final int _tmpAllowShowMySexOrientation;
        _tmpAllowShowMySexOrientation = _cursor.getInt(_cursorIndexOfAllowShowMySexOrientation);
        _item.setAllowShowMySexOrientation(_tmpAllowShowMySexOrientation);
        final int _tmpAllowShowOnline;
        _tmpAllowShowOnline = _cursor.getInt(_cursorIndexOfAllowShowOnline);
        _item.setAllowShowOnline(_tmpAllowShowOnline);
        final int _tmpAllowPhotosComments;
        _tmpAllowPhotosComments = _cursor.getInt(_cursorIndexOfAllowPhotosComments);
        _item.setAllowPhotosComments(_tmpAllowPhotosComments);
        final int _tmpAllowComments;
        _tmpAllowComments = _cursor.getInt(_cursorIndexOfAllowComments);
        _item.setAllowComments(_tmpAllowComments);
        final int _tmpAllowMessages;
        _tmpAllowMessages = _cursor.getInt(_cursorIndexOfAllowMessages);
        _item.setAllowMessages(_tmpAllowMessages);
        final int _tmpAllowLikesGCM;
        _tmpAllowLikesGCM = _cursor.getInt(_cursorIndexOfAllowLikesGCM);
        _item.setAllowLikesGCM(_tmpAllowLikesGCM);
        final int _tmpAllowMatchesGCM;
        _tmpAllowMatchesGCM = _cursor.getInt(_cursorIndexOfAllowMatchesGCM);
        _item.setAllowMatchesGCM(_tmpAllowMatchesGCM);
        final int _tmpAllowGiftsGCM;
        _tmpAllowGiftsGCM = _cursor.getInt(_cursorIndexOfAllowGiftsGCM);
        _item.setAllowGiftsGCM(_tmpAllowGiftsGCM);
        final int _tmpAllowCommentsGCM;
        _tmpAllowCommentsGCM = _cursor.getInt(_cursorIndexOfAllowCommentsGCM);
        _item.setAllowCommentsGCM(_tmpAllowCommentsGCM);
        final int _tmpAllowFollowersGCM;
        _tmpAllowFollowersGCM = _cursor.getInt(_cursorIndexOfAllowFollowersGCM);
        _item.setAllowFollowersGCM(_tmpAllowFollowersGCM);
        final int _tmpAllowMessagesGCM;
        _tmpAllowMessagesGCM = _cursor.getInt(_cursorIndexOfAllowMessagesGCM);
        _item.setAllowMessagesGCM(_tmpAllowMessagesGCM);
        final String _tmpAllowCommentReplyGCM;
        _tmpAllowCommentReplyGCM = _cursor.getString(_cursorIndexOfAllowCommentReplyGCM);
        // allowCommentReplyGCM is the only permission flag in this group read as text. Its int
        // siblings are read with getInt, so a stored 1 arrives here as "1".
        _item.setAllowCommentReplyGCM(_tmpAllowCommentReplyGCM);
        final String _tmpLastAuthorize;
        _tmpLastAuthorize = _cursor.getString(_cursorIndexOfLastAuthorize);
        _item.setLastAuthorize(_tmpLastAuthorize);
        final String _tmpLastAuthorizeDate;
        _tmpLastAuthorizeDate = _cursor.getString(_cursorIndexOfLastAuthorizeDate);
        _item.setLastAuthorizeDate(_tmpLastAuthorizeDate);
        final String _tmpLastAuthorizeTimeAgo;
        _tmpLastAuthorizeTimeAgo = _cursor.getString(_cursorIndexOfLastAuthorizeTimeAgo);
        _item.setLastAuthorizeTimeAgo(_tmpLastAuthorizeTimeAgo);
        final boolean _tmpOnline;
        final int _tmp;
        // online is the only column in this reader converted to a boolean. Any nonzero integer
        // becomes true.
        _tmp = _cursor.getInt(_cursorIndexOfOnline);
        _tmpOnline = _tmp != 0;
        _item.setOnline(_tmpOnline);
        final String _tmpFriendsCount;
        _tmpFriendsCount = _cursor.getString(_cursorIndexOfFriendsCount);
        // friendsCount, publicPhotosCount, likesCount, matchesCount and giftsCount are text in
        // this reader, while photosCount and insPhotosCount are ints. Counts from the same row
        // therefore have mixed types.
        _item.setFriendsCount(_tmpFriendsCount);
        final int _tmpPhotosCount;
        _tmpPhotosCount = _cursor.getInt(_cursorIndexOfPhotosCount);
        _item.setPhotosCount(_tmpPhotosCount);
        final String _tmpPublicPhotosCount;
        _tmpPublicPhotosCount = _cursor.getString(_cursorIndexOfPublicPhotosCount);
        _item.setPublicPhotosCount(_tmpPublicPhotosCount);
        final int _tmpInsPhotosCount;
        _tmpInsPhotosCount = _cursor.getInt(_cursorIndexOfInsPhotosCount);
        _item.setInsPhotosCount(_tmpInsPhotosCount);
        final String _tmpLikesCount;
        _tmpLikesCount = _cursor.getString(_cursorIndexOfLikesCount);
        _item.setLikesCount(_tmpLikesCount);
        final String _tmpMatchesCount;
        _tmpMatchesCount = _cursor.getString(_cursorIndexOfMatchesCount);
        _item.setMatchesCount(_tmpMatchesCount);
        final String _tmpGiftsCount;
        _tmpGiftsCount = _cursor.getString(_cursorIndexOfGiftsCount);
        _item.setGiftsCount(_tmpGiftsCount);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final int _tmpNotificationsCount;
        _tmpNotificationsCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
        _item.setNotificationsCount(_tmpNotificationsCount);
        final int _tmpGuestsCount;
        _tmpGuestsCount = _cursor.getInt(_cursorIndexOfGuestsCount);
        _item.setGuestsCount(_tmpGuestsCount);
        final int _tmpNewFriendsCount;
        _tmpNewFriendsCount = _cursor.getInt(_cursorIndexOfNewFriendsCount);
        _item.setNewFriendsCount(_tmpNewFriendsCount);
        final int _tmpNewMatchesCount;
        _tmpNewMatchesCount = _cursor.getInt(_cursorIndexOfNewMatchesCount);
        _item.setNewMatchesCount(_tmpNewMatchesCount);
        final int _tmpMessagesCount;
        _tmpMessagesCount = _cursor.getInt(_cursorIndexOfMessagesCount);
        _item.setMessagesCount(_tmpMessagesCount);
        final long _tmpRevenue;
        _tmpRevenue = _cursor.getLong(_cursorIndexOfRevenue);
        // revenue keeps its 64-bit value through setRevenue. A NULL reads as 0 on the
        // SQLite-backed cursor.
        _item.setRevenue(_tmpRevenue);
        final int _tmpFree_call_count;
        _tmpFree_call_count = _cursor.getInt(_cursorIndexOfFreeCallCount);
        _item.setFree_call_count(_tmpFree_call_count);
        final int _tmpFree_call_dur;
        _tmpFree_call_dur = _cursor.getInt(_cursorIndexOfFreeCallDur);
        _item.setFree_call_dur(_tmpFree_call_dur);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _item.setUserType(_tmpUserType);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        // Tags are decoded by the same converter instance that profilecache uses. A tags format
        // written for one table must therefore decode for both.
        _item.setTags(__weConverter.fromTagGroupJson(_tmpTags));
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        // timeStamp is applied after tags, so if tag decoding throws, no Account from that row
        // reaches the list.
        _item.setTimeStamp(_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every imagesize row as an ImageSize with id, url, width and height. The dimensions are
   * ints copied as stored, so a NULL width or height shows up as 0 rather than null.
   */
  @Override
  public List<ImageSize> imagesize() {
    final String _sql = "select * from imagesize";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      // One ImageSize per row, with the list sized to the row count.
      final List<ImageSize> _result = new ArrayList<ImageSize>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageSize _item;
        _item = new ImageSize();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads each dialogbean row into a DialogBean through setters. A row carries fromUserId and
   * toUserId with matching lastView values, the withUser fields, last-message fields, and two
   * registration-id strings. Only withUserOnline is turned into a boolean.
   */
  @Override
  public List<DialogBean> dialogbean() {
    final String _sql = "select * from dialogbean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserId");
      // The lastView columns keep an underscore in both the column names and the setter names. A
      // rename must change the string here and the setter call together.
      final int _cursorIndexOfFromUserIdLastView = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId_lastView");
      final int _cursorIndexOfToUserIdLastView = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserId_lastView");
      final int _cursorIndexOfWithUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserId");
      final int _cursorIndexOfWithUserVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserVerify");
      final int _cursorIndexOfWithUserState = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserState");
      final int _cursorIndexOfWithUserOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserOnline");
      final int _cursorIndexOfWithUserUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserUsername");
      final int _cursorIndexOfWithUserFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserFullname");
      final int _cursorIndexOfWithUserPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserPhotoUrl");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfLastImage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastImage");
      final int _cursorIndexOfLastMessageAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAgo");
      final int _cursorIndexOfLastMessageCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageCreateAt");
      // newMessagesCount is an int copied as stored. No recount against stored messages happens
      // here.
      final int _cursorIndexOfNewMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessagesCount");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
      // removeAt is read as a long in this reader and in the chat readers, but as a string in
      // gift.
      final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "removeAt");
      // The with_android_fcm_regId and with_ios_fcm_regId columns are text copied as stored. A row
      // can have either one, both or neither set.
      final int _cursorIndexOfWithAndroidFcmRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "with_android_fcm_regId");
      final int _cursorIndexOfWithIosFcmRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "with_ios_fcm_regId");
      final int _cursorIndexOfWithUserPro = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserPro");
      final List<DialogBean> _result = new ArrayList<DialogBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DialogBean _item;
        _item = new DialogBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _item.setAccountId(_tmpAccountId);
        final long _tmpFromUserId;
        _tmpFromUserId = _cursor.getLong(_cursorIndexOfFromUserId);
        _item.setFromUserId(_tmpFromUserId);
        final long _tmpToUserId;
        _tmpToUserId = _cursor.getLong(_cursorIndexOfToUserId);
        _item.setToUserId(_tmpToUserId);
        final long _tmpFromUserId_lastView;
        _tmpFromUserId_lastView = _cursor.getLong(_cursorIndexOfFromUserIdLastView);
        _item.setFromUserId_lastView(_tmpFromUserId_lastView);
        final long _tmpToUserId_lastView;
        _tmpToUserId_lastView = _cursor.getLong(_cursorIndexOfToUserIdLastView);
        _item.setToUserId_lastView(_tmpToUserId_lastView);
        final long _tmpWithUserId;
        _tmpWithUserId = _cursor.getLong(_cursorIndexOfWithUserId);
        _item.setWithUserId(_tmpWithUserId);
        final int _tmpWithUserVerify;
        _tmpWithUserVerify = _cursor.getInt(_cursorIndexOfWithUserVerify);
        _item.setWithUserVerify(_tmpWithUserVerify);
        final int _tmpWithUserState;
        _tmpWithUserState = _cursor.getInt(_cursorIndexOfWithUserState);
        _item.setWithUserState(_tmpWithUserState);
        final boolean _tmpWithUserOnline;
        final int _tmp;
        // withUserOnline uses the nonzero-is-true rule. A stored 0 or NULL gives false, and any
        // other integer gives true.
        _tmp = _cursor.getInt(_cursorIndexOfWithUserOnline);
        _tmpWithUserOnline = _tmp != 0;
        _item.setWithUserOnline(_tmpWithUserOnline);
        final String _tmpWithUserUsername;
        _tmpWithUserUsername = _cursor.getString(_cursorIndexOfWithUserUsername);
        _item.setWithUserUsername(_tmpWithUserUsername);
        final String _tmpWithUserFullname;
        _tmpWithUserFullname = _cursor.getString(_cursorIndexOfWithUserFullname);
        _item.setWithUserFullname(_tmpWithUserFullname);
        final String _tmpWithUserPhotoUrl;
        _tmpWithUserPhotoUrl = _cursor.getString(_cursorIndexOfWithUserPhotoUrl);
        _item.setWithUserPhotoUrl(_tmpWithUserPhotoUrl);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final String _tmpLastImage;
        _tmpLastImage = _cursor.getString(_cursorIndexOfLastImage);
        _item.setLastImage(_tmpLastImage);
        final String _tmpLastMessageAgo;
        _tmpLastMessageAgo = _cursor.getString(_cursorIndexOfLastMessageAgo);
        _item.setLastMessageAgo(_tmpLastMessageAgo);
        final long _tmpLastMessageCreateAt;
        _tmpLastMessageCreateAt = _cursor.getLong(_cursorIndexOfLastMessageCreateAt);
        _item.setLastMessageCreateAt(_tmpLastMessageCreateAt);
        final int _tmpNewMessagesCount;
        _tmpNewMessagesCount = _cursor.getInt(_cursorIndexOfNewMessagesCount);
        _item.setNewMessagesCount(_tmpNewMessagesCount);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _item.setCreateAt(_tmpCreateAt);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTimeAgo;
        _tmpTimeAgo = _cursor.getString(_cursorIndexOfTimeAgo);
        _item.setTimeAgo(_tmpTimeAgo);
        final long _tmpRemoveAt;
        _tmpRemoveAt = _cursor.getLong(_cursorIndexOfRemoveAt);
        _item.setRemoveAt(_tmpRemoveAt);
        final String _tmpWith_android_fcm_regId;
        _tmpWith_android_fcm_regId = _cursor.getString(_cursorIndexOfWithAndroidFcmRegId);
        _item.setWith_android_fcm_regId(_tmpWith_android_fcm_regId);
        final String _tmpWith_ios_fcm_regId;
        _tmpWith_ios_fcm_regId = _cursor.getString(_cursorIndexOfWithIosFcmRegId);
        _item.setWith_ios_fcm_regId(_tmpWith_ios_fcm_regId);
        final int _tmpWithUserPro;
        _tmpWithUserPro = _cursor.getInt(_cursorIndexOfWithUserPro);
        // withUserPro stays an int here, matching pro in profilecache.
        _item.setWithUserPro(_tmpWithUserPro);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every chatcache row into a ChatCache. Its column set matches sendcache except that
   * sendcache adds status and path. Here the id is assigned to a public field instead of through
   * setId.
   */
  @Override
  public List<ChatCache> chatcache() {
    final String _sql = "select * from chatcache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      // fromUserState and fromUserVerify are read as longs here. The similar withUserState and
      // withUserVerify columns in dialogbean are ints.
      final int _cursorIndexOfFromUserState = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserState");
      final int _cursorIndexOfFromUserVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserVerify");
      final int _cursorIndexOfFromUserUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserUsername");
      final int _cursorIndexOfFromUserFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserFullname");
      final int _cursorIndexOfFromUserPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserPhotoUrl");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      // imgUnlocked is an int in this reader and in sendcache, but becomes a boolean in the image
      // reader.
      final int _cursorIndexOfImgUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUnlocked");
      // stickerId and giftId are longs. A message without a sticker or gift reads 0 when the
      // column is NULL on the SQLite-backed cursor.
      final int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerId");
      final int _cursorIndexOfStickerImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerImgUrl");
      final int _cursorIndexOfGiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "giftId");
      final int _cursorIndexOfGiftImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "giftImgUrl");
      // seenAt, createAt and removeAt are longs, while date and timeAgo alongside them are text.
      // Nothing here keeps the text fields consistent with the numeric ones.
      final int _cursorIndexOfSeenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "seenAt");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
      final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "removeAt");
      // accountId, chatId and profileId are each copied as longs. None of them is used to filter
      // the rows.
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLinkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "linkIcon");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTitle");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final List<ChatCache> _result = new ArrayList<ChatCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatCache _item;
        _item = new ChatCache();
        final long _tmpFromUserId;
        _tmpFromUserId = _cursor.getLong(_cursorIndexOfFromUserId);
        _item.setFromUserId(_tmpFromUserId);
        final long _tmpFromUserState;
        _tmpFromUserState = _cursor.getLong(_cursorIndexOfFromUserState);
        _item.setFromUserState(_tmpFromUserState);
        final long _tmpFromUserVerify;
        _tmpFromUserVerify = _cursor.getLong(_cursorIndexOfFromUserVerify);
        _item.setFromUserVerify(_tmpFromUserVerify);
        final String _tmpFromUserUsername;
        _tmpFromUserUsername = _cursor.getString(_cursorIndexOfFromUserUsername);
        _item.setFromUserUsername(_tmpFromUserUsername);
        final String _tmpFromUserFullname;
        _tmpFromUserFullname = _cursor.getString(_cursorIndexOfFromUserFullname);
        _item.setFromUserFullname(_tmpFromUserFullname);
        final String _tmpFromUserPhotoUrl;
        _tmpFromUserPhotoUrl = _cursor.getString(_cursorIndexOfFromUserPhotoUrl);
        _item.setFromUserPhotoUrl(_tmpFromUserPhotoUrl);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final int _tmpImgUnlocked;
        _tmpImgUnlocked = _cursor.getInt(_cursorIndexOfImgUnlocked);
        _item.setImgUnlocked(_tmpImgUnlocked);
        final long _tmpStickerId;
        _tmpStickerId = _cursor.getLong(_cursorIndexOfStickerId);
        _item.setStickerId(_tmpStickerId);
        final String _tmpStickerImgUrl;
        _tmpStickerImgUrl = _cursor.getString(_cursorIndexOfStickerImgUrl);
        _item.setStickerImgUrl(_tmpStickerImgUrl);
        final long _tmpGiftId;
        _tmpGiftId = _cursor.getLong(_cursorIndexOfGiftId);
        _item.setGiftId(_tmpGiftId);
        final String _tmpGiftImgUrl;
        _tmpGiftImgUrl = _cursor.getString(_cursorIndexOfGiftImgUrl);
        _item.setGiftImgUrl(_tmpGiftImgUrl);
        final long _tmpSeenAt;
        _tmpSeenAt = _cursor.getLong(_cursorIndexOfSeenAt);
        _item.setSeenAt(_tmpSeenAt);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _item.setCreateAt(_tmpCreateAt);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTimeAgo;
        _tmpTimeAgo = _cursor.getString(_cursorIndexOfTimeAgo);
        _item.setTimeAgo(_tmpTimeAgo);
        final long _tmpRemoveAt;
        _tmpRemoveAt = _cursor.getLong(_cursorIndexOfRemoveAt);
        _item.setRemoveAt(_tmpRemoveAt);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _item.setAccountId(_tmpAccountId);
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final long _tmpProfileId;
        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
        _item.setProfileId(_tmpProfileId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The row id goes into the public id field, unlike sendcache, which calls setId.
        _item.id = _tmpId;
        final String _tmpLinkIcon;
        _tmpLinkIcon = _cursor.getString(_cursorIndexOfLinkIcon);
        _item.setLinkIcon(_tmpLinkIcon);
        final String _tmpLinkUrl;
        _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        _item.setLinkUrl(_tmpLinkUrl);
        final String _tmpMsgTitle;
        _tmpMsgTitle = _cursor.getString(_cursorIndexOfMsgTitle);
        _item.setMsgTitle(_tmpMsgTitle);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsgContent(_tmpMsgContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every sendcache row into a SendCache through setters. The mapping mirrors chatcache
   * field for field, plus status and path read after id.
   */
  @Override
  public List<SendCache> sendcache() {
    final String _sql = "select * from sendcache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfFromUserState = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserState");
      final int _cursorIndexOfFromUserVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserVerify");
      final int _cursorIndexOfFromUserUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserUsername");
      final int _cursorIndexOfFromUserFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserFullname");
      final int _cursorIndexOfFromUserPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserPhotoUrl");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfImgUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUnlocked");
      final int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerId");
      final int _cursorIndexOfStickerImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerImgUrl");
      final int _cursorIndexOfGiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "giftId");
      final int _cursorIndexOfGiftImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "giftImgUrl");
      final int _cursorIndexOfSeenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "seenAt");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
      final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "removeAt");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // status and path exist only in this table and the upload table. Here status is an int and
      // path is text.
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfLinkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "linkIcon");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTitle");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final List<SendCache> _result = new ArrayList<SendCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SendCache _item;
        _item = new SendCache();
        final long _tmpFromUserId;
        _tmpFromUserId = _cursor.getLong(_cursorIndexOfFromUserId);
        _item.setFromUserId(_tmpFromUserId);
        final long _tmpFromUserState;
        _tmpFromUserState = _cursor.getLong(_cursorIndexOfFromUserState);
        _item.setFromUserState(_tmpFromUserState);
        final long _tmpFromUserVerify;
        _tmpFromUserVerify = _cursor.getLong(_cursorIndexOfFromUserVerify);
        _item.setFromUserVerify(_tmpFromUserVerify);
        final String _tmpFromUserUsername;
        _tmpFromUserUsername = _cursor.getString(_cursorIndexOfFromUserUsername);
        _item.setFromUserUsername(_tmpFromUserUsername);
        final String _tmpFromUserFullname;
        _tmpFromUserFullname = _cursor.getString(_cursorIndexOfFromUserFullname);
        _item.setFromUserFullname(_tmpFromUserFullname);
        final String _tmpFromUserPhotoUrl;
        _tmpFromUserPhotoUrl = _cursor.getString(_cursorIndexOfFromUserPhotoUrl);
        _item.setFromUserPhotoUrl(_tmpFromUserPhotoUrl);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final int _tmpImgUnlocked;
        _tmpImgUnlocked = _cursor.getInt(_cursorIndexOfImgUnlocked);
        _item.setImgUnlocked(_tmpImgUnlocked);
        final long _tmpStickerId;
        _tmpStickerId = _cursor.getLong(_cursorIndexOfStickerId);
        _item.setStickerId(_tmpStickerId);
        final String _tmpStickerImgUrl;
        _tmpStickerImgUrl = _cursor.getString(_cursorIndexOfStickerImgUrl);
        _item.setStickerImgUrl(_tmpStickerImgUrl);
        final long _tmpGiftId;
        _tmpGiftId = _cursor.getLong(_cursorIndexOfGiftId);
        _item.setGiftId(_tmpGiftId);
        final String _tmpGiftImgUrl;
        _tmpGiftImgUrl = _cursor.getString(_cursorIndexOfGiftImgUrl);
        _item.setGiftImgUrl(_tmpGiftImgUrl);
        final long _tmpSeenAt;
        _tmpSeenAt = _cursor.getLong(_cursorIndexOfSeenAt);
        _item.setSeenAt(_tmpSeenAt);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _item.setCreateAt(_tmpCreateAt);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTimeAgo;
        _tmpTimeAgo = _cursor.getString(_cursorIndexOfTimeAgo);
        _item.setTimeAgo(_tmpTimeAgo);
        final long _tmpRemoveAt;
        _tmpRemoveAt = _cursor.getLong(_cursorIndexOfRemoveAt);
        _item.setRemoveAt(_tmpRemoveAt);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _item.setAccountId(_tmpAccountId);
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final long _tmpProfileId;
        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
        _item.setProfileId(_tmpProfileId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Unlike chatcache, the id here is set through setId.
        _item.setId(_tmpId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // status is copied as an int with no range check. Any meaning of its values is decided
        // elsewhere.
        _item.setStatus(_tmpStatus);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpLinkIcon;
        _tmpLinkIcon = _cursor.getString(_cursorIndexOfLinkIcon);
        _item.setLinkIcon(_tmpLinkIcon);
        final String _tmpLinkUrl;
        _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        _item.setLinkUrl(_tmpLinkUrl);
        final String _tmpMsgTitle;
        _tmpMsgTitle = _cursor.getString(_cursorIndexOfMsgTitle);
        _item.setMsgTitle(_tmpMsgTitle);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsgContent(_tmpMsgContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every userfilter row as a UserFilter. The row has no id column; accountId is the first
   * field set. If several rows exist, each becomes its own object in the list.
   */
  @Override
  public List<UserFilter> userfilter() {
    final String _sql = "select * from userfilter";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfSearchGender = CursorUtil.getColumnIndexOrThrow(_cursor, "searchGender");
      final int _cursorIndexOfSearchSexOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "searchSexOrientation");
      final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
      final int _cursorIndexOfMatched = CursorUtil.getColumnIndexOrThrow(_cursor, "matched");
      // ageMin, ageMax, distanceMin and distanceMax are copied as ints with no ordering check. A
      // row with ageMin 40 and ageMax 30 is returned unchanged.
      final int _cursorIndexOfAgeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMin");
      final int _cursorIndexOfAgeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMax");
      final int _cursorIndexOfDistanceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceMin");
      final int _cursorIndexOfDistanceMax = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceMax");
      final int _cursorIndexOfDistanceEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceEnable");
      final List<UserFilter> _result = new ArrayList<UserFilter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserFilter _item;
        _item = new UserFilter();
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _item.setAccountId(_tmpAccountId);
        final int _tmpSearchGender;
        _tmpSearchGender = _cursor.getInt(_cursorIndexOfSearchGender);
        _item.setSearchGender(_tmpSearchGender);
        final int _tmpSearchSexOrientation;
        _tmpSearchSexOrientation = _cursor.getInt(_cursorIndexOfSearchSexOrientation);
        _item.setSearchSexOrientation(_tmpSearchSexOrientation);
        final int _tmpLiked;
        _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
        _item.setLiked(_tmpLiked);
        final int _tmpMatched;
        _tmpMatched = _cursor.getInt(_cursorIndexOfMatched);
        _item.setMatched(_tmpMatched);
        final int _tmpAgeMin;
        _tmpAgeMin = _cursor.getInt(_cursorIndexOfAgeMin);
        _item.setAgeMin(_tmpAgeMin);
        final int _tmpAgeMax;
        _tmpAgeMax = _cursor.getInt(_cursorIndexOfAgeMax);
        _item.setAgeMax(_tmpAgeMax);
        final int _tmpDistanceMin;
        _tmpDistanceMin = _cursor.getInt(_cursorIndexOfDistanceMin);
        _item.setDistanceMin(_tmpDistanceMin);
        final int _tmpDistanceMax;
        _tmpDistanceMax = _cursor.getInt(_cursorIndexOfDistanceMax);
        _item.setDistanceMax(_tmpDistanceMax);
        final boolean _tmpDistanceEnable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDistanceEnable);
        // distanceEnable is the only boolean in this row. A stored 1 gives true, and 0 or NULL
        // gives false.
        _tmpDistanceEnable = _tmp != 0;
        _item.setDistanceEnable(_tmpDistanceEnable);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every uploadphoto row as an UploadPhoto with id, path, status, account id, url and
   * imageId. All values are set through setters.
   */
  @Override
  public List<UploadPhoto> uploadphoto() {
    final String _sql = "select * from uploadphoto";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // This table spells the column account_id, while the other tables use accountId. The lookup
      // string must keep this spelling.
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // imageId is a long. A NULL reads as 0 on the SQLite-backed cursor.
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final List<UploadPhoto> _result = new ArrayList<UploadPhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadPhoto _item;
        _item = new UploadPhoto();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpAccount_id;
        _tmpAccount_id = _cursor.getLong(_cursorIndexOfAccountId);
        _item.setAccount_id(_tmpAccount_id);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final long _tmpImageId;
        _tmpImageId = _cursor.getLong(_cursorIndexOfImageId);
        _item.setImageId(_tmpImageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every translatecache row as a TranslateCache, holding a msgId plus from/to values and
   * their texts.
   */
  @Override
  public List<TranslateCache> translatecache() {
    final String _sql = "select * from translatecache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      // from and to are SQL keywords, but the query is select * and the cursor is searched by
      // name, so no quoting is needed here. Only a query naming these columns explicitly would
      // have to quote them.
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfFromText = CursorUtil.getColumnIndexOrThrow(_cursor, "fromText");
      final int _cursorIndexOfToText = CursorUtil.getColumnIndexOrThrow(_cursor, "toText");
      final List<TranslateCache> _result = new ArrayList<TranslateCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TranslateCache _item;
        _item = new TranslateCache();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        _item.setMsgId(_tmpMsgId);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        _item.setFrom(_tmpFrom);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        _item.setTo(_tmpTo);
        final String _tmpFromText;
        _tmpFromText = _cursor.getString(_cursorIndexOfFromText);
        _item.setFromText(_tmpFromText);
        final String _tmpToText;
        _tmpToText = _cursor.getString(_cursorIndexOfToText);
        _item.setToText(_tmpToText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every image row into an Image, the one model in this reader imported from the model
   * package. myLike and imgUnlocked are turned into booleans; every other value is copied through
   * its setter as stored.
   */
  @Override
  public List<Image> image() {
    final String _sql = "select * from image";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
      final int _cursorIndexOfAccessMode = CursorUtil.getColumnIndexOrThrow(_cursor, "accessMode");
      final int _cursorIndexOfFromUserVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserVerify");
      final int _cursorIndexOfFromUserAllowPhotosComments = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserAllowPhotosComments");
      final int _cursorIndexOfFromUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserSex");
      final int _cursorIndexOfFromUserAge = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserAge");
      final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfPreviewImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImgUrl");
      final int _cursorIndexOfOriginImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originImgUrl");
      final int _cursorIndexOfFromUserUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserUsername");
      final int _cursorIndexOfFromUserFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserFullname");
      final int _cursorIndexOfFromUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserCity");
      final int _cursorIndexOfFromUserPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserPhotoUrl");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfPreviewVideoImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewVideoImgUrl");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "myLike");
      final int _cursorIndexOfImgUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUnlocked");
      final List<Image> _result = new ArrayList<Image>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Image _item;
        _item = new Image();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpFromUserId;
        _tmpFromUserId = _cursor.getLong(_cursorIndexOfFromUserId);
        _item.setFromUserId(_tmpFromUserId);
        final int _tmpCreateAt;
        // createAt is taken with getInt here, so setCreateAt receives an int. The chat and dialog
        // readers read their createAt columns as longs.
        _tmpCreateAt = _cursor.getInt(_cursorIndexOfCreateAt);
        _item.setCreateAt(_tmpCreateAt);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        _item.setLikesCount(_tmpLikesCount);
        final int _tmpCommentsCount;
        _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
        _item.setCommentsCount(_tmpCommentsCount);
        final int _tmpAccessMode;
        _tmpAccessMode = _cursor.getInt(_cursorIndexOfAccessMode);
        _item.setAccessMode(_tmpAccessMode);
        final int _tmpFromUserVerify;
        _tmpFromUserVerify = _cursor.getInt(_cursorIndexOfFromUserVerify);
        _item.setFromUserVerify(_tmpFromUserVerify);
        final int _tmpFromUserAllowPhotosComments;
        _tmpFromUserAllowPhotosComments = _cursor.getInt(_cursorIndexOfFromUserAllowPhotosComments);
        _item.setFromUserAllowPhotosComments(_tmpFromUserAllowPhotosComments);
        final int _tmpFromUserSex;
        _tmpFromUserSex = _cursor.getInt(_cursorIndexOfFromUserSex);
        _item.setFromUserSex(_tmpFromUserSex);
        final int _tmpFromUserAge;
        _tmpFromUserAge = _cursor.getInt(_cursorIndexOfFromUserAge);
        _item.setFromUserAge(_tmpFromUserAge);
        final String _tmpTimeAgo;
        _tmpTimeAgo = _cursor.getString(_cursorIndexOfTimeAgo);
        _item.setTimeAgo(_tmpTimeAgo);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpPreviewImgUrl;
        _tmpPreviewImgUrl = _cursor.getString(_cursorIndexOfPreviewImgUrl);
        _item.setPreviewImgUrl(_tmpPreviewImgUrl);
        final String _tmpOriginImgUrl;
        _tmpOriginImgUrl = _cursor.getString(_cursorIndexOfOriginImgUrl);
        _item.setOriginImgUrl(_tmpOriginImgUrl);
        final String _tmpFromUserUsername;
        _tmpFromUserUsername = _cursor.getString(_cursorIndexOfFromUserUsername);
        _item.setFromUserUsername(_tmpFromUserUsername);
        final String _tmpFromUserFullname;
        _tmpFromUserFullname = _cursor.getString(_cursorIndexOfFromUserFullname);
        _item.setFromUserFullname(_tmpFromUserFullname);
        final String _tmpFromUserCity;
        _tmpFromUserCity = _cursor.getString(_cursorIndexOfFromUserCity);
        _item.setFromUserCity(_tmpFromUserCity);
        final String _tmpFromUserPhotoUrl;
        _tmpFromUserPhotoUrl = _cursor.getString(_cursorIndexOfFromUserPhotoUrl);
        _item.setFromUserPhotoUrl(_tmpFromUserPhotoUrl);
        final String _tmpArea;
        _tmpArea = _cursor.getString(_cursorIndexOfArea);
        _item.setArea(_tmpArea);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        final String _tmpPreviewVideoImgUrl;
        _tmpPreviewVideoImgUrl = _cursor.getString(_cursorIndexOfPreviewVideoImgUrl);
        _item.setPreviewVideoImgUrl(_tmpPreviewVideoImgUrl);
        final int _tmpItemType;
        // itemType is an int copied as stored. Nothing here checks it against videoUrl or imgUrl
        // being present.
        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
        _item.setItemType(_tmpItemType);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        _item.setLng(_tmpLng);
        final boolean _tmpMyLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMyLike);
        // myLike and imgUnlocked follow the nonzero-is-true rule. A stored 2 becomes true, and 0
        // or NULL becomes false.
        _tmpMyLike = _tmp != 0;
        _item.setMyLike(_tmpMyLike);
        final boolean _tmpImgUnlocked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfImgUnlocked);
        _tmpImgUnlocked = _tmp_1 != 0;
        _item.setImgUnlocked(_tmpImgUnlocked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every gift row as a Gift. The cost and category numbers come first and id comes last.
   * createAt and removeAt are text here, unlike the long timestamps in the chat readers.
   */
  @Override
  public List<Gift> gift() {
    final String _sql = "select * from gift";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // cost and category are ints copied as stored, with no sign check.
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfResUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resUrl");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
      final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "removeAt");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Gift> _result = new ArrayList<Gift>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gift _item;
        _item = new Gift();
        final int _tmpCost;
        _tmpCost = _cursor.getInt(_cursorIndexOfCost);
        _item.setCost(_tmpCost);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpResUrl;
        _tmpResUrl = _cursor.getString(_cursorIndexOfResUrl);
        _item.setResUrl(_tmpResUrl);
        final String _tmpCreateAt;
        // createAt is read with getString. If the stored value is an integer such as 1700, it
        // arrives as "1700".
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        _item.setCreateAt(_tmpCreateAt);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTimeAgo;
        _tmpTimeAgo = _cursor.getString(_cursorIndexOfTimeAgo);
        _item.setTimeAgo(_tmpTimeAgo);
        final String _tmpRemoveAt;
        _tmpRemoveAt = _cursor.getString(_cursorIndexOfRemoveAt);
        _item.setRemoveAt(_tmpRemoveAt);
        final long _tmpId;
        // id is resolved and set last in this reader. Column order does not matter because every
        // position was looked up by name before the loop.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // As in every reader, the cursor is closed first and the statement is returned to the pool
      // second, whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
