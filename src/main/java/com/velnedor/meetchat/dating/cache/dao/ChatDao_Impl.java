/*
 * Stores and reads cached chat messages in the chatcache table through Room. The constructor
 * prepares two helpers: an insert adapter that writes all 27 columns with INSERT OR REPLACE, and a
 * reusable delete statement. The two insert methods and deleteAll run inside a transaction, so a
 * failure rolls back the whole call. The three readers run a SELECT, look up every column index by
 * name once, then copy each row into a new ChatCache through its setters and the public id field.
 * getChatList and getHistory page through one account-and-profile conversation up to thirty rows
 * at a time, oldest first within each page, and getHistory continues below a given id.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of ChatDao whose methods all do blocking database work on the calling thread
 * and return only when that work is done.
 */
@SuppressWarnings("unchecked")
public final class ChatDao_Impl implements ChatDao {
  /**
   * Database that every statement, transaction and query here runs against.
   */
  private final RoomDatabase __db;

  /**
   * Raw-typed adapter that holds the insert SQL and binds one ChatCache per row, shared by both
   * insert overloads.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChatCache;

  /**
   * Reusable statement for deleteAll, which must be acquired before use and released afterwards so
   * the next call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds both helpers against the same database, so their statements run inside the transactions
   * that the DAO methods open on it.
   */
  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatCache = new EntityInsertionAdapter<ChatCache>(__db) {
      @Override
      public String createQuery() {
        // The column list order fixes the placeholder positions: bind must use 1 for fromUserId
        // through 27 for msgContent, so adding or moving a column means renumbering every bind
        // call after it. OR REPLACE means an insert that clashes with an existing row on a unique
        // or primary key deletes that row and writes the new one instead of failing.
        return "INSERT OR REPLACE INTO `ChatCache`(`fromUserId`,`fromUserState`,`fromUserVerify`,`fromUserUsername`,`fromUserFullname`,`fromUserPhotoUrl`,`msgType`,`message`,`imgUrl`,`imgUnlocked`,`stickerId`,`stickerImgUrl`,`giftId`,`giftImgUrl`,`seenAt`,`createAt`,`date`,`timeAgo`,`removeAt`,`accountId`,`chatId`,`profileId`,`id`,`linkIcon`,`linkUrl`,`msgTitle`,`msgContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Primitive getters bind directly with bindLong, so int values such as msgType and
      // imgUnlocked are widened to long. Each String getter is checked first, and a null becomes
      // SQL NULL through bindNull rather than being handed to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatCache value) {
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
        // Numeric fields such as removeAt, accountId, chatId and profileId are always bound as
        // numbers, so rows written by this adapter never hold NULL in those columns.
        stmt.bindLong(19, value.getRemoveAt());
        stmt.bindLong(20, value.getAccountId());
        stmt.bindLong(21, value.getChatId());
        stmt.bindLong(22, value.getProfileId());
        // id is read from the public field rather than a getter and is written exactly as held,
        // because the SQL has a plain placeholder for it.
        stmt.bindLong(23, value.id);
        if (value.getLinkIcon() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLinkIcon());
        }
        if (value.getLinkUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLinkUrl());
        }
        if (value.getMsgTitle() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getMsgTitle());
        }
        if (value.getMsgContent() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMsgContent());
        }
      }
    };
    // Removes every cached message for all accounts and profiles, since the statement has no WHERE
    // clause.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from chatcache";
      }
    };
  }

  /**
   * Writes one message in its own transaction; if the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the write back.
   */
  @Override
  public void insert(final ChatCache cache) {
    // Room throws here if this blocking call is made inside a suspending transaction, before any
    // transaction of its own is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatCache.insert(cache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in a single transaction, so either every row lands or, on any failure,
   * none do. Rows are inserted in list order, so a later row that clashes on a key replaces an
   * earlier one from the same list. An empty list commits with no change.
   */
  @Override
  public void insert(final List<ChatCache> caches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatCache.insert(caches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in one transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and given back in the finally block only
    // after the transaction ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every cached row in whatever order SQLite yields, since the query has no ORDER BY. An
   * empty table gives an empty list, not null.
   */
  @Override
  public List<ChatCache> getAll() {
    final String _sql = "select * from chatcache";
    // Zero bound arguments; the query object is taken from Room's pool and handed back by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved by column name once, before the loop, so the read order need not
      // match the insert's column order. A missing column makes getColumnIndexOrThrow throw before
      // any row is read.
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
      final int _cursorIndexOfLinkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "linkIcon");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTitle");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      // Sized to the row count up front, so the list does not grow while it fills.
      final List<ChatCache> _result = new ArrayList<ChatCache>(_cursor.getCount());
      // Each row becomes a fresh ChatCache. getString returns null for NULL text columns; msgType
      // and imgUnlocked are read as int and the other numbers as long.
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
        // Set on the public field, mirroring how bind reads id.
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
      // Runs even if a column lookup or setter throws, so the cursor is always closed and the
      // query object always goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the latest page of one conversation: at most 30 rows matching both accountId and
   * profileId, oldest first. With matching ids 1 to 100, the inner query takes 100 down to 71 and
   * the outer query flips them, giving 71, 72 … 100. With 12 matching rows all 12 come back in
   * ascending order, and with none the list is empty.
   */
  @Override
  public List<ChatCache> getChatList(final long accountId, final long profileId) {
    // The inner ORDER BY id DESC LIMIT 30 picks the newest rows; the outer ORDER BY id ASC only
    // reorders those rows and never fetches others.
    final String _sql = "select * from (select * from chatcache where accountId=? and profileId=? order by id desc limit 30) order by id asc";
    // Two placeholders, bound by 1-based position: accountId to the first ? and profileId to the
    // second.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
      final int _cursorIndexOfLinkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "linkIcon");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTitle");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      final List<ChatCache> _result = new ArrayList<ChatCache>(_cursor.getCount());
      // Row mapping is the same as in getAll; only the query and its bound arguments differ.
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
   * Returns an older page before a known row: at most 30 matching rows whose id is strictly below
   * fromId, again oldest first. With matching ids 1 to 100, passing 71 (the first id getChatList
   * returned) yields 41 to 70. Passing 41 then yields 11 to 40, then 1 to 10, then an empty list
   * once nothing older remains.
   */
  @Override
  public List<ChatCache> getHistory(final long accountId, final long profileId, final long fromId) {
    // The strict < excludes fromId itself, so paging with the smallest id already shown never
    // repeats that row.
    final String _sql = "select * from (select * from chatcache where accountId=? and profileId=? and id<?  order by id desc limit 30) order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, profileId);
    _argIndex = 3;
    // The third placeholder is the id bound; values are matched to the ? marks by position, in the
    // order they appear in the SQL.
    _statement.bindLong(_argIndex, fromId);
    __db.assertNotSuspendingTransaction();
    // The cursor opens here, and from this point the finally block is responsible for closing it.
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
      final int _cursorIndexOfLinkIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "linkIcon");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTitle");
      final int _cursorIndexOfMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "msgContent");
      // Uses the same column-by-name mapping as getAll.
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
      // Rows arrive ascending by id from the outer ORDER BY, so the caller does not need to sort
      // them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
