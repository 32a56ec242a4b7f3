/*
 * Defines the SQLite schema of twelve cache tables and hooks it into Room's open, migration and
 * invalidation machinery. createOpenHelper hands Room's open helper a delegate that creates, drops
 * and validates those tables and forwards create and open events to registered callbacks.
 * createInvalidationTracker registers the same twelve table names so observers hear about writes,
 * and clearAllTables empties them in one transaction before compacting the file. Each DAO getter
 * lazily builds one implementation bound to this database, under the monitor that all getters
 * share. Table names, column types, nullability and primary-key positions must agree across the
 * create statements, the validation maps and the tracker list, or opening after a migration fails.
 */
package com.velnedor.meetchat.dating.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velnedor.meetchat.dating.cache.dao.AccountDao;
import com.velnedor.meetchat.dating.cache.dao.AccountDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.ChatDao;
import com.velnedor.meetchat.dating.cache.dao.ChatDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.DialogDao;
import com.velnedor.meetchat.dating.cache.dao.DialogDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.GiftDao;
import com.velnedor.meetchat.dating.cache.dao.GiftDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.ImageSizeDao;
import com.velnedor.meetchat.dating.cache.dao.ImageSizeDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.OptionsDao;
import com.velnedor.meetchat.dating.cache.dao.OptionsDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.ProfileDao;
import com.velnedor.meetchat.dating.cache.dao.ProfileDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.SendDao;
import com.velnedor.meetchat.dating.cache.dao.SendDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.TranslateDao;
import com.velnedor.meetchat.dating.cache.dao.TranslateDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.UploadPhotoDao;
import com.velnedor.meetchat.dating.cache.dao.UploadPhotoDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.UserEventDao;
import com.velnedor.meetchat.dating.cache.dao.UserEventDao_Impl;
import com.velnedor.meetchat.dating.cache.dao.UserFilterDao;
import com.velnedor.meetchat.dating.cache.dao.UserFilterDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database whose parent declares the twelve DAO getters implemented at the end of the
 * class. The other overrides supply the open helper, the invalidation tracker and table clearing.
 * The RoomDatabase members used here (mCallbacks, mDatabase, internalInitInvalidationTracker,
 * transactions) are inherited through that parent.
 */
public final class WeDataBase_Impl extends WeDataBase {
  /**
   * Cached DAO instances, one per getter, each null until its first request. volatile lets the
   * unlocked null check in each getter see a fully constructed object once another thread has
   * stored it inside the synchronized block. Without it, the fast path could hand out a reference
   * whose fields were not yet visible to the reading thread.
   */
  private volatile ChatDao _chatDao;

  private volatile DialogDao _dialogDao;

  private volatile SendDao _sendDao;

  private volatile TranslateDao _translateDao;

  private volatile UploadPhotoDao _uploadPhotoDao;

  private volatile ProfileDao _profileDao;

  private volatile UserEventDao _userEventDao;

  private volatile UserFilterDao _userFilterDao;

  private volatile AccountDao _accountDao;

  private volatile ImageSizeDao _imageSizeDao;

  private volatile OptionsDao _optionsDao;

