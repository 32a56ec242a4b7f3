/*
 * Room implementation of ImageSizeDao. It inserts an ImageSize inside a transaction and returns
 * the new row id, and it reads back the first row whose url equals the given string.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ImageSizeDao_Impl implements ImageSizeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfImageSize;

  public ImageSizeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageSize = new EntityInsertionAdapter<ImageSize>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL. A new ImageSize whose id was never set is
        // therefore inserted without an explicit id. Any conflict aborts the insert and throws.
        return "INSERT OR ABORT INTO `ImageSize`(`id`,`url`,`width`,`height`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageSize value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getWidth());
        stmt.bindLong(4, value.getHeight());
      }
    };
  }

  @Override
  public long saveImageSize(ImageSize size) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives back the row id SQLite assigned to the new row.
      long _result = __insertionAdapterOfImageSize.insertAndReturnId(size);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ImageSize getImageSize(String url) {
    final String _sql = "select * from ImageSize where url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url is bound as NULL, and "url = NULL" matches no row in SQL, so getImageSize(null)
    // returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final ImageSize _result;
      // Only the first match is used; null is returned when nothing matches.
      if(_cursor.moveToFirst()) {
        _result = new ImageSize();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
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
