/*
 * Implements ProfileDao on Room's SQLite layer for the ProfileCache table, where each row pairs a
 * local _id and accountId with a flattened Profile. Both writes share __bindProfileCache for
 * positions 1 to 94; the insert uses it as is, and the update adds the _id at position 95 for its
 * WHERE clause. Each write runs in its own transaction that commits only when no exception
 * escapes, and the two delete statements are pooled and must be released after each use. Reads run
 * the same accountId-and-id query either once on the calling thread or through LiveData that
 * re-runs on table changes, and both decode the first row with
 * __entityCursorConverter_ProfileCache.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.TagGroupConverter;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for ProfileCache rows. The embedded Profile's fields are columns 3 onwards; a null
 * Profile is stored as NULL in all of them and read back as null.
 */
@SuppressWarnings("unchecked")
public final class ProfileDao_Impl implements ProfileDao {
  /**
   * Every statement and transaction goes through this database; its invalidation tracker also
   * drives the LiveData returned by getProfile.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by both save overloads, so the INSERT text is compiled once per
   * statement pool rather than per call.
   */
  private final EntityInsertionAdapter<ProfileCache> __insertionAdapterOfProfileCache;

  /**
   * One converter instance serves both directions: a Profile's tags to a JSON string when binding,
   * and that string back to tags when reading.
   */
  private final TagGroupConverter __tagGroupConverter = new TagGroupConverter();

  /**
   * Matches rows by _id; the OR REPLACE conflict clause lets an update that would break a
   * uniqueness constraint remove the conflicting row instead of failing.
   */
  private final EntityDeletionOrUpdateAdapter<ProfileCache> __updateAdapterOfProfileCache;

