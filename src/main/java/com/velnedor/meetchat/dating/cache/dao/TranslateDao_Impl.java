/*
 * Stores and looks up cached message translations in the TranslateCache table through Room. The
 * constructor builds one insertion adapter whose bind fills six positional parameters in column
 * order, and insert runs that adapter inside a database transaction. getTranslateCache runs its
 * own parameterized select and maps at most one row back into a TranslateCache. The two paths
 * share only the RoomDatabase passed to the constructor.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TranslateDao_Impl implements TranslateDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<TranslateCache> insertionAdapterOfTranslateCache;

    public TranslateDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        // Kept for the DAO's lifetime so the compiled INSERT is reused on every insert call. Bind
        // positions 1 to 6 must stay in step with the column list in createQuery.
        this.insertionAdapterOfTranslateCache = new EntityInsertionAdapter<TranslateCache>(roomDatabase) {

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TranslateCache translateCache) {
                supportSQLiteStatement.bindLong(1, translateCache.getId());
                supportSQLiteStatement.bindLong(2, translateCache.getMsgId());
                // Nullable strings go through bindNull, so a null from, to, fromText or toText is
                // stored as SQL NULL.
                if (translateCache.getFrom() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, translateCache.getFrom());
                }
                if (translateCache.getTo() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, translateCache.getTo());
                }
                if (translateCache.getFromText() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, translateCache.getFromText());
                }
                if (translateCache.getToText() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, translateCache.getToText());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the key when id is an
                // integer primary key. A nonzero id is inserted as given, and if it clashes with
                // an existing key the statement aborts with a constraint error.
                return "INSERT OR ABORT INTO `TranslateCache`(`id`,`msgId`,`from`,`to`,`fromText`,`toText`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
    }

    @Override
    public void insert(TranslateCache translateCache) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        // setTransactionSuccessful() is reached only when insert returns normally. The finally still runs endTransaction() when insert
        // throws.
        try {
            // A constraint error from INSERT OR ABORT surfaces here and propagates to the caller,
            // and the table keeps its earlier contents.
            this.insertionAdapterOfTranslateCache.insert(translateCache);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public TranslateCache getTranslateCache(long msgId, String to) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TranslateCache where msgId=? and `to`=?", 2);
        query.bindLong(1, msgId);
        // A null target language binds NULL, and `to`=NULL is never true in SQL, so passing null
        // always makes this method return null.
        if (to == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, to);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int fromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from");
            int toIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to");
            int fromTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromText");
            int toTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "toText");
            TranslateCache translateCache = null;
            // Only the first matching row is read, and the query has no ORDER BY to decide which
            // one that is. No match leaves the result null.
            if (cursor.moveToFirst()) {
                translateCache = new TranslateCache();
                translateCache.setId(cursor.getLong(idIndex));
                translateCache.setMsgId(cursor.getLong(msgIdIndex));
                translateCache.setFrom(cursor.getString(fromIndex));
                translateCache.setTo(cursor.getString(toIndex));
                translateCache.setFromText(cursor.getString(fromTextIndex));
                translateCache.setToText(cursor.getString(toTextIndex));
            }
            return translateCache;
        } finally {
            // Both resources are freed in finally, so a missing column reported by
            // getColumnIndexOrThrow still closes the cursor and returns the query to its pool.
            cursor.close();
            query.release();
        }
    }
}