  /**
   * Last of the twelve cached DAO fields. Like the others, it is written only inside a
   * synchronized(this) block and read without the lock first.
   */
  private volatile GiftDao _giftDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for every connection. A RoomOpenHelper wraps
   * the schema delegate below plus two hash strings, and that callback goes into a configuration
   * carrying the context and file name from config. The helper itself comes from
   * config.sqliteOpenHelperFactory, so whoever built the configuration chooses the SQLite
   * implementation behind it, not this method.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(11) declares schema version 11. When an existing file reports a lower version, Room
    // runs the configured migrations and then validateMigration. For example, a file at version 10
    // must be carried to 11 by migrations whose result matches every expected table below, or
    // opening throws. The first string after the delegate is the same identity hash that
    // createAllTables writes into room_master_table, and Room compares them when opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(11) {
      // Runs when the file has no schema yet: it creates all twelve entity tables plus
      // room_master_table and records the identity hash. IF NOT EXISTS turns each statement into a
      // no-op for a table that already exists, so a rerun does not fail on leftover tables. Every
      // NOT NULL here must correspond to a true notNull argument in validateMigration, and every
      // nullable column to false.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ChatCache keys on id without AUTOINCREMENT, so the caller supplies each row's id. A
        // second insert carrying an id already stored collides with that row's primary key instead
        // of getting a fresh number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatCache` (`fromUserId` INTEGER NOT NULL, `fromUserState` INTEGER NOT NULL, `fromUserVerify` INTEGER NOT NULL, `fromUserUsername` TEXT, `fromUserFullname` TEXT, `fromUserPhotoUrl` TEXT, `msgType` INTEGER NOT NULL, `message` TEXT, `imgUrl` TEXT, `imgUnlocked` INTEGER NOT NULL, `stickerId` INTEGER NOT NULL, `stickerImgUrl` TEXT, `giftId` INTEGER NOT NULL, `giftImgUrl` TEXT, `seenAt` INTEGER NOT NULL, `createAt` INTEGER NOT NULL, `date` TEXT, `timeAgo` TEXT, `removeAt` INTEGER NOT NULL, `accountId` INTEGER NOT NULL, `chatId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `linkIcon` TEXT, `linkUrl` TEXT, `msgTitle` TEXT, `msgContent` TEXT, PRIMARY KEY(`id`))");
        // DialogBean is also keyed on a caller-supplied id alone. accountId is an ordinary column,
        // so a given id identifies one row across all accounts, not one row per account.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DialogBean` (`id` INTEGER NOT NULL, `accountId` INTEGER NOT NULL, `fromUserId` INTEGER NOT NULL, `toUserId` INTEGER NOT NULL, `fromUserId_lastView` INTEGER NOT NULL, `toUserId_lastView` INTEGER NOT NULL, `withUserId` INTEGER NOT NULL, `withUserVerify` INTEGER NOT NULL, `withUserState` INTEGER NOT NULL, `withUserOnline` INTEGER NOT NULL, `withUserUsername` TEXT, `withUserFullname` TEXT, `withUserPhotoUrl` TEXT, `msgType` INTEGER NOT NULL, `lastMessage` TEXT, `lastImage` TEXT, `lastMessageAgo` TEXT, `lastMessageCreateAt` INTEGER NOT NULL, `newMessagesCount` INTEGER NOT NULL, `createAt` INTEGER NOT NULL, `date` TEXT, `timeAgo` TEXT, `removeAt` INTEGER NOT NULL, `with_android_fcm_regId` TEXT, `with_ios_fcm_regId` TEXT, `withUserPro` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // SendCache has every ChatCache column plus status and path, but its id is AUTOINCREMENT.
        // SQLite gives each new row an id larger than any the table has ever used, so ids are not
        // reused after deletes. This also gives the table an sqlite_sequence entry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SendCache` (`fromUserId` INTEGER NOT NULL, `fromUserState` INTEGER NOT NULL, `fromUserVerify` INTEGER NOT NULL, `fromUserUsername` TEXT, `fromUserFullname` TEXT, `fromUserPhotoUrl` TEXT, `msgType` INTEGER NOT NULL, `message` TEXT, `imgUrl` TEXT, `imgUnlocked` INTEGER NOT NULL, `stickerId` INTEGER NOT NULL, `stickerImgUrl` TEXT, `giftId` INTEGER NOT NULL, `giftImgUrl` TEXT, `seenAt` INTEGER NOT NULL, `createAt` INTEGER NOT NULL, `date` TEXT, `timeAgo` TEXT, `removeAt` INTEGER NOT NULL, `accountId` INTEGER NOT NULL, `chatId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` INTEGER NOT NULL, `path` TEXT, `linkIcon` TEXT, `linkUrl` TEXT, `msgTitle` TEXT, `msgContent` TEXT)");
        // `from` and `to` are SQL keywords, so the backticks used on every identifier are what let
        // these column names parse. Any hand-written query against this table must quote them the
        // same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TranslateCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` INTEGER NOT NULL, `from` TEXT, `to` TEXT, `fromText` TEXT, `toText` TEXT)");
        // UploadPhoto spells its owner column account_id, unlike the accountId used by the other
        // tables. Queries, migrations and the validation map must use this exact name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadPhoto` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `status` INTEGER NOT NULL, `account_id` INTEGER NOT NULL, `url` TEXT, `imageId` INTEGER NOT NULL)");
        // `key` is an SQL keyword and stays quoted. timeStamp is a NOT NULL integer while time is
        // nullable TEXT, so only timeStamp is guaranteed to be present on every row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountId` INTEGER NOT NULL, `key` TEXT, `value` TEXT, `time` TEXT, `timeStamp` INTEGER NOT NULL)");
        // ProfileCache is keyed by an AUTOINCREMENT _id, while id is a plain nullable INTEGER.
        // Several rows may therefore hold the same id value, even for the same accountId, and a
        // lookup by id can match more than one row. Every column except _id and accountId is
        // nullable here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileCache` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountId` INTEGER NOT NULL, `id` INTEGER, `gcm_regid` TEXT, `ios_fcm_regid` TEXT, `isBot` INTEGER, `ghost` INTEGER, `vip` INTEGER, `pro` INTEGER, `pro_create_at` INTEGER, `rating` INTEGER, `feeling` INTEGER, `received_hi_photo_index` INTEGER, `state` INTEGER, `photoInvalid` INTEGER, `priority` INTEGER, `reviewed` INTEGER, `sex` INTEGER, `sex_orientation` INTEGER, `age` INTEGER, `height` INTEGER, `weight` INTEGER, `year` INTEGER, `month` INTEGER, `day` INTEGER, `lat` REAL, `lng` REAL, `tags_count` INTEGER, `distance` REAL, `username` TEXT, `fullname` TEXT, `location` TEXT, `country_code` TEXT, `city` TEXT, `occupation` TEXT, `smoking` TEXT, `drinking` TEXT, `education` TEXT, `relationship` TEXT, `bodytype` TEXT, `bio` TEXT, `fb_page` TEXT, `instagram_page` TEXT, `verify` INTEGER, `lowPhotoUrl` TEXT, `bigPhotoUrl` TEXT, `normalPhotoUrl` TEXT, `normalCoverUrl` TEXT, `originCoverUrl` TEXT, `coverPosition` TEXT, `iStatus` INTEGER, `iPoliticalViews` INTEGER, `iWorldView` INTEGER, `iPersonalPriority` INTEGER, `iImportantInOthers` INTEGER, `iSmokingViews` INTEGER, `iAlcoholViews` INTEGER, `iLooking` INTEGER, `iInterested` INTEGER, `allowPhotosComments` INTEGER, `allowMessages` INTEGER, `allowShowMe` INTEGER, `allowShowMyBirthday` INTEGER, `allowShowMyInfo` INTEGER, `allowShowMyGallery` INTEGER, `allowShowMyFriends` INTEGER, `allowShowMyLikes` INTEGER, `allowShowMyGifts` INTEGER, `allowShowMyAge` INTEGER, `allowShowMySexOrientation` INTEGER, `allowShowOnline` INTEGER, `friendsCount` INTEGER, `photosCount` INTEGER, `publicPhotosCount` INTEGER, `insPhotosCount` INTEGER, `likesCount` INTEGER, `giftsCount` INTEGER, `matchesCount` INTEGER, `follower` INTEGER, `friend` INTEGER, `match` INTEGER, `inBlackList` INTEGER, `follow` INTEGER, `blocked` INTEGER, `myLike` INTEGER, `createAt` INTEGER, `createDate` TEXT, `lastAuthorize` INTEGER, `lastAuthorizeDate` TEXT, `lastAuthorizeTimeAgo` TEXT, `online` INTEGER, `unlocked` INTEGER, `userType` TEXT, `tags` TEXT)");
        // Image is keyed by a caller-supplied id. lat and lng are REAL NOT NULL and have no
        // declared default, as do itemType, myLike and imgUnlocked, so binding null to any of them
        // makes the insert fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Image` (`id` INTEGER NOT NULL, `fromUserId` INTEGER NOT NULL, `createAt` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `accessMode` INTEGER NOT NULL, `fromUserVerify` INTEGER NOT NULL, `fromUserAllowPhotosComments` INTEGER NOT NULL, `fromUserSex` INTEGER NOT NULL, `fromUserAge` INTEGER NOT NULL, `timeAgo` TEXT, `date` TEXT, `comment` TEXT, `imgUrl` TEXT, `previewImgUrl` TEXT, `originImgUrl` TEXT, `fromUserUsername` TEXT, `fromUserFullname` TEXT, `fromUserCity` TEXT, `fromUserPhotoUrl` TEXT, `area` TEXT, `country` TEXT, `city` TEXT, `videoUrl` TEXT, `previewVideoImgUrl` TEXT, `itemType` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `myLike` INTEGER NOT NULL, `imgUnlocked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Account keys on id, and accountId is a separate NOT NULL column. Several fields that
        // ProfileCache stores as INTEGER, such as vip, rating, feeling and friendsCount, are TEXT
        // here. A shared column name therefore does not imply a shared storage type between the
        // two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`accessToken` TEXT, `accountId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `gcm_regid` TEXT, `ios_fcm_regid` TEXT, `is_bot` INTEGER NOT NULL, `admob` INTEGER NOT NULL, `ghost` INTEGER NOT NULL, `ghost_create_at` TEXT, `vip` TEXT, `vip_create_at` TEXT, `pro` INTEGER NOT NULL, `pro_create_at` TEXT, `feeling` TEXT, `received_hi_photo_index` TEXT, `gcm` TEXT, `balance` INTEGER NOT NULL, `priority` TEXT, `reviewed` TEXT, `free_messages_count` INTEGER NOT NULL, `fb_id` TEXT, `google_id` TEXT, `rating` TEXT, `state` INTEGER NOT NULL, `photoInvalid` INTEGER NOT NULL, `regtime` TEXT, `ip_addr` TEXT, `username` TEXT, `fullname` TEXT, `location` TEXT, `country_code` TEXT, `city` TEXT, `occupation` TEXT, `smoking` TEXT, `drinking` TEXT, `education` TEXT, `relationship` TEXT, `bodytype` TEXT, `status` TEXT, `fb_page` TEXT, `instagram_page` TEXT, `verify` INTEGER NOT NULL, `email` TEXT, `emailVerify` TEXT, `sex` INTEGER NOT NULL, `sex_orientation` INTEGER NOT NULL, `age` INTEGER NOT NULL, `height` INTEGER NOT NULL, `weight` TEXT, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `language` TEXT, `lowPhotoUrl` TEXT, `normalPhotoUrl` TEXT, `bigPhotoUrl` TEXT, `coverUrl` TEXT, `originCoverUrl` TEXT, `iStatus` TEXT, `iPoliticalViews` TEXT, `iWorldView` TEXT, `iPersonalPriority` TEXT, `iImportantInOthers` TEXT, `iSmokingViews` TEXT, `iAlcoholViews` TEXT, `iLooking` TEXT, `iInterested` TEXT, `allowShowMe` INTEGER NOT NULL, `allowShowMyInfo` INTEGER NOT NULL, `allowShowMyGallery` INTEGER NOT NULL, `allowShowMyFriends` INTEGER NOT NULL, `allowShowMyLikes` INTEGER NOT NULL, `allowShowMyGifts` INTEGER NOT NULL, `allowShowMyAge` INTEGER NOT NULL, `allowShowMySexOrientation` INTEGER NOT NULL, `allowShowOnline` INTEGER NOT NULL, `allowPhotosComments` INTEGER NOT NULL, `allowComments` INTEGER NOT NULL, `allowMessages` INTEGER NOT NULL, `allowLikesGCM` INTEGER NOT NULL, `allowMatchesGCM` INTEGER NOT NULL, `allowGiftsGCM` INTEGER NOT NULL, `allowCommentsGCM` INTEGER NOT NULL, `allowFollowersGCM` INTEGER NOT NULL, `allowMessagesGCM` INTEGER NOT NULL, `allowCommentReplyGCM` TEXT, `lastAuthorize` TEXT, `lastAuthorizeDate` TEXT, `lastAuthorizeTimeAgo` TEXT, `online` INTEGER NOT NULL, `friendsCount` TEXT, `photosCount` INTEGER NOT NULL, `publicPhotosCount` TEXT, `insPhotosCount` INTEGER NOT NULL, `likesCount` TEXT, `matchesCount` TEXT, `giftsCount` TEXT, `phone` TEXT, `notificationsCount` INTEGER NOT NULL, `guestsCount` INTEGER NOT NULL, `newFriendsCount` INTEGER NOT NULL, `newMatchesCount` INTEGER NOT NULL, `messagesCount` INTEGER NOT NULL, `revenue` INTEGER NOT NULL, `free_call_count` INTEGER NOT NULL, `free_call_dur` INTEGER NOT NULL, `userType` TEXT, `tags` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // UserFilter's primary key is accountId, so each account holds at most one filter row, and
        // writing another row for the same accountId conflicts with the existing one. No CHECK
        // constraint relates ageMin to ageMax or distanceMin to distanceMax, so SQLite does not
        // enforce their order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserFilter` (`accountId` INTEGER NOT NULL, `searchGender` INTEGER NOT NULL, `searchSexOrientation` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `matched` INTEGER NOT NULL, `ageMin` INTEGER NOT NULL, `ageMax` INTEGER NOT NULL, `distanceMin` INTEGER NOT NULL, `distanceMax` INTEGER NOT NULL, `distanceEnable` INTEGER NOT NULL, PRIMARY KEY(`accountId`))");
        // Gift is keyed by a caller-supplied id. Its createAt and removeAt columns are TEXT,
        // whereas the message tables store columns with those names as INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Gift` (`cost` INTEGER NOT NULL, `category` INTEGER NOT NULL, `imgUrl` TEXT, `resUrl` TEXT, `createAt` TEXT, `date` TEXT, `timeAgo` TEXT, `removeAt` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // ImageSize stores one width and height per row under an AUTOINCREMENT id. url carries no
        // UNIQUE constraint, so the same url can appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageSize` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL)");
        // room_master_table holds the identity hash outside the entity tables. dropAllTables, the
        // tracker list and clearAllTables all leave it out, so it survives drops and clearing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps a single row: rerunning the statement
        // overwrites that row instead of adding a second. The hash written is the same string
        // passed right after the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '20e09c4c875edad176778623f2c5a9cc')");
      }

      // Drops the twelve entity tables, as Room does when it recreates the database instead of
      // migrating it. IF EXISTS keeps the method from failing on a table that was never created. A
      // table added to createAllTables needs a matching line here, or it survives the drop and
      // CREATE TABLE IF NOT EXISTS then leaves its old schema in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The order of these drops does not matter, because no table declares a foreign key on
        // another.
        _db.execSQL("DROP TABLE IF EXISTS `ChatCache`");
        _db.execSQL("DROP TABLE IF EXISTS `DialogBean`");
        _db.execSQL("DROP TABLE IF EXISTS `SendCache`");
        _db.execSQL("DROP TABLE IF EXISTS `TranslateCache`");
        _db.execSQL("DROP TABLE IF EXISTS `UploadPhoto`");
        _db.execSQL("DROP TABLE IF EXISTS `UserEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `ProfileCache`");
        _db.execSQL("DROP TABLE IF EXISTS `Image`");
        _db.execSQL("DROP TABLE IF EXISTS `Account`");
        _db.execSQL("DROP TABLE IF EXISTS `UserFilter`");
        _db.execSQL("DROP TABLE IF EXISTS `Gift`");
        _db.execSQL("DROP TABLE IF EXISTS `ImageSize`");
      }

      // Called after createAllTables on a brand-new file. It only forwards the event to each
      // registered callback, in list order. mCallbacks can be null when no callbacks were added,
      // hence the guard.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          // The size is read once before the loop, so a callback appended to the list during
          // iteration is not visited in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, whether the file was just created, migrated or already current.
      // mDatabase is set first so that the tracker and callbacks reached afterwards see the open
      // connection. The invalidation tracker is then initialised on this connection before any
      // user callback runs, so it is ready before a callback touches the database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        WeDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before the migrations execute. DBUtil.dropFtsSyncTriggers removes Room's full-text
      // sync triggers so that migration steps do not fire them. None of the tables created above
      // is a virtual FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks every table against the expected schema after a migration.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected table is a map from column name to TableInfo.Column(name, type, notNull,
        // primaryKeyPosition). Comparison goes by key, so reordering these puts changes nothing.
        // The initial capacity of 27 is simply the ChatCache column count.
        final HashMap<String, TableInfo.Column> _columnsChatCache = new HashMap<String, TableInfo.Column>(27);
        // notNull true corresponds to NOT NULL in the create statement. Position 0 means the
        // column is not part of the primary key.
        _columnsChatCache.put("fromUserId", new TableInfo.Column("fromUserId", "INTEGER", true, 0));
        _columnsChatCache.put("fromUserState", new TableInfo.Column("fromUserState", "INTEGER", true, 0));
        _columnsChatCache.put("fromUserVerify", new TableInfo.Column("fromUserVerify", "INTEGER", true, 0));
        _columnsChatCache.put("fromUserUsername", new TableInfo.Column("fromUserUsername", "TEXT", false, 0));
        _columnsChatCache.put("fromUserFullname", new TableInfo.Column("fromUserFullname", "TEXT", false, 0));
        _columnsChatCache.put("fromUserPhotoUrl", new TableInfo.Column("fromUserPhotoUrl", "TEXT", false, 0));
        _columnsChatCache.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0));
        _columnsChatCache.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsChatCache.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsChatCache.put("imgUnlocked", new TableInfo.Column("imgUnlocked", "INTEGER", true, 0));
        _columnsChatCache.put("stickerId", new TableInfo.Column("stickerId", "INTEGER", true, 0));
        _columnsChatCache.put("stickerImgUrl", new TableInfo.Column("stickerImgUrl", "TEXT", false, 0));
        _columnsChatCache.put("giftId", new TableInfo.Column("giftId", "INTEGER", true, 0));
        _columnsChatCache.put("giftImgUrl", new TableInfo.Column("giftImgUrl", "TEXT", false, 0));
        _columnsChatCache.put("seenAt", new TableInfo.Column("seenAt", "INTEGER", true, 0));
        _columnsChatCache.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0));
        _columnsChatCache.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsChatCache.put("timeAgo", new TableInfo.Column("timeAgo", "TEXT", false, 0));
        _columnsChatCache.put("removeAt", new TableInfo.Column("removeAt", "INTEGER", true, 0));
        _columnsChatCache.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsChatCache.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 0));
        _columnsChatCache.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 0));
        // Position 1 marks id as the first, and here only, primary-key column. In a composite key
        // the columns would be numbered 1, 2 and so on.
        _columnsChatCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChatCache.put("linkIcon", new TableInfo.Column("linkIcon", "TEXT", false, 0));
        _columnsChatCache.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", false, 0));
        _columnsChatCache.put("msgTitle", new TableInfo.Column("msgTitle", "TEXT", false, 0));
        _columnsChatCache.put("msgContent", new TableInfo.Column("msgContent", "TEXT", false, 0));
        // The empty foreign-key and index sets state that this entity declares neither. A foreign
        // key or index added to the entity must appear both in the create statement and in these
        // sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatCache = new TableInfo("ChatCache", _columnsChatCache, _foreignKeysChatCache, _indicesChatCache);
        // TableInfo.read inspects the table as it now exists in the migrated file through SQLite's
        // table metadata. The comparison is therefore against what the migrations produced, not
        // against what createAllTables would have built.
        final TableInfo _existingChatCache = TableInfo.read(_db, "ChatCache");
        // Any difference in a column's presence, type affinity, nullability or key position breaks
        // equality. For example, if a migration added msgTitle as INTEGER instead of TEXT, the two
        // descriptions differ in that one column and opening stops with the exception below.
        if (! _infoChatCache.equals(_existingChatCache)) {
          // The message prints both descriptions in full, which shows which column a migration got
          // wrong. The class name in parentheses is only text and plays no part in the check.
          throw new IllegalStateException("Migration didn't properly handle ChatCache(com.velnedor.meetchat.dating.cache.dao.ChatCache).\n"
                  + " Expected:\n" + _infoChatCache + "\n"
                  + " Found:\n" + _existingChatCache);
        }
        // Same check for DialogBean: 26 columns, with id as the sole key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsDialogBean = new HashMap<String, TableInfo.Column>(26);
        _columnsDialogBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDialogBean.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsDialogBean.put("fromUserId", new TableInfo.Column("fromUserId", "INTEGER", true, 0));
        _columnsDialogBean.put("toUserId", new TableInfo.Column("toUserId", "INTEGER", true, 0));
        _columnsDialogBean.put("fromUserId_lastView", new TableInfo.Column("fromUserId_lastView", "INTEGER", true, 0));
        _columnsDialogBean.put("toUserId_lastView", new TableInfo.Column("toUserId_lastView", "INTEGER", true, 0));
        _columnsDialogBean.put("withUserId", new TableInfo.Column("withUserId", "INTEGER", true, 0));
        _columnsDialogBean.put("withUserVerify", new TableInfo.Column("withUserVerify", "INTEGER", true, 0));
        _columnsDialogBean.put("withUserState", new TableInfo.Column("withUserState", "INTEGER", true, 0));
        _columnsDialogBean.put("withUserOnline", new TableInfo.Column("withUserOnline", "INTEGER", true, 0));
        _columnsDialogBean.put("withUserUsername", new TableInfo.Column("withUserUsername", "TEXT", false, 0));
        _columnsDialogBean.put("withUserFullname", new TableInfo.Column("withUserFullname", "TEXT", false, 0));
        _columnsDialogBean.put("withUserPhotoUrl", new TableInfo.Column("withUserPhotoUrl", "TEXT", false, 0));
        _columnsDialogBean.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0));
        _columnsDialogBean.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0));
        _columnsDialogBean.put("lastImage", new TableInfo.Column("lastImage", "TEXT", false, 0));
        _columnsDialogBean.put("lastMessageAgo", new TableInfo.Column("lastMessageAgo", "TEXT", false, 0));
        _columnsDialogBean.put("lastMessageCreateAt", new TableInfo.Column("lastMessageCreateAt", "INTEGER", true, 0));
        _columnsDialogBean.put("newMessagesCount", new TableInfo.Column("newMessagesCount", "INTEGER", true, 0));
        _columnsDialogBean.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0));
        _columnsDialogBean.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsDialogBean.put("timeAgo", new TableInfo.Column("timeAgo", "TEXT", false, 0));
        _columnsDialogBean.put("removeAt", new TableInfo.Column("removeAt", "INTEGER", true, 0));
        _columnsDialogBean.put("with_android_fcm_regId", new TableInfo.Column("with_android_fcm_regId", "TEXT", false, 0));
        _columnsDialogBean.put("with_ios_fcm_regId", new TableInfo.Column("with_ios_fcm_regId", "TEXT", false, 0));
        _columnsDialogBean.put("withUserPro", new TableInfo.Column("withUserPro", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDialogBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDialogBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDialogBean = new TableInfo("DialogBean", _columnsDialogBean, _foreignKeysDialogBean, _indicesDialogBean);
        final TableInfo _existingDialogBean = TableInfo.read(_db, "DialogBean");
        if (! _infoDialogBean.equals(_existingDialogBean)) {
          throw new IllegalStateException("Migration didn't properly handle DialogBean(com.velnedor.meetchat.dating.cache.dao.DialogBean).\n"
                  + " Expected:\n" + _infoDialogBean + "\n"
                  + " Found:\n" + _existingDialogBean);
        }
        // Same check for SendCache: 29 columns, namely the 27 that ChatCache also validates plus
        // status and path.
        final HashMap<String, TableInfo.Column> _columnsSendCache = new HashMap<String, TableInfo.Column>(29);
        _columnsSendCache.put("fromUserId", new TableInfo.Column("fromUserId", "INTEGER", true, 0));
        _columnsSendCache.put("fromUserState", new TableInfo.Column("fromUserState", "INTEGER", true, 0));
        _columnsSendCache.put("fromUserVerify", new TableInfo.Column("fromUserVerify", "INTEGER", true, 0));
        _columnsSendCache.put("fromUserUsername", new TableInfo.Column("fromUserUsername", "TEXT", false, 0));
        _columnsSendCache.put("fromUserFullname", new TableInfo.Column("fromUserFullname", "TEXT", false, 0));
        _columnsSendCache.put("fromUserPhotoUrl", new TableInfo.Column("fromUserPhotoUrl", "TEXT", false, 0));
        _columnsSendCache.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0));
        _columnsSendCache.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsSendCache.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsSendCache.put("imgUnlocked", new TableInfo.Column("imgUnlocked", "INTEGER", true, 0));
        _columnsSendCache.put("stickerId", new TableInfo.Column("stickerId", "INTEGER", true, 0));
        _columnsSendCache.put("stickerImgUrl", new TableInfo.Column("stickerImgUrl", "TEXT", false, 0));
        _columnsSendCache.put("giftId", new TableInfo.Column("giftId", "INTEGER", true, 0));
        _columnsSendCache.put("giftImgUrl", new TableInfo.Column("giftImgUrl", "TEXT", false, 0));
        _columnsSendCache.put("seenAt", new TableInfo.Column("seenAt", "INTEGER", true, 0));
        _columnsSendCache.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0));
        _columnsSendCache.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsSendCache.put("timeAgo", new TableInfo.Column("timeAgo", "TEXT", false, 0));
        _columnsSendCache.put("removeAt", new TableInfo.Column("removeAt", "INTEGER", true, 0));
        _columnsSendCache.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsSendCache.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 0));
        _columnsSendCache.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 0));
        _columnsSendCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSendCache.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsSendCache.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsSendCache.put("linkIcon", new TableInfo.Column("linkIcon", "TEXT", false, 0));
        _columnsSendCache.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", false, 0));
        _columnsSendCache.put("msgTitle", new TableInfo.Column("msgTitle", "TEXT", false, 0));
        _columnsSendCache.put("msgContent", new TableInfo.Column("msgContent", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSendCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSendCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSendCache = new TableInfo("SendCache", _columnsSendCache, _foreignKeysSendCache, _indicesSendCache);
        final TableInfo _existingSendCache = TableInfo.read(_db, "SendCache");
        if (! _infoSendCache.equals(_existingSendCache)) {
          throw new IllegalStateException("Migration didn't properly handle SendCache(com.velnedor.meetchat.dating.cache.dao.SendCache).\n"
                  + " Expected:\n" + _infoSendCache + "\n"
                  + " Found:\n" + _existingSendCache);
        }
        // The map keys carry `from` and `to` without backticks. Quoting belongs only to SQL text,
        // not to the names TableInfo reads back from the table.
        final HashMap<String, TableInfo.Column> _columnsTranslateCache = new HashMap<String, TableInfo.Column>(6);
        _columnsTranslateCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTranslateCache.put("msgId", new TableInfo.Column("msgId", "INTEGER", true, 0));
        _columnsTranslateCache.put("from", new TableInfo.Column("from", "TEXT", false, 0));
        _columnsTranslateCache.put("to", new TableInfo.Column("to", "TEXT", false, 0));
        _columnsTranslateCache.put("fromText", new TableInfo.Column("fromText", "TEXT", false, 0));
        _columnsTranslateCache.put("toText", new TableInfo.Column("toText", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranslateCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTranslateCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTranslateCache = new TableInfo("TranslateCache", _columnsTranslateCache, _foreignKeysTranslateCache, _indicesTranslateCache);
        final TableInfo _existingTranslateCache = TableInfo.read(_db, "TranslateCache");
        if (! _infoTranslateCache.equals(_existingTranslateCache)) {
          throw new IllegalStateException("Migration didn't properly handle TranslateCache(com.velnedor.meetchat.dating.cache.dao.TranslateCache).\n"
                  + " Expected:\n" + _infoTranslateCache + "\n"
                  + " Found:\n" + _existingTranslateCache);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadPhoto = new HashMap<String, TableInfo.Column>(6);
        _columnsUploadPhoto.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUploadPhoto.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsUploadPhoto.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        // account_id is spelled exactly as in the create statement. A migration that renamed it to
        // accountId would read back under the new name and fail this check.
        _columnsUploadPhoto.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 0));
        _columnsUploadPhoto.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsUploadPhoto.put("imageId", new TableInfo.Column("imageId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadPhoto = new TableInfo("UploadPhoto", _columnsUploadPhoto, _foreignKeysUploadPhoto, _indicesUploadPhoto);
        final TableInfo _existingUploadPhoto = TableInfo.read(_db, "UploadPhoto");
        if (! _infoUploadPhoto.equals(_existingUploadPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle UploadPhoto(com.velnedor.meetchat.dating.cache.dao.UploadPhoto).\n"
                  + " Expected:\n" + _infoUploadPhoto + "\n"
                  + " Found:\n" + _existingUploadPhoto);
        }
        // UserEvent check: only id and timeStamp are expected to be NOT NULL, matching the create
        // statement.
        final HashMap<String, TableInfo.Column> _columnsUserEvent = new HashMap<String, TableInfo.Column>(6);
        _columnsUserEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserEvent.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsUserEvent.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsUserEvent.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsUserEvent.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsUserEvent.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEvent = new TableInfo("UserEvent", _columnsUserEvent, _foreignKeysUserEvent, _indicesUserEvent);
        final TableInfo _existingUserEvent = TableInfo.read(_db, "UserEvent");
        if (! _infoUserEvent.equals(_existingUserEvent)) {
          throw new IllegalStateException("Migration didn't properly handle UserEvent(com.velnedor.meetchat.dating.cache.dao.UserEvent).\n"
                  + " Expected:\n" + _infoUserEvent + "\n"
                  + " Found:\n" + _existingUserEvent);
        }
        // ProfileCache has 94 columns. Only _id and accountId are passed notNull true; every other
        // column is expected to be nullable, as declared in the create statement.
        final HashMap<String, TableInfo.Column> _columnsProfileCache = new HashMap<String, TableInfo.Column>(94);
        // Here _id, not id, holds primary-key position 1. id further down is an ordinary nullable
        // column at position 0.
        _columnsProfileCache.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsProfileCache.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsProfileCache.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
        _columnsProfileCache.put("gcm_regid", new TableInfo.Column("gcm_regid", "TEXT", false, 0));
        _columnsProfileCache.put("ios_fcm_regid", new TableInfo.Column("ios_fcm_regid", "TEXT", false, 0));
        _columnsProfileCache.put("isBot", new TableInfo.Column("isBot", "INTEGER", false, 0));
        _columnsProfileCache.put("ghost", new TableInfo.Column("ghost", "INTEGER", false, 0));
        _columnsProfileCache.put("vip", new TableInfo.Column("vip", "INTEGER", false, 0));
        _columnsProfileCache.put("pro", new TableInfo.Column("pro", "INTEGER", false, 0));
        _columnsProfileCache.put("pro_create_at", new TableInfo.Column("pro_create_at", "INTEGER", false, 0));
        _columnsProfileCache.put("rating", new TableInfo.Column("rating", "INTEGER", false, 0));
        _columnsProfileCache.put("feeling", new TableInfo.Column("feeling", "INTEGER", false, 0));
        _columnsProfileCache.put("received_hi_photo_index", new TableInfo.Column("received_hi_photo_index", "INTEGER", false, 0));
        _columnsProfileCache.put("state", new TableInfo.Column("state", "INTEGER", false, 0));
        _columnsProfileCache.put("photoInvalid", new TableInfo.Column("photoInvalid", "INTEGER", false, 0));
        _columnsProfileCache.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0));
        _columnsProfileCache.put("reviewed", new TableInfo.Column("reviewed", "INTEGER", false, 0));
        _columnsProfileCache.put("sex", new TableInfo.Column("sex", "INTEGER", false, 0));
        _columnsProfileCache.put("sex_orientation", new TableInfo.Column("sex_orientation", "INTEGER", false, 0));
        _columnsProfileCache.put("age", new TableInfo.Column("age", "INTEGER", false, 0));
        _columnsProfileCache.put("height", new TableInfo.Column("height", "INTEGER", false, 0));
        _columnsProfileCache.put("weight", new TableInfo.Column("weight", "INTEGER", false, 0));
        _columnsProfileCache.put("year", new TableInfo.Column("year", "INTEGER", false, 0));
        _columnsProfileCache.put("month", new TableInfo.Column("month", "INTEGER", false, 0));
        _columnsProfileCache.put("day", new TableInfo.Column("day", "INTEGER", false, 0));
        _columnsProfileCache.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
        _columnsProfileCache.put("lng", new TableInfo.Column("lng", "REAL", false, 0));
        _columnsProfileCache.put("tags_count", new TableInfo.Column("tags_count", "INTEGER", false, 0));
        _columnsProfileCache.put("distance", new TableInfo.Column("distance", "REAL", false, 0));
        _columnsProfileCache.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsProfileCache.put("fullname", new TableInfo.Column("fullname", "TEXT", false, 0));
        _columnsProfileCache.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsProfileCache.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0));
        _columnsProfileCache.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsProfileCache.put("occupation", new TableInfo.Column("occupation", "TEXT", false, 0));
        _columnsProfileCache.put("smoking", new TableInfo.Column("smoking", "TEXT", false, 0));
        _columnsProfileCache.put("drinking", new TableInfo.Column("drinking", "TEXT", false, 0));
        _columnsProfileCache.put("education", new TableInfo.Column("education", "TEXT", false, 0));
        _columnsProfileCache.put("relationship", new TableInfo.Column("relationship", "TEXT", false, 0));
        _columnsProfileCache.put("bodytype", new TableInfo.Column("bodytype", "TEXT", false, 0));
        _columnsProfileCache.put("bio", new TableInfo.Column("bio", "TEXT", false, 0));
        _columnsProfileCache.put("fb_page", new TableInfo.Column("fb_page", "TEXT", false, 0));
        _columnsProfileCache.put("instagram_page", new TableInfo.Column("instagram_page", "TEXT", false, 0));
        _columnsProfileCache.put("verify", new TableInfo.Column("verify", "INTEGER", false, 0));
        _columnsProfileCache.put("lowPhotoUrl", new TableInfo.Column("lowPhotoUrl", "TEXT", false, 0));
        _columnsProfileCache.put("bigPhotoUrl", new TableInfo.Column("bigPhotoUrl", "TEXT", false, 0));
        _columnsProfileCache.put("normalPhotoUrl", new TableInfo.Column("normalPhotoUrl", "TEXT", false, 0));
        _columnsProfileCache.put("normalCoverUrl", new TableInfo.Column("normalCoverUrl", "TEXT", false, 0));
        _columnsProfileCache.put("originCoverUrl", new TableInfo.Column("originCoverUrl", "TEXT", false, 0));
        _columnsProfileCache.put("coverPosition", new TableInfo.Column("coverPosition", "TEXT", false, 0));
        _columnsProfileCache.put("iStatus", new TableInfo.Column("iStatus", "INTEGER", false, 0));
        _columnsProfileCache.put("iPoliticalViews", new TableInfo.Column("iPoliticalViews", "INTEGER", false, 0));
        _columnsProfileCache.put("iWorldView", new TableInfo.Column("iWorldView", "INTEGER", false, 0));
        _columnsProfileCache.put("iPersonalPriority", new TableInfo.Column("iPersonalPriority", "INTEGER", false, 0));
        _columnsProfileCache.put("iImportantInOthers", new TableInfo.Column("iImportantInOthers", "INTEGER", false, 0));
        _columnsProfileCache.put("iSmokingViews", new TableInfo.Column("iSmokingViews", "INTEGER", false, 0));
        _columnsProfileCache.put("iAlcoholViews", new TableInfo.Column("iAlcoholViews", "INTEGER", false, 0));
        _columnsProfileCache.put("iLooking", new TableInfo.Column("iLooking", "INTEGER", false, 0));
        _columnsProfileCache.put("iInterested", new TableInfo.Column("iInterested", "INTEGER", false, 0));
        _columnsProfileCache.put("allowPhotosComments", new TableInfo.Column("allowPhotosComments", "INTEGER", false, 0));
        _columnsProfileCache.put("allowMessages", new TableInfo.Column("allowMessages", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowMe", new TableInfo.Column("allowShowMe", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowMyBirthday", new TableInfo.Column("allowShowMyBirthday", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowMyInfo", new TableInfo.Column("allowShowMyInfo", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowMyGallery", new TableInfo.Column("allowShowMyGallery", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowMyFriends", new TableInfo.Column("allowShowMyFriends", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowMyLikes", new TableInfo.Column("allowShowMyLikes", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowMyGifts", new TableInfo.Column("allowShowMyGifts", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowMyAge", new TableInfo.Column("allowShowMyAge", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowMySexOrientation", new TableInfo.Column("allowShowMySexOrientation", "INTEGER", false, 0));
        _columnsProfileCache.put("allowShowOnline", new TableInfo.Column("allowShowOnline", "INTEGER", false, 0));
        _columnsProfileCache.put("friendsCount", new TableInfo.Column("friendsCount", "INTEGER", false, 0));
        _columnsProfileCache.put("photosCount", new TableInfo.Column("photosCount", "INTEGER", false, 0));
        _columnsProfileCache.put("publicPhotosCount", new TableInfo.Column("publicPhotosCount", "INTEGER", false, 0));
        _columnsProfileCache.put("insPhotosCount", new TableInfo.Column("insPhotosCount", "INTEGER", false, 0));
        _columnsProfileCache.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", false, 0));
        _columnsProfileCache.put("giftsCount", new TableInfo.Column("giftsCount", "INTEGER", false, 0));
        _columnsProfileCache.put("matchesCount", new TableInfo.Column("matchesCount", "INTEGER", false, 0));
        _columnsProfileCache.put("follower", new TableInfo.Column("follower", "INTEGER", false, 0));
        _columnsProfileCache.put("friend", new TableInfo.Column("friend", "INTEGER", false, 0));
        _columnsProfileCache.put("match", new TableInfo.Column("match", "INTEGER", false, 0));
        _columnsProfileCache.put("inBlackList", new TableInfo.Column("inBlackList", "INTEGER", false, 0));
        _columnsProfileCache.put("follow", new TableInfo.Column("follow", "INTEGER", false, 0));
        _columnsProfileCache.put("blocked", new TableInfo.Column("blocked", "INTEGER", false, 0));
        _columnsProfileCache.put("myLike", new TableInfo.Column("myLike", "INTEGER", false, 0));
        _columnsProfileCache.put("createAt", new TableInfo.Column("createAt", "INTEGER", false, 0));
        _columnsProfileCache.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0));
        _columnsProfileCache.put("lastAuthorize", new TableInfo.Column("lastAuthorize", "INTEGER", false, 0));
        _columnsProfileCache.put("lastAuthorizeDate", new TableInfo.Column("lastAuthorizeDate", "TEXT", false, 0));
        _columnsProfileCache.put("lastAuthorizeTimeAgo", new TableInfo.Column("lastAuthorizeTimeAgo", "TEXT", false, 0));
        _columnsProfileCache.put("online", new TableInfo.Column("online", "INTEGER", false, 0));
        _columnsProfileCache.put("unlocked", new TableInfo.Column("unlocked", "INTEGER", false, 0));
        _columnsProfileCache.put("userType", new TableInfo.Column("userType", "TEXT", false, 0));
        _columnsProfileCache.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileCache = new TableInfo("ProfileCache", _columnsProfileCache, _foreignKeysProfileCache, _indicesProfileCache);
        final TableInfo _existingProfileCache = TableInfo.read(_db, "ProfileCache");
        if (! _infoProfileCache.equals(_existingProfileCache)) {
          throw new IllegalStateException("Migration didn't properly handle ProfileCache(com.velnedor.meetchat.dating.cache.dao.ProfileCache).\n"
                  + " Expected:\n" + _infoProfileCache + "\n"
                  + " Found:\n" + _existingProfileCache);
        }
        // Image check with 30 columns. lat and lng are expected as REAL and NOT NULL, mirroring
        // the create statement.
        final HashMap<String, TableInfo.Column> _columnsImage = new HashMap<String, TableInfo.Column>(30);
        _columnsImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsImage.put("fromUserId", new TableInfo.Column("fromUserId", "INTEGER", true, 0));
        _columnsImage.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0));
        _columnsImage.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0));
        _columnsImage.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", true, 0));
        _columnsImage.put("accessMode", new TableInfo.Column("accessMode", "INTEGER", true, 0));
        _columnsImage.put("fromUserVerify", new TableInfo.Column("fromUserVerify", "INTEGER", true, 0));
        _columnsImage.put("fromUserAllowPhotosComments", new TableInfo.Column("fromUserAllowPhotosComments", "INTEGER", true, 0));
        _columnsImage.put("fromUserSex", new TableInfo.Column("fromUserSex", "INTEGER", true, 0));
        _columnsImage.put("fromUserAge", new TableInfo.Column("fromUserAge", "INTEGER", true, 0));
        _columnsImage.put("timeAgo", new TableInfo.Column("timeAgo", "TEXT", false, 0));
        _columnsImage.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsImage.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsImage.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsImage.put("previewImgUrl", new TableInfo.Column("previewImgUrl", "TEXT", false, 0));
        _columnsImage.put("originImgUrl", new TableInfo.Column("originImgUrl", "TEXT", false, 0));
        _columnsImage.put("fromUserUsername", new TableInfo.Column("fromUserUsername", "TEXT", false, 0));
        _columnsImage.put("fromUserFullname", new TableInfo.Column("fromUserFullname", "TEXT", false, 0));
        _columnsImage.put("fromUserCity", new TableInfo.Column("fromUserCity", "TEXT", false, 0));
        _columnsImage.put("fromUserPhotoUrl", new TableInfo.Column("fromUserPhotoUrl", "TEXT", false, 0));
        _columnsImage.put("area", new TableInfo.Column("area", "TEXT", false, 0));
        _columnsImage.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsImage.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsImage.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0));
        _columnsImage.put("previewVideoImgUrl", new TableInfo.Column("previewVideoImgUrl", "TEXT", false, 0));
        _columnsImage.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0));
        _columnsImage.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsImage.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsImage.put("myLike", new TableInfo.Column("myLike", "INTEGER", true, 0));
        _columnsImage.put("imgUnlocked", new TableInfo.Column("imgUnlocked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImage = new TableInfo("Image", _columnsImage, _foreignKeysImage, _indicesImage);
        final TableInfo _existingImage = TableInfo.read(_db, "Image");
        if (! _infoImage.equals(_existingImage)) {
          // This message names a class in the model package rather than the dao package; the
          // string is diagnostics only.
          throw new IllegalStateException("Migration didn't properly handle Image(com.velnedor.meetchat.dating.model.Image).\n"
                  + " Expected:\n" + _infoImage + "\n"
                  + " Found:\n" + _existingImage);
        }
        // Account is the largest check, at 111 columns. id is the key at position 1, and accountId
        // is only NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(111);
        _columnsAccount.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0));
        _columnsAccount.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
        _columnsAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAccount.put("gcm_regid", new TableInfo.Column("gcm_regid", "TEXT", false, 0));
        _columnsAccount.put("ios_fcm_regid", new TableInfo.Column("ios_fcm_regid", "TEXT", false, 0));
        _columnsAccount.put("is_bot", new TableInfo.Column("is_bot", "INTEGER", true, 0));
        _columnsAccount.put("admob", new TableInfo.Column("admob", "INTEGER", true, 0));
        _columnsAccount.put("ghost", new TableInfo.Column("ghost", "INTEGER", true, 0));
        _columnsAccount.put("ghost_create_at", new TableInfo.Column("ghost_create_at", "TEXT", false, 0));
        // vip is expected as TEXT here, though the ProfileCache map expects INTEGER. Each table is
        // checked only against its own map, so the two are never reconciled.
        _columnsAccount.put("vip", new TableInfo.Column("vip", "TEXT", false, 0));
        _columnsAccount.put("vip_create_at", new TableInfo.Column("vip_create_at", "TEXT", false, 0));
        _columnsAccount.put("pro", new TableInfo.Column("pro", "INTEGER", true, 0));
        _columnsAccount.put("pro_create_at", new TableInfo.Column("pro_create_at", "TEXT", false, 0));
        _columnsAccount.put("feeling", new TableInfo.Column("feeling", "TEXT", false, 0));
        _columnsAccount.put("received_hi_photo_index", new TableInfo.Column("received_hi_photo_index", "TEXT", false, 0));
        _columnsAccount.put("gcm", new TableInfo.Column("gcm", "TEXT", false, 0));
        _columnsAccount.put("balance", new TableInfo.Column("balance", "INTEGER", true, 0));
        _columnsAccount.put("priority", new TableInfo.Column("priority", "TEXT", false, 0));
        _columnsAccount.put("reviewed", new TableInfo.Column("reviewed", "TEXT", false, 0));
        _columnsAccount.put("free_messages_count", new TableInfo.Column("free_messages_count", "INTEGER", true, 0));
        _columnsAccount.put("fb_id", new TableInfo.Column("fb_id", "TEXT", false, 0));
        _columnsAccount.put("google_id", new TableInfo.Column("google_id", "TEXT", false, 0));
        _columnsAccount.put("rating", new TableInfo.Column("rating", "TEXT", false, 0));
        _columnsAccount.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsAccount.put("photoInvalid", new TableInfo.Column("photoInvalid", "INTEGER", true, 0));
        _columnsAccount.put("regtime", new TableInfo.Column("regtime", "TEXT", false, 0));
        _columnsAccount.put("ip_addr", new TableInfo.Column("ip_addr", "TEXT", false, 0));
        _columnsAccount.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsAccount.put("fullname", new TableInfo.Column("fullname", "TEXT", false, 0));
        _columnsAccount.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsAccount.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0));
        _columnsAccount.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsAccount.put("occupation", new TableInfo.Column("occupation", "TEXT", false, 0));
        _columnsAccount.put("smoking", new TableInfo.Column("smoking", "TEXT", false, 0));
        _columnsAccount.put("drinking", new TableInfo.Column("drinking", "TEXT", false, 0));
        _columnsAccount.put("education", new TableInfo.Column("education", "TEXT", false, 0));
        _columnsAccount.put("relationship", new TableInfo.Column("relationship", "TEXT", false, 0));
        _columnsAccount.put("bodytype", new TableInfo.Column("bodytype", "TEXT", false, 0));
        _columnsAccount.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsAccount.put("fb_page", new TableInfo.Column("fb_page", "TEXT", false, 0));
        _columnsAccount.put("instagram_page", new TableInfo.Column("instagram_page", "TEXT", false, 0));
        _columnsAccount.put("verify", new TableInfo.Column("verify", "INTEGER", true, 0));
        _columnsAccount.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsAccount.put("emailVerify", new TableInfo.Column("emailVerify", "TEXT", false, 0));
        _columnsAccount.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0));
        _columnsAccount.put("sex_orientation", new TableInfo.Column("sex_orientation", "INTEGER", true, 0));
        _columnsAccount.put("age", new TableInfo.Column("age", "INTEGER", true, 0));
        _columnsAccount.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsAccount.put("weight", new TableInfo.Column("weight", "TEXT", false, 0));
        _columnsAccount.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        _columnsAccount.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
        _columnsAccount.put("day", new TableInfo.Column("day", "INTEGER", true, 0));
        _columnsAccount.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsAccount.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsAccount.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsAccount.put("lowPhotoUrl", new TableInfo.Column("lowPhotoUrl", "TEXT", false, 0));
        _columnsAccount.put("normalPhotoUrl", new TableInfo.Column("normalPhotoUrl", "TEXT", false, 0));
        _columnsAccount.put("bigPhotoUrl", new TableInfo.Column("bigPhotoUrl", "TEXT", false, 0));
        _columnsAccount.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0));
        _columnsAccount.put("originCoverUrl", new TableInfo.Column("originCoverUrl", "TEXT", false, 0));
        _columnsAccount.put("iStatus", new TableInfo.Column("iStatus", "TEXT", false, 0));
        _columnsAccount.put("iPoliticalViews", new TableInfo.Column("iPoliticalViews", "TEXT", false, 0));
        _columnsAccount.put("iWorldView", new TableInfo.Column("iWorldView", "TEXT", false, 0));
        _columnsAccount.put("iPersonalPriority", new TableInfo.Column("iPersonalPriority", "TEXT", false, 0));
        _columnsAccount.put("iImportantInOthers", new TableInfo.Column("iImportantInOthers", "TEXT", false, 0));
        _columnsAccount.put("iSmokingViews", new TableInfo.Column("iSmokingViews", "TEXT", false, 0));
        _columnsAccount.put("iAlcoholViews", new TableInfo.Column("iAlcoholViews", "TEXT", false, 0));
        _columnsAccount.put("iLooking", new TableInfo.Column("iLooking", "TEXT", false, 0));
        _columnsAccount.put("iInterested", new TableInfo.Column("iInterested", "TEXT", false, 0));
        _columnsAccount.put("allowShowMe", new TableInfo.Column("allowShowMe", "INTEGER", true, 0));
        _columnsAccount.put("allowShowMyInfo", new TableInfo.Column("allowShowMyInfo", "INTEGER", true, 0));
        _columnsAccount.put("allowShowMyGallery", new TableInfo.Column("allowShowMyGallery", "INTEGER", true, 0));
        _columnsAccount.put("allowShowMyFriends", new TableInfo.Column("allowShowMyFriends", "INTEGER", true, 0));
        _columnsAccount.put("allowShowMyLikes", new TableInfo.Column("allowShowMyLikes", "INTEGER", true, 0));
        _columnsAccount.put("allowShowMyGifts", new TableInfo.Column("allowShowMyGifts", "INTEGER", true, 0));
        _columnsAccount.put("allowShowMyAge", new TableInfo.Column("allowShowMyAge", "INTEGER", true, 0));
        _columnsAccount.put("allowShowMySexOrientation", new TableInfo.Column("allowShowMySexOrientation", "INTEGER", true, 0));
        _columnsAccount.put("allowShowOnline", new TableInfo.Column("allowShowOnline", "INTEGER", true, 0));
        _columnsAccount.put("allowPhotosComments", new TableInfo.Column("allowPhotosComments", "INTEGER", true, 0));
        _columnsAccount.put("allowComments", new TableInfo.Column("allowComments", "INTEGER", true, 0));
        _columnsAccount.put("allowMessages", new TableInfo.Column("allowMessages", "INTEGER", true, 0));
        _columnsAccount.put("allowLikesGCM", new TableInfo.Column("allowLikesGCM", "INTEGER", true, 0));
        _columnsAccount.put("allowMatchesGCM", new TableInfo.Column("allowMatchesGCM", "INTEGER", true, 0));
        _columnsAccount.put("allowGiftsGCM", new TableInfo.Column("allowGiftsGCM", "INTEGER", true, 0));
        _columnsAccount.put("allowCommentsGCM", new TableInfo.Column("allowCommentsGCM", "INTEGER", true, 0));
        _columnsAccount.put("allowFollowersGCM", new TableInfo.Column("allowFollowersGCM", "INTEGER", true, 0));
        _columnsAccount.put("allowMessagesGCM", new TableInfo.Column("allowMessagesGCM", "INTEGER", true, 0));
        _columnsAccount.put("allowCommentReplyGCM", new TableInfo.Column("allowCommentReplyGCM", "TEXT", false, 0));
        _columnsAccount.put("lastAuthorize", new TableInfo.Column("lastAuthorize", "TEXT", false, 0));
        _columnsAccount.put("lastAuthorizeDate", new TableInfo.Column("lastAuthorizeDate", "TEXT", false, 0));
        _columnsAccount.put("lastAuthorizeTimeAgo", new TableInfo.Column("lastAuthorizeTimeAgo", "TEXT", false, 0));
        _columnsAccount.put("online", new TableInfo.Column("online", "INTEGER", true, 0));
        // Counts in this table are split by type. friendsCount, publicPhotosCount, likesCount,
        // matchesCount and giftsCount are nullable TEXT, while photosCount, insPhotosCount and the
        // new-item counters are INTEGER NOT NULL. A migration must recreate each column with
        // exactly its listed type.
        _columnsAccount.put("friendsCount", new TableInfo.Column("friendsCount", "TEXT", false, 0));
        _columnsAccount.put("photosCount", new TableInfo.Column("photosCount", "INTEGER", true, 0));
        _columnsAccount.put("publicPhotosCount", new TableInfo.Column("publicPhotosCount", "TEXT", false, 0));
        _columnsAccount.put("insPhotosCount", new TableInfo.Column("insPhotosCount", "INTEGER", true, 0));
        _columnsAccount.put("likesCount", new TableInfo.Column("likesCount", "TEXT", false, 0));
        _columnsAccount.put("matchesCount", new TableInfo.Column("matchesCount", "TEXT", false, 0));
        _columnsAccount.put("giftsCount", new TableInfo.Column("giftsCount", "TEXT", false, 0));
        _columnsAccount.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsAccount.put("notificationsCount", new TableInfo.Column("notificationsCount", "INTEGER", true, 0));
        _columnsAccount.put("guestsCount", new TableInfo.Column("guestsCount", "INTEGER", true, 0));
        _columnsAccount.put("newFriendsCount", new TableInfo.Column("newFriendsCount", "INTEGER", true, 0));
        _columnsAccount.put("newMatchesCount", new TableInfo.Column("newMatchesCount", "INTEGER", true, 0));
        _columnsAccount.put("messagesCount", new TableInfo.Column("messagesCount", "INTEGER", true, 0));
        _columnsAccount.put("revenue", new TableInfo.Column("revenue", "INTEGER", true, 0));
        _columnsAccount.put("free_call_count", new TableInfo.Column("free_call_count", "INTEGER", true, 0));
        _columnsAccount.put("free_call_dur", new TableInfo.Column("free_call_dur", "INTEGER", true, 0));
        _columnsAccount.put("userType", new TableInfo.Column("userType", "TEXT", false, 0));
        _columnsAccount.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsAccount.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(_db, "Account");
        if (! _infoAccount.equals(_existingAccount)) {
          throw new IllegalStateException("Migration didn't properly handle Account(com.velnedor.meetchat.dating.cache.dao.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        final HashMap<String, TableInfo.Column> _columnsUserFilter = new HashMap<String, TableInfo.Column>(10);
        // accountId is both NOT NULL and primary-key position 1, matching PRIMARY KEY(`accountId`)
        // in the create statement.
        _columnsUserFilter.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 1));
        _columnsUserFilter.put("searchGender", new TableInfo.Column("searchGender", "INTEGER", true, 0));
        _columnsUserFilter.put("searchSexOrientation", new TableInfo.Column("searchSexOrientation", "INTEGER", true, 0));
        _columnsUserFilter.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0));
        _columnsUserFilter.put("matched", new TableInfo.Column("matched", "INTEGER", true, 0));
        _columnsUserFilter.put("ageMin", new TableInfo.Column("ageMin", "INTEGER", true, 0));
        _columnsUserFilter.put("ageMax", new TableInfo.Column("ageMax", "INTEGER", true, 0));
        _columnsUserFilter.put("distanceMin", new TableInfo.Column("distanceMin", "INTEGER", true, 0));
        _columnsUserFilter.put("distanceMax", new TableInfo.Column("distanceMax", "INTEGER", true, 0));
        _columnsUserFilter.put("distanceEnable", new TableInfo.Column("distanceEnable", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserFilter = new TableInfo("UserFilter", _columnsUserFilter, _foreignKeysUserFilter, _indicesUserFilter);
        final TableInfo _existingUserFilter = TableInfo.read(_db, "UserFilter");
        if (! _infoUserFilter.equals(_existingUserFilter)) {
          throw new IllegalStateException("Migration didn't properly handle UserFilter(com.velnedor.meetchat.dating.cache.dao.UserFilter).\n"
                  + " Expected:\n" + _infoUserFilter + "\n"
                  + " Found:\n" + _existingUserFilter);
        }
        final HashMap<String, TableInfo.Column> _columnsGift = new HashMap<String, TableInfo.Column>(9);
        _columnsGift.put("cost", new TableInfo.Column("cost", "INTEGER", true, 0));
        _columnsGift.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsGift.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsGift.put("resUrl", new TableInfo.Column("resUrl", "TEXT", false, 0));
        _columnsGift.put("createAt", new TableInfo.Column("createAt", "TEXT", false, 0));
        _columnsGift.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsGift.put("timeAgo", new TableInfo.Column("timeAgo", "TEXT", false, 0));
        _columnsGift.put("removeAt", new TableInfo.Column("removeAt", "TEXT", false, 0));
        // id is put last here yet still carries key position 1. Map order has no bearing on the
        // comparison.
        _columnsGift.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGift = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGift = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGift = new TableInfo("Gift", _columnsGift, _foreignKeysGift, _indicesGift);
        final TableInfo _existingGift = TableInfo.read(_db, "Gift");
        if (! _infoGift.equals(_existingGift)) {
          throw new IllegalStateException("Migration didn't properly handle Gift(com.velnedor.meetchat.dating.cache.dao.Gift).\n"
                  + " Expected:\n" + _infoGift + "\n"
                  + " Found:\n" + _existingGift);
        }
        // Checks stop at the first mismatch, so an exception names only the earliest differing
        // table in this sequence; tables checked after it may also be wrong. If all twelve
        // comparisons pass, the method returns normally.
        final HashMap<String, TableInfo.Column> _columnsImageSize = new HashMap<String, TableInfo.Column>(4);
        _columnsImageSize.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsImageSize.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsImageSize.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsImageSize.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageSize = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageSize = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageSize = new TableInfo("ImageSize", _columnsImageSize, _foreignKeysImageSize, _indicesImageSize);
        final TableInfo _existingImageSize = TableInfo.read(_db, "ImageSize");
        if (! _infoImageSize.equals(_existingImageSize)) {
          throw new IllegalStateException("Migration didn't properly handle ImageSize(com.velnedor.meetchat.dating.cache.dao.ImageSize).\n"
                  + " Expected:\n" + _infoImageSize + "\n"
                  + " Found:\n" + _existingImageSize);
        }
      }

      // Empty: no step is needed after migrations. The only pre-migration action removes FTS sync
      // triggers, and no FTS tables exist here to restore them for.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "20e09c4c875edad176778623f2c5a9cc", "9d1abee5f3a9c05448be138c8132c870");
    // The file name comes straight from config. With a null name, the SupportSQLite helper opens
    // an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // Creating the helper does not open the file. The callback's create, migration and open
    // methods run later, when a connection is first requested.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The table list is what observers can subscribe to, and it names the same twelve tables as
   * createAllTables. A table left out of it would never report changes to observers. There are no
   * FTS shadow tables and no views, so both maps are empty.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatCache","DialogBean","SendCache","TranslateCache","UploadPhoto","UserEvent","ProfileCache","Image","Account","UserFilter","Gift","ImageSize");
  }

  /**
   * Empties every entity table in one transaction, then checkpoints the write-ahead log and
   * vacuums to shrink the file. Rows are removed; the table schemas and room_master_table stay.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder. The deletes, checkpoint and VACUUM can take a long time on a large file.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if needed, running the create or migration callbacks
    // first when this is the first connection.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through RoomDatabase rather than _db directly, so the invalidation
      // tracker takes part and can report the cleared tables to observers. Inside a caller's outer
      // transaction, this one nests and commits only with it.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatCache`");
      _db.execSQL("DELETE FROM `DialogBean`");
      // DELETE leaves the sqlite_sequence counters of the AUTOINCREMENT tables in place. If
      // SendCache's largest id was 57 before clearing, its next generated id is still at least 58.
      _db.execSQL("DELETE FROM `SendCache`");
      _db.execSQL("DELETE FROM `TranslateCache`");
      _db.execSQL("DELETE FROM `UploadPhoto`");
      _db.execSQL("DELETE FROM `UserEvent`");
      _db.execSQL("DELETE FROM `ProfileCache`");
      _db.execSQL("DELETE FROM `Image`");
      _db.execSQL("DELETE FROM `Account`");
      _db.execSQL("DELETE FROM `UserFilter`");
      _db.execSQL("DELETE FROM `Gift`");
      _db.execSQL("DELETE FROM `ImageSize`");
      // Without this call, endTransaction in the finally block rolls back. An exception from any
      // DELETE therefore leaves all twelve tables untouched rather than half cleared.
      super.setTransactionSuccessful();
    } finally {
      // The finally block still runs the checkpoint and vacuum after a failed DELETE; in that case
      // they act on the rolled-back, unchanged tables.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables runs within a caller's
      // outer transaction, the vacuum is skipped and the file keeps its size until a later vacuum.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The volatile read on the fast path avoids the lock once the DAO
   * exists, and the second null check inside the lock stops two threads that both saw null from
   * building two instances. The lock is this database object, the same monitor every other DAO
   * getter uses, so first calls to different getters wait on each other briefly.
   */
  @Override
  public ChatDao getChatDao() {
    // A non-null value here means a fully built DAO was already stored through the volatile field,
    // so no lock is needed.
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          // The DAO receives this database as its only constructor argument. The same instance is
          // then returned for the lifetime of this object.
          _chatDao = new ChatDao_Impl(this);
        }
        // Returning from inside the synchronized block reads the field under the lock, so the
        // caller gets the instance stored by whichever thread got there first.
        return _chatDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao, guarded by the same monitor.
   */
  @Override
  public DialogDao getDialogDao() {
    if (_dialogDao != null) {
      return _dialogDao;
    } else {
      synchronized(this) {
        if(_dialogDao == null) {
          _dialogDao = new DialogDao_Impl(this);
        }
        return _dialogDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao. The returned DAO is bound to this database
   * instance.
   */
  @Override
  public SendDao getSendDao() {
    if (_sendDao != null) {
      return _sendDao;
    } else {
      synchronized(this) {
        if(_sendDao == null) {
          // Every call after the first returns this same SendDao_Impl from the unlocked fast path.
          _sendDao = new SendDao_Impl(this);
        }
        return _sendDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao.
   */
  @Override
  public TranslateDao getTranslateDao() {
    if (_translateDao != null) {
      return _translateDao;
    } else {
      synchronized(this) {
        if(_translateDao == null) {
          _translateDao = new TranslateDao_Impl(this);
        }
        return _translateDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao.
   */
  @Override
  public UploadPhotoDao getUploadPhotoDao() {
    if (_uploadPhotoDao != null) {
      return _uploadPhotoDao;
    } else {
      synchronized(this) {
        if(_uploadPhotoDao == null) {
          // Example: two threads call getUploadPhotoDao together and both see null at the outer
          // check. The first into the block creates the instance, the second finds it set and
          // returns it, so exactly one UploadPhotoDao_Impl exists.
          _uploadPhotoDao = new UploadPhotoDao_Impl(this);
        }
        return _uploadPhotoDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao.
   */
  @Override
  public ProfileDao getProfileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao.
   */
  @Override
  public UserEventDao getUserEventDao() {
    if (_userEventDao != null) {
      return _userEventDao;
    } else {
      synchronized(this) {
        if(_userEventDao == null) {
          _userEventDao = new UserEventDao_Impl(this);
        }
        return _userEventDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao.
   */
  @Override
  public UserFilterDao getUserFilterDao() {
    if (_userFilterDao != null) {
      return _userFilterDao;
    } else {
      synchronized(this) {
        if(_userFilterDao == null) {
          _userFilterDao = new UserFilterDao_Impl(this);
        }
        return _userFilterDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao.
   */
  @Override
  public AccountDao getAccountDao() {
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          // The monitor is held during construction, so a slow DAO constructor also delays first
          // calls to every other getter on this database.
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao.
   */
  @Override
  public ImageSizeDao getImageSizeDao() {
    if (_imageSizeDao != null) {
      return _imageSizeDao;
    } else {
      synchronized(this) {
        if(_imageSizeDao == null) {
          _imageSizeDao = new ImageSizeDao_Impl(this);
        }
        return _imageSizeDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao. No table in this schema is named after it.
   */
  @Override
  public OptionsDao getOptionsDao() {
    if (_optionsDao != null) {
      return _optionsDao;
    } else {
      synchronized(this) {
        if(_optionsDao == null) {
          _optionsDao = new OptionsDao_Impl(this);
        }
        return _optionsDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as getChatDao.
   */
  @Override
  public GiftDao getGiftDao() {
    if (_giftDao != null) {
      return _giftDao;
    } else {
      synchronized(this) {
        if(_giftDao == null) {
          // The last of the twelve getters, all laid out the same way. A new DAO getter needs its
          // own volatile field and this same check, lock, check, assign sequence.
          _giftDao = new GiftDao_Impl(this);
        }
        return _giftDao;
      }
    }
  }
}
