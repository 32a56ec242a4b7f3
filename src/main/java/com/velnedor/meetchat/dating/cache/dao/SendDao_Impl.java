/*
 * Maps SendCache objects to and from rows of the SendCache table through one RoomDatabase handle.
 * The constructor builds three statement adapters: insert-or-replace, delete by id, and
 * update-or-replace by id. The write methods drive these adapters. The read methods run select
 * queries and copy each cursor row into a new SendCache, one column at a time. Reads come in three
 * forms: one row by id, a list for an accountId and profileId pair, and a LiveData of that same
 * list that re-queries when the sendcache table changes. deleteByStatus builds its SQL on each
 * call from however many status values it is given.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes SendCache rows. Every write method calls __db.beginTransaction() before the statement, calls
 * __db.setTransactionSuccessful() only after the statement returns normally, and calls __db.endTransaction() in a finally block on
 * every path.
 */
public final class SendDao_Impl implements SendDao {
  /**
   * The one database handle that every adapter, query and transaction in this class goes through.
   * Each adapter receives it, so all their statements run against the same database.
   */
  private final RoomDatabase __db;

  /**
   * Runs INSERT OR REPLACE for one SendCache; only insert() uses it.
   */
  private final EntityInsertionAdapter<SendCache> __insertionAdapterOfSendCache;

  /**
   * Runs a DELETE keyed on id alone; only delete() uses it.
   */
  private final EntityDeletionOrUpdateAdapter<SendCache> __deletionAdapterOfSendCache;

  /**
   * Runs UPDATE OR REPLACE keyed on id; only update() uses it.
   */
  private final EntityDeletionOrUpdateAdapter<SendCache> __updateAdapterOfSendCache;