  /**
   * Pooled statement for deleting one profile; callers must acquire it, bind it and release it,
   * and may not share it while it is in use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Pooled statement with no arguments that empties the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileCache = new EntityInsertionAdapter<ProfileCache>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL so SQLite assigns a new key, while a non-zero
        // _id is kept; with OR REPLACE, saving _id 0 adds a row and saving _id 17 overwrites row
        // 17 if it exists.
        return "INSERT OR REPLACE INTO `ProfileCache`(`_id`,`accountId`,`id`,`gcm_regid`,`ios_fcm_regid`,`isBot`,`ghost`,`vip`,`pro`,`pro_create_at`,`rating`,`feeling`,`received_hi_photo_index`,`state`,`photoInvalid`,`priority`,`reviewed`,`sex`,`sex_orientation`,`age`,`height`,`weight`,`year`,`month`,`day`,`lat`,`lng`,`tags_count`,`distance`,`username`,`fullname`,`location`,`country_code`,`city`,`occupation`,`smoking`,`drinking`,`education`,`relationship`,`bodytype`,`bio`,`fb_page`,`instagram_page`,`verify`,`lowPhotoUrl`,`bigPhotoUrl`,`normalPhotoUrl`,`normalCoverUrl`,`originCoverUrl`,`coverPosition`,`iStatus`,`iPoliticalViews`,`iWorldView`,`iPersonalPriority`,`iImportantInOthers`,`iSmokingViews`,`iAlcoholViews`,`iLooking`,`iInterested`,`allowPhotosComments`,`allowMessages`,`allowShowMe`,`allowShowMyBirthday`,`allowShowMyInfo`,`allowShowMyGallery`,`allowShowMyFriends`,`allowShowMyLikes`,`allowShowMyGifts`,`allowShowMyAge`,`allowShowMySexOrientation`,`allowShowOnline`,`friendsCount`,`photosCount`,`publicPhotosCount`,`insPhotosCount`,`likesCount`,`giftsCount`,`matchesCount`,`follower`,`friend`,`match`,`inBlackList`,`follow`,`blocked`,`myLike`,`createAt`,`createDate`,`lastAuthorize`,`lastAuthorizeDate`,`lastAuthorizeTimeAgo`,`online`,`unlocked`,`userType`,`tags`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileCache value) {
        // Binds only positions 1 to 94, which is every placeholder in the INSERT.
        __bindProfileCache(stmt, value);
      }
    };
    this.__updateAdapterOfProfileCache = new EntityDeletionOrUpdateAdapter<ProfileCache>(__db) {
      @Override
      public String createQuery() {
        // The SET list names the same 94 columns in the same order as the INSERT, which is what
        // lets one binder fill both; the 95th placeholder is the WHERE key.
        return "UPDATE OR REPLACE `ProfileCache` SET `_id` = ?,`accountId` = ?,`id` = ?,`gcm_regid` = ?,`ios_fcm_regid` = ?,`isBot` = ?,`ghost` = ?,`vip` = ?,`pro` = ?,`pro_create_at` = ?,`rating` = ?,`feeling` = ?,`received_hi_photo_index` = ?,`state` = ?,`photoInvalid` = ?,`priority` = ?,`reviewed` = ?,`sex` = ?,`sex_orientation` = ?,`age` = ?,`height` = ?,`weight` = ?,`year` = ?,`month` = ?,`day` = ?,`lat` = ?,`lng` = ?,`tags_count` = ?,`distance` = ?,`username` = ?,`fullname` = ?,`location` = ?,`country_code` = ?,`city` = ?,`occupation` = ?,`smoking` = ?,`drinking` = ?,`education` = ?,`relationship` = ?,`bodytype` = ?,`bio` = ?,`fb_page` = ?,`instagram_page` = ?,`verify` = ?,`lowPhotoUrl` = ?,`bigPhotoUrl` = ?,`normalPhotoUrl` = ?,`normalCoverUrl` = ?,`originCoverUrl` = ?,`coverPosition` = ?,`iStatus` = ?,`iPoliticalViews` = ?,`iWorldView` = ?,`iPersonalPriority` = ?,`iImportantInOthers` = ?,`iSmokingViews` = ?,`iAlcoholViews` = ?,`iLooking` = ?,`iInterested` = ?,`allowPhotosComments` = ?,`allowMessages` = ?,`allowShowMe` = ?,`allowShowMyBirthday` = ?,`allowShowMyInfo` = ?,`allowShowMyGallery` = ?,`allowShowMyFriends` = ?,`allowShowMyLikes` = ?,`allowShowMyGifts` = ?,`allowShowMyAge` = ?,`allowShowMySexOrientation` = ?,`allowShowOnline` = ?,`friendsCount` = ?,`photosCount` = ?,`publicPhotosCount` = ?,`insPhotosCount` = ?,`likesCount` = ?,`giftsCount` = ?,`matchesCount` = ?,`follower` = ?,`friend` = ?,`match` = ?,`inBlackList` = ?,`follow` = ?,`blocked` = ?,`myLike` = ?,`createAt` = ?,`createDate` = ?,`lastAuthorize` = ?,`lastAuthorizeDate` = ?,`lastAuthorizeTimeAgo` = ?,`online` = ?,`unlocked` = ?,`userType` = ?,`tags` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileCache value) {
        __bindProfileCache(stmt, value);
        // Binds the same _id as position 1, so the key itself never changes; an _id that matches
        // no row makes the update change nothing.
        stmt.bindLong(95, value.get_id());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the Profile's id column, not on _id, so every cached copy of that profile
        // under that account is removed.
        final String _query = "delete from profilecache where  accountId=? and id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows for every account, not only the current one.
        final String _query = "delete from profilecache";
        return _query;
      }
    };
  }

  @Override
  public void save(List<ProfileCache> list) {
    // Room's guard against blocking calls made while a suspending transaction is active; it runs
    // before any statement is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so if any insert throws, the rows already written
      // are rolled back; an empty list commits an empty transaction.
      __insertionAdapterOfProfileCache.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached and otherwise rolls
      // back; it sits in finally so the connection never stays inside an open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void save(ProfileCache profileCache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same replace-on-conflict insert as the list version, wrapped in its own one-row
      // transaction.
      __insertionAdapterOfProfileCache.insert(profileCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ProfileCache profileCache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of changed rows, which is ignored here; a caller cannot tell
      // whether the _id matched anything.
      __updateAdapterOfProfileCache.handle(profileCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(long accountId, long profileId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens; the statement belongs to this call until
    // it is released below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, accountId);
    _stmt.bindLong(2, profileId);
    __db.beginTransaction();
    try {
      // A profile not cached for that account deletes zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement goes back to the pool
      // even if the delete threw.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, execute and release order as delete, with nothing to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<ProfileCache> getProfile(long accountId, long profileId) {
    // Lower-case profilecache still names the ProfileCache table, since SQLite table names ignore
    // case.
    final String _sql = "select * from profilecache where accountId=? and id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, profileId);
    // The callable re-runs each time a write through this database invalidates profilecache; false
    // means it is not wrapped in a transaction. It emits null while no row matches, for example
    // right after delete.
    return __db.getInvalidationTracker().createLiveData(new String[]{"profilecache"}, false, new Callable<ProfileCache>() {
      @Override
      public ProfileCache call() throws Exception {
        // Runs the already bound statement again on each refresh, so the arguments fixed when
        // getProfile was called stay in force for the LiveData's whole life.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final ProfileCache _result;
          // Only the first row is read; if several rows share this accountId and id, the rest are
          // ignored and which one comes first is up to SQLite.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ProfileCache(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement is kept for the next refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement lives as long as the callable does and goes back to Room's pool only
        // when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public ProfileCache getProfileCache(long accountId, long profileId) {
    // Same query as getProfile, but run once and returned directly; the result is null when no row
    // matches.
    final String _sql = "select * from profilecache where accountId=? and id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, profileId);
    // Checked before the query, so a call made while a suspending transaction is active fails
    // before any cursor opens.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final ProfileCache _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ProfileCache(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released at once because this statement is used for just one read.
      _statement.release();
    }
  }

  /**
   * Binds the columns in table order, as positions 1 to 94 of both the insert and the update.
   */
  private void __bindProfileCache(SupportSQLiteStatement stmt, ProfileCache value) {
    // An _id of 0 is bound as 0 here; the INSERT's nullif turns it into a new key, but the UPDATE
    // uses it as is, so it matches no existing row.
    stmt.bindLong(1, value.get_id());
    stmt.bindLong(2, value.getAccountId());
    // A null Profile takes the else branch at the end, so the stored row then carries only _id and
    // accountId.
    final Profile _tmpProfile = value.getProfile();
    if(_tmpProfile != null) {
      stmt.bindLong(3, _tmpProfile.id);
      // Each nullable String gets bindNull when it is null, because Android's statement bindString
      // rejects a null value.
      if (_tmpProfile.gcm_regid == null) {
        stmt.bindNull(4);
      } else {
        stmt.bindString(4, _tmpProfile.gcm_regid);
      }
      if (_tmpProfile.ios_fcm_regid == null) {
        stmt.bindNull(5);
      } else {
        stmt.bindString(5, _tmpProfile.ios_fcm_regid);
      }
      stmt.bindLong(6, _tmpProfile.isBot);
      stmt.bindLong(7, _tmpProfile.ghost);
      stmt.bindLong(8, _tmpProfile.vip);
      stmt.bindLong(9, _tmpProfile.pro);
      stmt.bindLong(10, _tmpProfile.pro_create_at);
      stmt.bindLong(11, _tmpProfile.rating);
      stmt.bindLong(12, _tmpProfile.feeling);
      stmt.bindLong(13, _tmpProfile.received_hi_photo_index);
      stmt.bindLong(14, _tmpProfile.state);
      stmt.bindLong(15, _tmpProfile.photoInvalid);
      stmt.bindLong(16, _tmpProfile.priority);
      stmt.bindLong(17, _tmpProfile.reviewed);
      stmt.bindLong(18, _tmpProfile.sex);
      stmt.bindLong(19, _tmpProfile.sex_orientation);
      stmt.bindLong(20, _tmpProfile.age);
      stmt.bindLong(21, _tmpProfile.height);
      stmt.bindLong(22, _tmpProfile.weight);
      stmt.bindLong(23, _tmpProfile.year);
      stmt.bindLong(24, _tmpProfile.month);
      stmt.bindLong(25, _tmpProfile.day);
      // lat, lng and distance are bound as REAL; distance is read back with getFloat, so it
      // returns at float precision.
      stmt.bindDouble(26, _tmpProfile.lat);
      stmt.bindDouble(27, _tmpProfile.lng);
      stmt.bindLong(28, _tmpProfile.tags_count);
      stmt.bindDouble(29, _tmpProfile.distance);
      if (_tmpProfile.username == null) {
        stmt.bindNull(30);
      } else {
        stmt.bindString(30, _tmpProfile.username);
      }
      if (_tmpProfile.fullname == null) {
        stmt.bindNull(31);
      } else {
        stmt.bindString(31, _tmpProfile.fullname);
      }
      if (_tmpProfile.location == null) {
        stmt.bindNull(32);
      } else {
        stmt.bindString(32, _tmpProfile.location);
      }
      if (_tmpProfile.country_code == null) {
        stmt.bindNull(33);
      } else {
        stmt.bindString(33, _tmpProfile.country_code);
      }
      if (_tmpProfile.city == null) {
        stmt.bindNull(34);
      } else {
        stmt.bindString(34, _tmpProfile.city);
      }
      if (_tmpProfile.occupation == null) {
        stmt.bindNull(35);
      } else {
        stmt.bindString(35, _tmpProfile.occupation);
      }
      if (_tmpProfile.smoking == null) {
        stmt.bindNull(36);
      } else {
        stmt.bindString(36, _tmpProfile.smoking);
      }
      if (_tmpProfile.drinking == null) {
        stmt.bindNull(37);
      } else {
        stmt.bindString(37, _tmpProfile.drinking);
      }
      if (_tmpProfile.education == null) {
        stmt.bindNull(38);
      } else {
        stmt.bindString(38, _tmpProfile.education);
      }
      if (_tmpProfile.relationship == null) {
        stmt.bindNull(39);
      } else {
        stmt.bindString(39, _tmpProfile.relationship);
      }
      if (_tmpProfile.bodytype == null) {
        stmt.bindNull(40);
      } else {
        stmt.bindString(40, _tmpProfile.bodytype);
      }
      if (_tmpProfile.bio == null) {
        stmt.bindNull(41);
      } else {
        stmt.bindString(41, _tmpProfile.bio);
      }
      if (_tmpProfile.fb_page == null) {
        stmt.bindNull(42);
      } else {
        stmt.bindString(42, _tmpProfile.fb_page);
      }
      if (_tmpProfile.instagram_page == null) {
        stmt.bindNull(43);
      } else {
        stmt.bindString(43, _tmpProfile.instagram_page);
      }
      stmt.bindLong(44, _tmpProfile.verify);
      if (_tmpProfile.lowPhotoUrl == null) {
        stmt.bindNull(45);
      } else {
        stmt.bindString(45, _tmpProfile.lowPhotoUrl);
      }
      if (_tmpProfile.bigPhotoUrl == null) {
        stmt.bindNull(46);
      } else {
        stmt.bindString(46, _tmpProfile.bigPhotoUrl);
      }
      if (_tmpProfile.normalPhotoUrl == null) {
        stmt.bindNull(47);
      } else {
        stmt.bindString(47, _tmpProfile.normalPhotoUrl);
      }
      if (_tmpProfile.normalCoverUrl == null) {
        stmt.bindNull(48);
      } else {
        stmt.bindString(48, _tmpProfile.normalCoverUrl);
      }
      if (_tmpProfile.originCoverUrl == null) {
        stmt.bindNull(49);
      } else {
        stmt.bindString(49, _tmpProfile.originCoverUrl);
      }
      if (_tmpProfile.coverPosition == null) {
        stmt.bindNull(50);
      } else {
        stmt.bindString(50, _tmpProfile.coverPosition);
      }
      stmt.bindLong(51, _tmpProfile.iStatus);
      stmt.bindLong(52, _tmpProfile.iPoliticalViews);
      stmt.bindLong(53, _tmpProfile.iWorldView);
      stmt.bindLong(54, _tmpProfile.iPersonalPriority);
      stmt.bindLong(55, _tmpProfile.iImportantInOthers);
      stmt.bindLong(56, _tmpProfile.iSmokingViews);
      stmt.bindLong(57, _tmpProfile.iAlcoholViews);
      stmt.bindLong(58, _tmpProfile.iLooking);
      stmt.bindLong(59, _tmpProfile.iInterested);
      stmt.bindLong(60, _tmpProfile.allowPhotosComments);
      stmt.bindLong(61, _tmpProfile.allowMessages);
      stmt.bindLong(62, _tmpProfile.allowShowMe);
      stmt.bindLong(63, _tmpProfile.allowShowMyBirthday);
      stmt.bindLong(64, _tmpProfile.allowShowMyInfo);
      stmt.bindLong(65, _tmpProfile.allowShowMyGallery);
      stmt.bindLong(66, _tmpProfile.allowShowMyFriends);
      stmt.bindLong(67, _tmpProfile.allowShowMyLikes);
      stmt.bindLong(68, _tmpProfile.allowShowMyGifts);
      stmt.bindLong(69, _tmpProfile.allowShowMyAge);
      stmt.bindLong(70, _tmpProfile.allowShowMySexOrientation);
      stmt.bindLong(71, _tmpProfile.allowShowOnline);
      stmt.bindLong(72, _tmpProfile.friendsCount);
      stmt.bindLong(73, _tmpProfile.photosCount);
      stmt.bindLong(74, _tmpProfile.publicPhotosCount);
      stmt.bindLong(75, _tmpProfile.insPhotosCount);
      stmt.bindLong(76, _tmpProfile.likesCount);
      stmt.bindLong(77, _tmpProfile.giftsCount);
      stmt.bindLong(78, _tmpProfile.matchesCount);
      // Booleans go in as 1 or 0; reading treats any non-zero value as true.
      stmt.bindLong(79, _tmpProfile.follower ? 1 : 0);
      stmt.bindLong(80, _tmpProfile.friend ? 1 : 0);
      stmt.bindLong(81, _tmpProfile.match ? 1 : 0);
      stmt.bindLong(82, _tmpProfile.inBlackList ? 1 : 0);
      stmt.bindLong(83, _tmpProfile.follow ? 1 : 0);
      stmt.bindLong(84, _tmpProfile.blocked ? 1 : 0);
      stmt.bindLong(85, _tmpProfile.myLike ? 1 : 0);
      stmt.bindLong(86, _tmpProfile.createAt);
      if (_tmpProfile.createDate == null) {
        stmt.bindNull(87);
      } else {
        stmt.bindString(87, _tmpProfile.createDate);
      }
      stmt.bindLong(88, _tmpProfile.lastAuthorize);
      if (_tmpProfile.lastAuthorizeDate == null) {
        stmt.bindNull(89);
      } else {
        stmt.bindString(89, _tmpProfile.lastAuthorizeDate);
      }
      if (_tmpProfile.lastAuthorizeTimeAgo == null) {
        stmt.bindNull(90);
      } else {
        stmt.bindString(90, _tmpProfile.lastAuthorizeTimeAgo);
      }
      stmt.bindLong(91, _tmpProfile.online ? 1 : 0);
      stmt.bindLong(92, _tmpProfile.unlocked ? 1 : 0);
      if (_tmpProfile.userType == null) {
        stmt.bindNull(93);
      } else {
        stmt.bindString(93, _tmpProfile.userType);
      }
      // Tags are stored as a single JSON string from the converter; if the converter returns null,
      // the column is set to NULL.
      final String _tmpTags = __tagGroupConverter.toTagGroupJson(_tmpProfile.getTags());
      if (_tmpTags == null) {
        stmt.bindNull(94);
      } else {
        stmt.bindString(94, _tmpTags);
      }
    } else {
      // Positions 3 to 94 are the 92 Profile columns, so a null Profile writes NULL into every one
      // of them.
      for (int _i = 3; _i <= 94; _i++) {
        stmt.bindNull(_i);
      }
    }
  }

