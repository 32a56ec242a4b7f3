/*
 * Implements DialogDao on Room against one shared RoomDatabase. Writes run inside a transaction.
 * The list and single-row reads map each cursor row into a new DialogBean by column name. Insert
 * and update go through entity adapters whose bind methods fill positional parameters in the exact
 * column order of their SQL. The two deletes reuse shared prepared statements, which must be
 * acquired before and released after each call. The two LiveData methods hand a Callable to the
 * invalidation tracker, which reruns it after changes to DialogBean; the other reads run once on
 * the calling thread.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for DialogBean. Every write calls assertNotSuspendingTransaction() and beginTransaction(), then runs its statement. setTransactionSuccessful() is reached
 * only if that statement returns normally. endTransaction() sits in finally, so an exception never skips it.
 */
@SuppressWarnings("unchecked")
public final class DialogDao_Impl  implements DialogDao{

  /**
   * Every method uses this database: writes open transactions on it, reads query through it, and
   * the LiveData methods register with its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insert() call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDialogBean;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDialogBean;

  /**
   * Each SharedSQLiteStatement keeps one compiled statement for reuse across calls. Callers must
   * pair each acquire() with a release().
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProfileId;

  /**
   * Only builds the adapters and statement wrappers; no SQL runs here. Each createQuery() supplies
   * its SQL text when that statement is first needed.
   */
  public DialogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDialogBean = new EntityInsertionAdapter<DialogBean>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that conflicts with an existing row on a key or unique
        // constraint deletes the old row first. The replaced row therefore takes every value from
        // the new bean and keeps none from the old one. The 26 columns here must stay in the same
        // order as the bind indexes below.
        return "INSERT OR REPLACE INTO `DialogBean`(`id`,`accountId`,`fromUserId`,`toUserId`,`fromUserId_lastView`,`toUserId_lastView`,`withUserId`,`withUserVerify`,`withUserState`,`withUserOnline`,`withUserUsername`,`withUserFullname`,`withUserPhotoUrl`,`msgType`,`lastMessage`,`lastImage`,`lastMessageAgo`,`lastMessageCreateAt`,`newMessagesCount`,`createAt`,`date`,`timeAgo`,`removeAt`,`with_android_fcm_regId`,`with_ios_fcm_regId`,`withUserPro`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The adapter calls this once per bean in the list, on the same compiled statement, just
      // before executing it.
      @Override
      public void bind(SupportSQLiteStatement stmt, DialogBean value) {
        // Indexes are 1-based and follow the column list in createQuery(). Adding or moving a
        // column means renumbering every bind after it.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindLong(3, value.getFromUserId());
        stmt.bindLong(4, value.getToUserId());
        stmt.bindLong(5, value.getFromUserId_lastView());
        stmt.bindLong(6, value.getToUserId_lastView());
        stmt.bindLong(7, value.getWithUserId());
        stmt.bindLong(8, value.getWithUserVerify());
        stmt.bindLong(9, value.getWithUserState());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers turn any
        // non-zero value back into true.
        _tmp = value.isWithUserOnline() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        // Null Strings are bound with bindNull because bindString does not accept null. The same
        // pattern repeats for every String column.
        if (value.getWithUserUsername() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWithUserUsername());
        }
        if (value.getWithUserFullname() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWithUserFullname());
        }
        if (value.getWithUserPhotoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWithUserPhotoUrl());
        }
        stmt.bindLong(14, value.getMsgType());
        if (value.getLastMessage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastMessage());
        }
        if (value.getLastImage() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastImage());
        }
        if (value.getLastMessageAgo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastMessageAgo());
        }
        stmt.bindLong(18, value.getLastMessageCreateAt());
        stmt.bindLong(19, value.getNewMessagesCount());
        stmt.bindLong(20, value.getCreateAt());
        if (value.getDate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDate());
        }
        if (value.getTimeAgo() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTimeAgo());
        }
        stmt.bindLong(23, value.getRemoveAt());
        if (value.getWith_android_fcm_regId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getWith_android_fcm_regId());
        }
        if (value.getWith_ios_fcm_regId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getWith_ios_fcm_regId());
        }
        stmt.bindLong(26, value.getWithUserPro());
      }
    };
    // Parameters 1 to 26 use the same bind order as the insertion adapter, and a 27th parameter
    // feeds the WHERE clause.
    this.__updateAdapterOfDialogBean = new EntityDeletionOrUpdateAdapter<DialogBean>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict throws and rolls back this statement, so the
        // caller's setTransactionSuccessful() is not reached. A bean whose id matches no row
        // updates nothing and does not throw.
        return "UPDATE OR ABORT `DialogBean` SET `id` = ?,`accountId` = ?,`fromUserId` = ?,`toUserId` = ?,`fromUserId_lastView` = ?,`toUserId_lastView` = ?,`withUserId` = ?,`withUserVerify` = ?,`withUserState` = ?,`withUserOnline` = ?,`withUserUsername` = ?,`withUserFullname` = ?,`withUserPhotoUrl` = ?,`msgType` = ?,`lastMessage` = ?,`lastImage` = ?,`lastMessageAgo` = ?,`lastMessageCreateAt` = ?,`newMessagesCount` = ?,`createAt` = ?,`date` = ?,`timeAgo` = ?,`removeAt` = ?,`with_android_fcm_regId` = ?,`with_ios_fcm_regId` = ?,`withUserPro` = ? WHERE `id` = ?";
      }

      // Parameters 1 to 26 mirror the insertion adapter's bind(). A column change in one of the
      // two must be made in the other as well.
      @Override
      public void bind(SupportSQLiteStatement stmt, DialogBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindLong(3, value.getFromUserId());
        stmt.bindLong(4, value.getToUserId());
        stmt.bindLong(5, value.getFromUserId_lastView());
        stmt.bindLong(6, value.getToUserId_lastView());
        stmt.bindLong(7, value.getWithUserId());
        stmt.bindLong(8, value.getWithUserVerify());
        stmt.bindLong(9, value.getWithUserState());
        final int _tmp;
        _tmp = value.isWithUserOnline() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getWithUserUsername() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWithUserUsername());
        }
        if (value.getWithUserFullname() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWithUserFullname());
        }
        if (value.getWithUserPhotoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWithUserPhotoUrl());
        }
        stmt.bindLong(14, value.getMsgType());
        if (value.getLastMessage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastMessage());
        }
        if (value.getLastImage() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastImage());
        }
        if (value.getLastMessageAgo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastMessageAgo());
        }
        stmt.bindLong(18, value.getLastMessageCreateAt());
        stmt.bindLong(19, value.getNewMessagesCount());
        stmt.bindLong(20, value.getCreateAt());
        if (value.getDate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDate());
        }
        if (value.getTimeAgo() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTimeAgo());
        }
        stmt.bindLong(23, value.getRemoveAt());
        if (value.getWith_android_fcm_regId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getWith_android_fcm_regId());
        }
        if (value.getWith_ios_fcm_regId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getWith_ios_fcm_regId());
        }
        stmt.bindLong(26, value.getWithUserPro());
        // The WHERE id comes from the same getId() as SET id, so the row is matched by its current
        // id and the id itself never changes. For example, a bean with id 42 runs SET id = 42, ...
        // WHERE id = 42.
        stmt.bindLong(27, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from DialogBean where id=?";
        return _query;
      }
    };
    // This query matches withUserId only, across every accountId.
    this.__preparedStmtOfDeleteByProfileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from DialogBean where withUserId=?";
        return _query;
      }
    };
  }

  /**
   * Atomic for the whole list: on an exception the transaction ends without success, so no bean
   * from this call is kept.
   */
  @Override
  public void insert(List<DialogBean> list) {
    // Runs before any transaction or statement is opened, so if it throws there is nothing to
    // undo.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is bound and executed in turn between beginTransaction() and endTransaction(). If one element throws,
      // setTransactionSuccessful() is skipped for the whole list. An empty list executes nothing but still reaches setTransactionSuccessful().
      __insertionAdapterOfDialogBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all 26 columns of the row whose id equals dialogBean.getId(). handle() returns the
   * affected row count, which is discarded here.
   */
  @Override
  public void update(DialogBean dialogBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDialogBean.handle(dialogBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by row id. A chatId with no row deletes nothing and raises no error.
   */
  @Override
  public void delete(long chatId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before beginTransaction(). release() runs in finally after endTransaction(), so it
    // is returned even when executeUpdateDelete() throws.
    SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // The shared statement is rebound on every call, so a value left from an earlier call is
    // overwritten before execution.
    _stmt.bindLong(1, chatId);
    __db.beginTransaction();
    try {
      // Deleting an id with no matching row affects zero rows and does not throw, so the
      // transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Uses the same order as delete(): acquire, bind, transaction, then release in finally. It
   * matches withUserId, so every row for that user is removed regardless of accountId.
   */
  @Override
  public void deleteByProfileId(long profileId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProfileId.acquire();
    _stmt.bindLong(1, profileId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByProfileId.release(_stmt);
    }
  }

  /**
   * Runs on the calling thread and returns a new list of at most 20 beans, newest
   * lastMessageCreateAt first. An account with no rows gets an empty list, not null. Rows with the
   * same lastMessageCreateAt come back in no defined order.
   */
  @Override
  public List<DialogBean> getDialogList(long accountId) {
    final String _sql = "select * from DialogBean where accountId=? order by lastMessageCreateAt desc limit 20";
    // Acquires a pooled query with one argument slot. It must go back to the pool through
    // release(), which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // accountId fills the only placeholder, which matches the slot count given to acquire().
    _statement.bindLong(_argIndex, accountId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, so the loop reads by index.
      // A missing column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserId");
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
      final int _cursorIndexOfNewMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessagesCount");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
      final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "removeAt");
      final int _cursorIndexOfWithAndroidFcmRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "with_android_fcm_regId");
      final int _cursorIndexOfWithIosFcmRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "with_ios_fcm_regId");
      final int _cursorIndexOfWithUserPro = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserPro");
      // The list is presized to the cursor's row count, which the LIMIT caps at 20.
      final List<DialogBean> _result = new ArrayList<DialogBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DialogBean _item;
        _item = new DialogBean();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
        _item.setFromUserId(_cursor.getLong(_cursorIndexOfFromUserId));
        _item.setToUserId(_cursor.getLong(_cursorIndexOfToUserId));
        _item.setFromUserId_lastView(_cursor.getLong(_cursorIndexOfFromUserIdLastView));
        _item.setToUserId_lastView(_cursor.getLong(_cursorIndexOfToUserIdLastView));
        _item.setWithUserId(_cursor.getLong(_cursorIndexOfWithUserId));
        _item.setWithUserVerify(_cursor.getInt(_cursorIndexOfWithUserVerify));
        _item.setWithUserState(_cursor.getInt(_cursorIndexOfWithUserState));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWithUserOnline);
        // Any non-zero stored value reads as true, matching the 1 or 0 the adapters write.
        _item.setWithUserOnline(_tmp != 0);
        _item.setWithUserUsername(_cursor.getString(_cursorIndexOfWithUserUsername));
        _item.setWithUserFullname(_cursor.getString(_cursorIndexOfWithUserFullname));
        _item.setWithUserPhotoUrl(_cursor.getString(_cursorIndexOfWithUserPhotoUrl));
        _item.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        _item.setLastMessage(_cursor.getString(_cursorIndexOfLastMessage));
        _item.setLastImage(_cursor.getString(_cursorIndexOfLastImage));
        _item.setLastMessageAgo(_cursor.getString(_cursorIndexOfLastMessageAgo));
        _item.setLastMessageCreateAt(_cursor.getLong(_cursorIndexOfLastMessageCreateAt));
        _item.setNewMessagesCount(_cursor.getInt(_cursorIndexOfNewMessagesCount));
        _item.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setTimeAgo(_cursor.getString(_cursorIndexOfTimeAgo));
        _item.setRemoveAt(_cursor.getLong(_cursorIndexOfRemoveAt));
        _item.setWith_android_fcm_regId(_cursor.getString(_cursorIndexOfWithAndroidFcmRegId));
        _item.setWith_ios_fcm_regId(_cursor.getString(_cursorIndexOfWithIosFcmRegId));
        _item.setWithUserPro(_cursor.getInt(_cursorIndexOfWithUserPro));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before _statement.release(). Both steps are in finally, so an exception
      // while reading a row still reaches them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps rows the same way as getDialogList but has no 20-row cap. The query runs on Room's query
   * executor when the LiveData becomes active, and again after each change to DialogBean.
   * Observers receive the account's full list in lastMessageCreateAt order.
   */
  @Override
  public LiveData<List<DialogBean>> getLiveDialogList(long accountId) {
    final String _sql = "select * from DialogBean where accountId=? order by lastMessageCreateAt desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    // The table array names DialogBean, the only table this query reads. call() opens and closes
    // its own cursor each time and leaves _statement bound, so the same query serves every call.
    // The statement is passed to release() only in finalize, when the Callable itself is collected.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DialogBean"}, false, new Callable<List<DialogBean>>() {
      // This method makes no assertNotSuspendingTransaction call. call() runs later on Room's
      // executor, not on the thread that asked for the LiveData.
      @Override
      public List<DialogBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
          final int _cursorIndexOfToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserId");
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
          final int _cursorIndexOfNewMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessagesCount");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
          final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "removeAt");
          final int _cursorIndexOfWithAndroidFcmRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "with_android_fcm_regId");
          final int _cursorIndexOfWithIosFcmRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "with_ios_fcm_regId");
          final int _cursorIndexOfWithUserPro = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserPro");
          // The query has no LIMIT, so this list grows with the number of dialogs the account has.
          final List<DialogBean> _result = new ArrayList<DialogBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DialogBean _item;
            _item = new DialogBean();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
            _item.setFromUserId(_cursor.getLong(_cursorIndexOfFromUserId));
            _item.setToUserId(_cursor.getLong(_cursorIndexOfToUserId));
            _item.setFromUserId_lastView(_cursor.getLong(_cursorIndexOfFromUserIdLastView));
            _item.setToUserId_lastView(_cursor.getLong(_cursorIndexOfToUserIdLastView));
            _item.setWithUserId(_cursor.getLong(_cursorIndexOfWithUserId));
            _item.setWithUserVerify(_cursor.getInt(_cursorIndexOfWithUserVerify));
            _item.setWithUserState(_cursor.getInt(_cursorIndexOfWithUserState));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWithUserOnline);
            // Same 1 or 0 decoding as in getDialogList.
            _item.setWithUserOnline(_tmp != 0);
            _item.setWithUserUsername(_cursor.getString(_cursorIndexOfWithUserUsername));
            _item.setWithUserFullname(_cursor.getString(_cursorIndexOfWithUserFullname));
            _item.setWithUserPhotoUrl(_cursor.getString(_cursorIndexOfWithUserPhotoUrl));
            _item.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
            _item.setLastMessage(_cursor.getString(_cursorIndexOfLastMessage));
            _item.setLastImage(_cursor.getString(_cursorIndexOfLastImage));
            _item.setLastMessageAgo(_cursor.getString(_cursorIndexOfLastMessageAgo));
            _item.setLastMessageCreateAt(_cursor.getLong(_cursorIndexOfLastMessageCreateAt));
            _item.setNewMessagesCount(_cursor.getInt(_cursorIndexOfNewMessagesCount));
            _item.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
            _item.setDate(_cursor.getString(_cursorIndexOfDate));
            _item.setTimeAgo(_cursor.getString(_cursorIndexOfTimeAgo));
            _item.setRemoveAt(_cursor.getLong(_cursorIndexOfRemoveAt));
            _item.setWith_android_fcm_regId(_cursor.getString(_cursorIndexOfWithAndroidFcmRegId));
            _item.setWith_ios_fcm_regId(_cursor.getString(_cursorIndexOfWithIosFcmRegId));
            _item.setWithUserPro(_cursor.getInt(_cursorIndexOfWithUserPro));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the row for this account and withUserId pair, or null if there is none. The query has
   * no ORDER BY, so when several rows match, which one is read first is not defined.
   */
  @Override
  public DialogBean getCustomService(long accountId, long profileId) {
    final String _sql = "select * from DialogBean where accountId=? and withUserId=?";
    // Two placeholders, bound in SQL order: accountId first, then profileId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, profileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserId");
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
      final int _cursorIndexOfNewMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessagesCount");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
      final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "removeAt");
      final int _cursorIndexOfWithAndroidFcmRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "with_android_fcm_regId");
      final int _cursorIndexOfWithIosFcmRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "with_ios_fcm_regId");
      final int _cursorIndexOfWithUserPro = CursorUtil.getColumnIndexOrThrow(_cursor, "withUserPro");
      final DialogBean _result;
      // Only the first row is read; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DialogBean();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
        _result.setFromUserId(_cursor.getLong(_cursorIndexOfFromUserId));
        _result.setToUserId(_cursor.getLong(_cursorIndexOfToUserId));
        _result.setFromUserId_lastView(_cursor.getLong(_cursorIndexOfFromUserIdLastView));
        _result.setToUserId_lastView(_cursor.getLong(_cursorIndexOfToUserIdLastView));
        _result.setWithUserId(_cursor.getLong(_cursorIndexOfWithUserId));
        _result.setWithUserVerify(_cursor.getInt(_cursorIndexOfWithUserVerify));
        _result.setWithUserState(_cursor.getInt(_cursorIndexOfWithUserState));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWithUserOnline);
        _result.setWithUserOnline(_tmp != 0);
        _result.setWithUserUsername(_cursor.getString(_cursorIndexOfWithUserUsername));
        _result.setWithUserFullname(_cursor.getString(_cursorIndexOfWithUserFullname));
        _result.setWithUserPhotoUrl(_cursor.getString(_cursorIndexOfWithUserPhotoUrl));
        _result.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        _result.setLastMessage(_cursor.getString(_cursorIndexOfLastMessage));
        _result.setLastImage(_cursor.getString(_cursorIndexOfLastImage));
        _result.setLastMessageAgo(_cursor.getString(_cursorIndexOfLastMessageAgo));
        _result.setLastMessageCreateAt(_cursor.getLong(_cursorIndexOfLastMessageCreateAt));
        _result.setNewMessagesCount(_cursor.getInt(_cursorIndexOfNewMessagesCount));
        _result.setCreateAt(_cursor.getLong(_cursorIndexOfCreateAt));
        _result.setDate(_cursor.getString(_cursorIndexOfDate));
        _result.setTimeAgo(_cursor.getString(_cursorIndexOfTimeAgo));
        _result.setRemoveAt(_cursor.getLong(_cursorIndexOfRemoveAt));
        _result.setWith_android_fcm_regId(_cursor.getString(_cursorIndexOfWithAndroidFcmRegId));
        _result.setWith_ios_fcm_regId(_cursor.getString(_cursorIndexOfWithIosFcmRegId));
        _result.setWithUserPro(_cursor.getInt(_cursorIndexOfWithUserPro));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the found and the null path, and after any exception while reading a column.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A LiveData of the sum of newMessagesCount over all of the account's dialogs, recomputed after
   * each change to DialogBean. Example: two rows holding 2 and 3 give 5.
   */
  @Override
  public LiveData<Integer> getNewMsgCount(long accountId) {
    final String _sql = "select sum(newMessagesCount) from DialogBean where accountId=?";
    // This query object serves every recompute of the LiveData, not a single call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    // Registers on DialogBean, the only table the SUM reads. The inTransaction flag is false, so
    // call() runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DialogBean"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // An aggregate without GROUP BY yields one row, so moveToFirst() succeeds. The else
          // branch is a fallback that also yields null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // In SQLite, SUM over zero rows is NULL rather than 0, so an account with no dialogs
            // emits null. Observers must check for null before unboxing.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts rows with this dialogId whose stored lastMessageCreateAt differs from lastMessage.
   * Example: one row with stored 1000 gives 1 for lastMessage 1200 and 0 for 1000. No row at all
   * also gives 0, so 0 does not tell a missing dialog from an unchanged one.
   */
  @Override
  public int hasNewMsg(long dialogId, long lastMessage) {
    final String _sql = "select count(*) from DialogBean where id=? and lastMessageCreateAt!=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dialogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastMessage);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // count(*) returns one row even when nothing matches, so the 0 fallback is reached only if
      // no row comes back.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The counterpart of hasNewMsg, using == where that uses !=. For a single row with this id,
   * exactly one of the two returns non-zero; a missing dialogId makes both return 0. In SQLite, ==
   * is the same comparison as =.
   */
  @Override
  public int isDialogMsgSaved(long dialogId, long lastMessageCreate) {
    final String _sql = "select count(*) from DialogBean where id=? and lastMessageCreateAt==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dialogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastMessageCreate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // As in hasNewMsg, count(*) always yields a row here, so the result is the count itself.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