  /**
   * Only stores the database and builds the adapters; no SQL runs here. Each adapter compiles its
   * statement when it is first used.
   */
  public SendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSendCache = new EntityInsertionAdapter<SendCache>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholders must stay in the same order as bind() below,
        // because placeholder n receives the nth column. OR REPLACE means that a row clashing on a
        // unique key, such as an existing id, is deleted and the new row written in its place. So
        // inserting two objects with id 7 leaves one row holding the second object's values.
        // nullif(?, 0) stores NULL instead of an id of 0. When id is an INTEGER PRIMARY KEY,
        // SQLite then picks a new rowid, and insert() returns that rowid.
        return "INSERT OR REPLACE INTO `SendCache`(`fromUserId`,`fromUserState`,`fromUserVerify`,`fromUserUsername`,`fromUserFullname`,`fromUserPhotoUrl`,`msgType`,`message`,`imgUrl`,`imgUnlocked`,`stickerId`,`stickerImgUrl`,`giftId`,`giftImgUrl`,`seenAt`,`createAt`,`date`,`timeAgo`,`removeAt`,`accountId`,`chatId`,`profileId`,`id`,`status`,`path`,`linkIcon`,`linkUrl`,`msgTitle`,`msgContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendCache value) {
        stmt.bindLong(1, value.getFromUserId());
        stmt.bindLong(2, value.getFromUserState());
        stmt.bindLong(3, value.getFromUserVerify());
        if (value.getFromUserUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromUserUsername());
        }
        if (value.getFromUserFullname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFromUserFullname());
        }
        if (value.getFromUserPhotoUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromUserPhotoUrl());
        }
        stmt.bindLong(7, value.getMsgType());
        if (value.getMessage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessage());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImgUrl());
        }
        stmt.bindLong(10, value.getImgUnlocked());
        stmt.bindLong(11, value.getStickerId());
        if (value.getStickerImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStickerImgUrl());
        }
        stmt.bindLong(13, value.getGiftId());
        if (value.getGiftImgUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGiftImgUrl());
        }
        stmt.bindLong(15, value.getSeenAt());
        stmt.bindLong(16, value.getCreateAt());
        if (value.getDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDate());
        }
        if (value.getTimeAgo() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTimeAgo());
        }
        stmt.bindLong(19, value.getRemoveAt());
        stmt.bindLong(20, value.getAccountId());
        stmt.bindLong(21, value.getChatId());
        stmt.bindLong(22, value.getProfileId());
        // The id is bound as it is, 0 included. The nullif wrapped around this placeholder in the
        // query turns 0 into NULL at the database.
        stmt.bindLong(23, value.getId());
        stmt.bindLong(24, value.getStatus());
        if (value.getPath() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPath());
        }
        if (value.getLinkIcon() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLinkIcon());
        }
        if (value.getLinkUrl() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLinkUrl());
        }
        if (value.getMsgTitle() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMsgTitle());
        }
        if (value.getMsgContent() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMsgContent());
        }
      }
    };
    // Only the id identifies the row, and every other field of the passed object is ignored. An
    // object holding just the right id therefore deletes the whole stored row.
    this.__deletionAdapterOfSendCache = new EntityDeletionOrUpdateAdapter<SendCache>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SendCache` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendCache value) {
        // An id with no matching row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSendCache = new EntityDeletionOrUpdateAdapter<SendCache>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 29 set every column, and position 30 selects the row by id. Both position
        // 23 and position 30 bind getId(), so the row keeps its id, and an object whose id matches
        // no row changes nothing. With OR REPLACE, an update that clashes with a unique key on
        // another row deletes that other row instead of failing.
        return "UPDATE OR REPLACE `SendCache` SET `fromUserId` = ?,`fromUserState` = ?,`fromUserVerify` = ?,`fromUserUsername` = ?,`fromUserFullname` = ?,`fromUserPhotoUrl` = ?,`msgType` = ?,`message` = ?,`imgUrl` = ?,`imgUnlocked` = ?,`stickerId` = ?,`stickerImgUrl` = ?,`giftId` = ?,`giftImgUrl` = ?,`seenAt` = ?,`createAt` = ?,`date` = ?,`timeAgo` = ?,`removeAt` = ?,`accountId` = ?,`chatId` = ?,`profileId` = ?,`id` = ?,`status` = ?,`path` = ?,`linkIcon` = ?,`linkUrl` = ?,`msgTitle` = ?,`msgContent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendCache value) {
        stmt.bindLong(1, value.getFromUserId());
        stmt.bindLong(2, value.getFromUserState());
        stmt.bindLong(3, value.getFromUserVerify());
        if (value.getFromUserUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromUserUsername());
        }
        if (value.getFromUserFullname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFromUserFullname());
        }
        if (value.getFromUserPhotoUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromUserPhotoUrl());
        }
        stmt.bindLong(7, value.getMsgType());
        if (value.getMessage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessage());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImgUrl());
        }
        stmt.bindLong(10, value.getImgUnlocked());
        stmt.bindLong(11, value.getStickerId());
        if (value.getStickerImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStickerImgUrl());
        }
        stmt.bindLong(13, value.getGiftId());
        if (value.getGiftImgUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGiftImgUrl());
        }
        stmt.bindLong(15, value.getSeenAt());
        stmt.bindLong(16, value.getCreateAt());
        if (value.getDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDate());
        }
        if (value.getTimeAgo() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTimeAgo());
        }
        stmt.bindLong(19, value.getRemoveAt());
        stmt.bindLong(20, value.getAccountId());
        stmt.bindLong(21, value.getChatId());
        stmt.bindLong(22, value.getProfileId());
        stmt.bindLong(23, value.getId());
        stmt.bindLong(24, value.getStatus());
        if (value.getPath() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPath());
        }
        if (value.getLinkIcon() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLinkIcon());
        }
        if (value.getLinkUrl() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLinkUrl());
        }
        if (value.getMsgTitle() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMsgTitle());
        }
        if (value.getMsgContent() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMsgContent());
        }
        stmt.bindLong(30, value.getId());
      }
    };
  }

  @Override
  public long insert(SendCache sendCache) {
    // __db.assertNotSuspendingTransaction() runs before the write starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds sendCache, executes the insert and returns the rowid of the written row. For an
      // object with id 0, that is the id the database chose, not 0.
      long _result = __insertionAdapterOfSendCache.insertAndReturnId(sendCache);
      // Reached only if the insert did not throw. On a failure the finally block still calls endTransaction()
      // without setTransactionSuccessful().
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SendCache sendCache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows deleted, but the count is dropped, so callers cannot
      // tell whether a row was removed.
      __deletionAdapterOfSendCache.handle(sendCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SendCache sendCache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle() is discarded. An update whose id is absent completes
      // silently and inserts nothing.
      __updateAdapterOfSendCache.handle(sendCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SendCache getSendCache(long id) {
    final String _sql = "select * from sendcache where id=?";
    // acquire() takes a query object with one argument slot from a shared pool. The release() in
    // the finally block returns it to the pool, so every path must reach that block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument slots are numbered from 1, so the single id fills the one ? in the where clause.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column position is looked up by name once, before any row is read. If a column is
      // absent from the result, getColumnIndexOrThrow throws before any object is built.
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
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfLinkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "linkIcon");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTitle");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final SendCache _result;
      // Only the first row is mapped. With no matching row, the method returns null rather than an
      // empty object.
      if(_cursor.moveToFirst()) {
        _result = new SendCache();
        final long _tmpFromUserId;
        // For every column here and in the readers below, SQL NULL in a string column reads back
        // as null. NULL in a numeric column reads back as 0 from getLong or getInt. msgType,
        // imgUnlocked and status are read with getInt, and the other numbers with getLong, to
        // match the setter types.
        _tmpFromUserId = _cursor.getLong(_cursorIndexOfFromUserId);
        _result.setFromUserId(_tmpFromUserId);
        final long _tmpFromUserState;
        _tmpFromUserState = _cursor.getLong(_cursorIndexOfFromUserState);
        _result.setFromUserState(_tmpFromUserState);
        final long _tmpFromUserVerify;
        _tmpFromUserVerify = _cursor.getLong(_cursorIndexOfFromUserVerify);
        _result.setFromUserVerify(_tmpFromUserVerify);
        final String _tmpFromUserUsername;
        _tmpFromUserUsername = _cursor.getString(_cursorIndexOfFromUserUsername);
        _result.setFromUserUsername(_tmpFromUserUsername);
        final String _tmpFromUserFullname;
        _tmpFromUserFullname = _cursor.getString(_cursorIndexOfFromUserFullname);
        _result.setFromUserFullname(_tmpFromUserFullname);
        final String _tmpFromUserPhotoUrl;
        _tmpFromUserPhotoUrl = _cursor.getString(_cursorIndexOfFromUserPhotoUrl);
        _result.setFromUserPhotoUrl(_tmpFromUserPhotoUrl);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _result.setImgUrl(_tmpImgUrl);
        final int _tmpImgUnlocked;
        _tmpImgUnlocked = _cursor.getInt(_cursorIndexOfImgUnlocked);
        _result.setImgUnlocked(_tmpImgUnlocked);
        final long _tmpStickerId;
        _tmpStickerId = _cursor.getLong(_cursorIndexOfStickerId);
        _result.setStickerId(_tmpStickerId);
        final String _tmpStickerImgUrl;
        _tmpStickerImgUrl = _cursor.getString(_cursorIndexOfStickerImgUrl);
        _result.setStickerImgUrl(_tmpStickerImgUrl);
        final long _tmpGiftId;
        _tmpGiftId = _cursor.getLong(_cursorIndexOfGiftId);
        _result.setGiftId(_tmpGiftId);
        final String _tmpGiftImgUrl;
        _tmpGiftImgUrl = _cursor.getString(_cursorIndexOfGiftImgUrl);
        _result.setGiftImgUrl(_tmpGiftImgUrl);
        final long _tmpSeenAt;
        _tmpSeenAt = _cursor.getLong(_cursorIndexOfSeenAt);
        _result.setSeenAt(_tmpSeenAt);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _result.setCreateAt(_tmpCreateAt);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpTimeAgo;
        _tmpTimeAgo = _cursor.getString(_cursorIndexOfTimeAgo);
        _result.setTimeAgo(_tmpTimeAgo);
        final long _tmpRemoveAt;
        _tmpRemoveAt = _cursor.getLong(_cursorIndexOfRemoveAt);
        _result.setRemoveAt(_tmpRemoveAt);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _result.setAccountId(_tmpAccountId);
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        _result.setChatId(_tmpChatId);
        final long _tmpProfileId;
        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
        _result.setProfileId(_tmpProfileId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpLinkIcon;
        _tmpLinkIcon = _cursor.getString(_cursorIndexOfLinkIcon);
        _result.setLinkIcon(_tmpLinkIcon);
        final String _tmpLinkUrl;
        _tmpLinkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        _result.setLinkUrl(_tmpLinkUrl);
        final String _tmpMsgTitle;
        _tmpMsgTitle = _cursor.getString(_cursorIndexOfMsgTitle);
        _result.setMsgTitle(_tmpMsgTitle);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _result.setMsgContent(_tmpMsgContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes even when a getter or setter throws partway through a row. The release()
      // after it returns the pooled query whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SendCache> getSendCacheList(long accountId, long profileId) {
    final String _sql = "select * from sendcache where accountId=? and profileId=? order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // accountId fills the first ? and profileId the second, following their order in the where
    // clause. Swapping them would query a different pair.
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, profileId);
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
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfLinkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "linkIcon");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTitle");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      // Sizing the list with getCount() holds all rows without the list having to grow.
      final List<SendCache> _result = new ArrayList<SendCache>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext() lands on row one, and
      // the loop ends after the last row. With zero rows the body never runs.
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
        _item.setId(_tmpId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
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
        // Each row gets its own SendCache object, so no instance is shared between list entries.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and calls _statement.release() even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SendCache>> getLiveList(long accountId, long profileId) {
    final String _sql = "select * from sendcache where accountId=? and profileId=? order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, profileId);
    // The table name array tells the tracker which table's changes trigger a re-query. The false
    // flag means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sendcache"}, false, new Callable<List<SendCache>>() {
      @Override
      public List<SendCache> call() throws Exception {
        // Each refresh runs this on Room's query executor, not on the caller's thread. _statement
        // was bound once above and is reused for every run without being bound again.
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
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfLinkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "linkIcon");
          final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
          final int _cursorIndexOfMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTitle");
          final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
          // A fresh list is built on each refresh, so an observer never sees a list it already
          // holds change under it.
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
            _item.setId(_tmpId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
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
          // The returned list becomes the LiveData's new value. An empty match yields an empty
          // list, not null.
          return _result;
        } finally {
          // Only the cursor is closed after each run, because later refreshes still need the
          // statement.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByStatus(String... status) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("delete from sendcache where status in (");
    final int _inputSize = status.length;
    // Adds one placeholder per value, separated by commas. For deleteByStatus("2", "5") the SQL
    // becomes delete from sendcache where status in (?,?), and the two values bind to positions 1
    // and 2. With no values, nothing is appended between the parentheses.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled again on each call, because the placeholder count depends on the
    // number of arguments.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : status) {
      // A null element binds SQL NULL, which equals no status under IN, so it matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      // The slot advances after every element, nulls included, so positions follow the order of
      // the values.
      _argIndex ++;
    }
    // Building, compiling and binding happen before beginTransaction() and outside the try. If any of them
    // throws, neither setTransactionSuccessful() nor endTransaction() runs.
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is dropped. No matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
