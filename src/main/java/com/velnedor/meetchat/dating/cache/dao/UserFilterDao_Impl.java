/*
 * Implements UserFilterDao on a RoomDatabase. saveFilter runs a single INSERT OR REPLACE inside a
 * transaction. getFilter runs a one-off query on the calling thread. getLiveFilter returns a
 * LiveData that reruns the same query whenever the invalidation tracker reports a change to the
 * userfilter table. Both reads map a row through the same converter, which finds each column by
 * name.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Room DAO for UserFilter rows, one per account.
 */
public final class UserFilterDao_Impl implements UserFilterDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO, so every save reuses the same INSERT statement text and bind logic.
   */
  private final EntityInsertionAdapter<UserFilter> __insertionAdapterOfUserFilter;

  public UserFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserFilter = new EntityInsertionAdapter<UserFilter>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders follow this column list, and bind must fill indices 1 to 10 in the
        // same order.
        return "INSERT OR REPLACE INTO `UserFilter`(`accountId`,`searchGender`,`searchSexOrientation`,`liked`,`matched`,`ageMin`,`ageMax`,`distanceMin`,`distanceMax`,`distanceEnable`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFilter value) {
        stmt.bindLong(1, value.getAccountId());
        stmt.bindLong(2, value.getSearchGender());
        stmt.bindLong(3, value.getSearchSexOrientation());
        stmt.bindLong(4, value.getLiked());
        stmt.bindLong(5, value.getMatched());
        stmt.bindLong(6, value.getAgeMin());
        stmt.bindLong(7, value.getAgeMax());
        stmt.bindLong(8, value.getDistanceMin());
        stmt.bindLong(9, value.getDistanceMax());
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        stmt.bindLong(10, value.isDistanceEnable() ? 1 : 0);
      }
    };
  }

  @Override
  public void saveFilter(UserFilter userFilter) {
    // Room's check that this blocking call is not being made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserFilter.insert(userFilter);
      // endTransaction rolls back unless this line has run, so an exception in insert leaves the
      // stored filter unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserFilter getFilter(long accountId) {
    final String _sql = "select * from userfilter where accountId=?";
    // Takes a pooled query object with one argument slot; it must be released after use, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory, so the cursor reads
    // straight from the database and must be closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final UserFilter _result;
      // accountId is the primary key, so there is at most one row; an empty result leaves
      // moveToFirst false and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_UserFilter(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<UserFilter> getLiveFilter(long accountId) {
    final String _sql = "select * from userfilter where accountId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    // The first argument is the list of tables to watch, and false marks the query as not run in a
    // transaction. The Callable runs again each time a watched table changes while the LiveData
    // has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"userfilter"}, false, new Callable<UserFilter>() {
      @Override
      public UserFilter call() throws Exception {
        // The statement was bound once above, so every rerun uses the same accountId; a different
        // account needs a new LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final UserFilter _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_UserFilter(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this Callable is finalized, because the LiveData may
      // rerun it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * getColumnIndexOrThrow throws IllegalArgumentException when a named column is missing from the
   * result.
   */
  private UserFilter __entityCursorConverter_UserFilter(Cursor _cursor) {
    final UserFilter _entity = new UserFilter();
    _entity.setAccountId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "accountId")));
    _entity.setSearchGender(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "searchGender")));
    _entity.setSearchSexOrientation(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "searchSexOrientation")));
    _entity.setLiked(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "liked")));
    _entity.setMatched(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "matched")));
    _entity.setAgeMin(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ageMin")));
    _entity.setAgeMax(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ageMax")));
    _entity.setDistanceMin(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "distanceMin")));
    _entity.setDistanceMax(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "distanceMax")));
    // Any nonzero stored value reads as true.
    _entity.setDistanceEnable(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "distanceEnable")) != 0);
    return _entity;
  }
}