  /**
   * Reads the ProfileCache at the cursor's current row. As for any embedded object, the Profile is
   * null when all of its columns are NULL.
   */
  private ProfileCache __entityCursorConverter_ProfileCache(Cursor _cursor) {
    final ProfileCache _entity = new ProfileCache();
    // Every column is found by name rather than by position, so the reader does not depend on the
    // column order that select * returns; a missing column throws.
    _entity.set_id(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_id")));
    _entity.setAccountId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "accountId")));
    boolean _profileNull = true;
    // Example: a saved Profile whose strings are all null still stores a numeric id, which is not
    // NULL, so the scan stops there and a Profile is built.
    for (int _i = 0; _i < _cursor.getColumnCount(); _i++) {
      final String _name = _cursor.getColumnName(_i);
      if (!_name.equals("_id") && !_name.equals("accountId") && !_cursor.isNull(_i)) {
        _profileNull = false;
        break;
      }
    }
    // Otherwise the returned entity keeps the Profile it got from its constructor, which is the
    // mirror image of the all-NULL write for a null Profile.
    if (!_profileNull) {
      final Profile _tmpProfile = new Profile();
      // Fields are assigned in the same order the binder writes them; NULL in a numeric column
      // comes back as 0 from Android's cursor.
      _tmpProfile.id = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
      _tmpProfile.gcm_regid = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "gcm_regid"));
      _tmpProfile.ios_fcm_regid = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "ios_fcm_regid"));
      _tmpProfile.isBot = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isBot"));
      _tmpProfile.ghost = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ghost"));
      _tmpProfile.vip = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "vip"));
      _tmpProfile.pro = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pro"));
      _tmpProfile.pro_create_at = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "pro_create_at"));
      _tmpProfile.rating = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "rating"));
      _tmpProfile.feeling = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "feeling"));
      _tmpProfile.received_hi_photo_index = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "received_hi_photo_index"));
      _tmpProfile.state = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "state"));
      _tmpProfile.photoInvalid = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "photoInvalid"));
      _tmpProfile.priority = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "priority"));
      _tmpProfile.reviewed = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed"));
      _tmpProfile.sex = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sex"));
      _tmpProfile.sex_orientation = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sex_orientation"));
      _tmpProfile.age = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "age"));
      _tmpProfile.height = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "height"));
      _tmpProfile.weight = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "weight"));
      _tmpProfile.year = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "year"));
      _tmpProfile.month = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "month"));
      _tmpProfile.day = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "day"));
      _tmpProfile.lat = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lat"));
      _tmpProfile.lng = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "lng"));
      _tmpProfile.tags_count = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "tags_count"));
      // distance is read with getFloat, unlike lat and lng, which are read with getDouble.
      _tmpProfile.distance = _cursor.getFloat(CursorUtil.getColumnIndexOrThrow(_cursor, "distance"));
      _tmpProfile.username = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "username"));
      _tmpProfile.fullname = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fullname"));
      _tmpProfile.location = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "location"));
      _tmpProfile.country_code = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "country_code"));
      _tmpProfile.city = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "city"));
      _tmpProfile.occupation = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "occupation"));
      _tmpProfile.smoking = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "smoking"));
      _tmpProfile.drinking = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "drinking"));
      _tmpProfile.education = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "education"));
      _tmpProfile.relationship = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "relationship"));
      _tmpProfile.bodytype = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bodytype"));
      _tmpProfile.bio = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bio"));
      _tmpProfile.fb_page = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fb_page"));
      _tmpProfile.instagram_page = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "instagram_page"));
      _tmpProfile.verify = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "verify"));
      _tmpProfile.lowPhotoUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lowPhotoUrl"));
      _tmpProfile.bigPhotoUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bigPhotoUrl"));
      _tmpProfile.normalPhotoUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "normalPhotoUrl"));
      _tmpProfile.normalCoverUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "normalCoverUrl"));
      _tmpProfile.originCoverUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "originCoverUrl"));
      _tmpProfile.coverPosition = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "coverPosition"));
      _tmpProfile.iStatus = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "iStatus"));
      _tmpProfile.iPoliticalViews = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "iPoliticalViews"));
      _tmpProfile.iWorldView = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "iWorldView"));
      _tmpProfile.iPersonalPriority = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "iPersonalPriority"));
      _tmpProfile.iImportantInOthers = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "iImportantInOthers"));
      _tmpProfile.iSmokingViews = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "iSmokingViews"));
      _tmpProfile.iAlcoholViews = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "iAlcoholViews"));
      _tmpProfile.iLooking = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "iLooking"));
      _tmpProfile.iInterested = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "iInterested"));
      _tmpProfile.allowPhotosComments = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowPhotosComments"));
      _tmpProfile.allowMessages = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowMessages"));
      _tmpProfile.allowShowMe = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMe"));
      _tmpProfile.allowShowMyBirthday = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyBirthday"));
      _tmpProfile.allowShowMyInfo = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyInfo"));
      _tmpProfile.allowShowMyGallery = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyGallery"));
      _tmpProfile.allowShowMyFriends = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyFriends"));
      _tmpProfile.allowShowMyLikes = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyLikes"));
      _tmpProfile.allowShowMyGifts = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyGifts"));
      _tmpProfile.allowShowMyAge = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMyAge"));
      _tmpProfile.allowShowMySexOrientation = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowMySexOrientation"));
      _tmpProfile.allowShowOnline = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "allowShowOnline"));
      _tmpProfile.friendsCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "friendsCount"));
      _tmpProfile.photosCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "photosCount"));
      _tmpProfile.publicPhotosCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "publicPhotosCount"));
      _tmpProfile.insPhotosCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "insPhotosCount"));
      _tmpProfile.likesCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount"));
      _tmpProfile.giftsCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "giftsCount"));
      _tmpProfile.matchesCount = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "matchesCount"));
      // The seven relation flags read back true for any non-zero value, matching the 1 or 0 the
      // binder writes.
      _tmpProfile.follower = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "follower")) != 0;
      _tmpProfile.friend = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "friend")) != 0;
      _tmpProfile.match = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "match")) != 0;
      _tmpProfile.inBlackList = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "inBlackList")) != 0;
      _tmpProfile.follow = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "follow")) != 0;
      _tmpProfile.blocked = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "blocked")) != 0;
      _tmpProfile.myLike = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "myLike")) != 0;
      _tmpProfile.createAt = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "createAt"));
      _tmpProfile.createDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "createDate"));
      _tmpProfile.lastAuthorize = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorize"));
      _tmpProfile.lastAuthorizeDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorizeDate"));
      _tmpProfile.lastAuthorizeTimeAgo = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lastAuthorizeTimeAgo"));
      _tmpProfile.online = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "online")) != 0;
      _tmpProfile.unlocked = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "unlocked")) != 0;
      _tmpProfile.userType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userType"));
      // The tags JSON goes back through the same converter used for writing, so both sides must
      // agree on the format.
      _tmpProfile.setTags(__tagGroupConverter.fromTagGroupJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "tags"))));
      // The Profile is attached only after every column has been read, so a missing column throws
      // before a half-filled Profile is set.
      _entity.setProfile(_tmpProfile);
    }
    return _entity;
  }
}
