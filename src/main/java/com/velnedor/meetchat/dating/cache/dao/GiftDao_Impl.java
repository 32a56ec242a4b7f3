/*
 * Room data-access implementation for the Gift table that turns gift lists into rows and rows back
 * into Gift objects. Writes go through a reusable insertion adapter and a shared delete statement,
 * each run inside its own transaction. Reads build a query, read each column by name from the
 * cursor, and always close the cursor and release the query in a finally block. Each method checks
 * that it is not called inside a suspending transaction before it touches the database.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class GiftDao_Impl implements GiftDao {
  /**
   * Database that owns every statement below; all transactions and queries run against it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE statement and binds one Gift to it for each insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGift;

  /**
   * Reusable DELETE statement; callers must acquire it and release it again after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GiftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGift = new EntityInsertionAdapter<Gift>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes used in bind(): cost is 1 and id is 9. A
        // row that hits a uniqueness conflict is replaced rather than rejected.
        return "INSERT OR REPLACE INTO `Gift`(`cost`,`category`,`imgUrl`,`resUrl`,`createAt`,`date`,`timeAgo`,`removeAt`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gift value) {
        stmt.bindLong(1, value.getCost());
        stmt.bindLong(2, value.getCategory());
        // Nullable string fields are bound as SQL NULL, because bindString is not given a null
        // value.
        if (value.getImgUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgUrl());
        }
        if (value.getResUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResUrl());
        }
        if (value.getCreateAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateAt());
        }
        if (value.getDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate());
        }
        if (value.getTimeAgo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTimeAgo());
        }
        if (value.getRemoveAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRemoveAt());
        }
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from gift";
      }
    };
  }

  @Override
  public void saveGift(final List<Gift> gifts) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so a failure part way rolls back every row.
    // For example, if the third of five gifts fails, none of the five is stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGift.insert(gifts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction. This
    // lets the same compiled statement be reused on later calls.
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
  public List<Gift> getGift() {
    // Rows come back with the highest id first.
    final String _sql = "select * from gift order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The final false argument tells Room not to copy the cursor, so rows are read directly from
    // the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are looked up by name, so the order of columns from "select *" does not matter. A
      // missing column throws instead of reading the wrong field.
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfResUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resUrl");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
      final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "removeAt");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized to the row count; an empty table gives an empty list, not null.
      final List<Gift> _result = new ArrayList<Gift>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gift _item;
        _item = new Gift();
        _item.setCost(_cursor.getInt(_cursorIndexOfCost));
        _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _item.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
        _item.setResUrl(_cursor.getString(_cursorIndexOfResUrl));
        _item.setCreateAt(_cursor.getString(_cursorIndexOfCreateAt));
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setTimeAgo(_cursor.getString(_cursorIndexOfTimeAgo));
        _item.setRemoveAt(_cursor.getString(_cursorIndexOfRemoveAt));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Gift getGift(long id) {
    final String _sql = "select * from gift where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfResUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resUrl");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTimeAgo = CursorUtil.getColumnIndexOrThrow(_cursor, "timeAgo");
      final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "removeAt");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Gift _result;
      // Only the first matching row is read. If no gift has that id, for example getGift(5) on an
      // empty table, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Gift();
        _result.setCost(_cursor.getInt(_cursorIndexOfCost));
        _result.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _result.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
        _result.setResUrl(_cursor.getString(_cursorIndexOfResUrl));
        _result.setCreateAt(_cursor.getString(_cursorIndexOfCreateAt));
        _result.setDate(_cursor.getString(_cursorIndexOfDate));
        _result.setTimeAgo(_cursor.getString(_cursorIndexOfTimeAgo));
        _result.setRemoveAt(_cursor.getString(_cursorIndexOfRemoveAt));
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
