/*
 * Implements UserEvent storage on a RoomDatabase. The constructor prepares three reusable
 * statements: a delete keyed on id, a full-row update keyed on id, and an INSERT OR REPLACE whose
 * time columns SQLite fills from the current local clock instead of the caller. Each write method
 * wraps its statement in its own transaction. Single-row reads return the first matching row or
 * null, and list reads return a possibly empty list. getLiveEvent gives a query to the
 * invalidation tracker so it reruns whenever the userevent table changes, while
 * deleteEvent3DaysAgo builds its statement on each call because the number of keys varies.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserEventDao_Impl implements UserEventDao {
    private final RoomDatabase db;
    private final EntityDeletionOrUpdateAdapter<UserEvent> deletionAdapterOfUserEvent;
    /**
     * Holds the compiled newEvent insert. Every acquire in newEvent must be matched by a release
     * so the statement is available for the next call.
     */
    private final SharedSQLiteStatement preparedStmtOfNewEvent;
    private final EntityDeletionOrUpdateAdapter<UserEvent> updateAdapterOfUserEvent;

    public UserEventDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.deletionAdapterOfUserEvent = new EntityDeletionOrUpdateAdapter<UserEvent>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UserEvent userEvent) {
                // Only the id is bound, so the other fields of the passed UserEvent play no part
                // in which row is removed.
                supportSQLiteStatement.bindLong(1, userEvent.getId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `UserEvent` WHERE `id` = ?";
            }
        };
        this.updateAdapterOfUserEvent = new EntityDeletionOrUpdateAdapter<UserEvent>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UserEvent userEvent) {
                // Positions 1 to 6 fill the SET list and position 7 fills the WHERE clause, both
                // from getId. The row with the event's current id is overwritten, including time
                // and timeStamp exactly as the caller holds them.
                supportSQLiteStatement.bindLong(1, userEvent.getId());
                supportSQLiteStatement.bindLong(2, userEvent.getAccountId());
                if (userEvent.getKey() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, userEvent.getKey());
                }
                if (userEvent.getValue() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, userEvent.getValue());
                }
                if (userEvent.getTime() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, userEvent.getTime());
                }
                supportSQLiteStatement.bindLong(6, userEvent.getTimeStamp());
                supportSQLiteStatement.bindLong(7, userEvent.getId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE OR ABORT `UserEvent` SET `id` = ?,`accountId` = ?,`key` = ?,`value` = ?,`time` = ?,`timeStamp` = ? WHERE `id` = ?";
            }
        };
        this.preparedStmtOfNewEvent = new SharedSQLiteStatement(roomDatabase) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // id is absent from the column list, so SQLite assigns it, and OR REPLACE deletes
                // any row that breaks a uniqueness constraint before inserting. For timeStamp, at
                // 01:00 local in a UTC+8 zone, strftime gives the real epoch seconds plus 28800,
                // so date(timeStamp,'unixepoch') later yields the local day.
                return "INSERT OR REPLACE INTO `UserEvent`(`accountId`,`key`,`value`,`time`,`timeStamp`) VALUES (?,?,?,datetime('now','localtime'),strftime('%s','now','localtime'))";
            }
        };
    }

    @Override
    public void deleteEvent(List<UserEvent> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handleMultiple runs the delete once per element inside this single transaction. If
            // any delete throws, none of them take effect, and an empty list changes nothing.
            this.deletionAdapterOfUserEvent.handleMultiple(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateEvent(UserEvent userEvent) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The event is matched by id. An id absent from the table updates nothing and raises
            // no error.
            this.updateAdapterOfUserEvent.handle(userEvent);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public long newEvent(long accountId, String key, String value) {
        this.db.assertNotSuspendingTransaction();
        // Parameters are bound before the transaction starts. The shared statement must be
        // released on every path, so both the normal return and the catch call release after
        // endTransaction.
        SupportSQLiteStatement acquire = this.preparedStmtOfNewEvent.acquire();
        acquire.bindLong(1, accountId);
        if (key == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, key);
        }
        if (value == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, value);
        }
        this.db.beginTransaction();
        try {
            // executeInsert gives the row id of the inserted row, and newEvent returns that value
            // to its caller.
            long executeInsert = acquire.executeInsert();
            // setTransactionSuccessful() is reached only when executeInsert returns normally.
            this.db.setTransactionSuccessful();
            this.db.endTransaction();
            this.preparedStmtOfNewEvent.release(acquire);
            return executeInsert;
        } catch (Throwable th) {
            this.db.endTransaction();
            this.preparedStmtOfNewEvent.release(acquire);
            throw th;
        }
    }

    @Override
    public List<UserEvent> getEventWithoutToday(String key) {
        // Events are split by local calendar day. An event stored at 23:30 local yesterday is
        // returned, while one stored at 00:10 local today is not.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from userevent where `key`=? and date(timeStamp,'unixepoch') != date('now','localtime')", 1);
        // A null key binds NULL, and `key`=NULL is never true in SQL. Here and in every other
        // key-filtered query of this class, a null key therefore matches no rows.
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
            // There is no ORDER BY, so list order is whatever SQLite yields, and no match gives an
            // empty list.
            ArrayList<UserEvent> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UserEvent userEvent = new UserEvent();
                userEvent.setId(cursor.getLong(idIndex));
                userEvent.setAccountId(cursor.getLong(accountIdIndex));
                userEvent.setKey(cursor.getString(keyIndex));
                userEvent.setValue(cursor.getString(valueIndex));
                userEvent.setTime(cursor.getString(timeIndex));
                userEvent.setTimeStamp(cursor.getLong(timeStampIndex));
                arrayList.add(userEvent);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int getTodayEventCount(String key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from userevent where `key`=? and date(timeStamp,'unixepoch') = date('now','localtime')", 1);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        this.db.assertNotSuspendingTransaction();
        int i = 0;
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            // count(*) always yields one row, so the 0 preset in i is returned only if the cursor
            // comes back empty. Otherwise the number of today's rows for the key is returned; for
            // example, three events stored today give 3.
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            return i;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public UserEvent getEvent(String key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from userevent where `key`=?", 1);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            // Columns are found by name, so a missing column throws before any row is read, and
            // the finally block still closes the cursor and releases the query.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
            UserEvent userEvent = null;
            // The filter is on key alone, so when several accounts or days share a key, only the
            // first row returned is mapped. No match gives null.
            if (cursor.moveToFirst()) {
                UserEvent userEvent2 = new UserEvent();
                userEvent2.setId(cursor.getLong(idIndex));
                userEvent2.setAccountId(cursor.getLong(accountIdIndex));
                userEvent2.setKey(cursor.getString(keyIndex));
                userEvent2.setValue(cursor.getString(valueIndex));
                userEvent2.setTime(cursor.getString(timeIndex));
                userEvent2.setTimeStamp(cursor.getLong(timeStampIndex));
                userEvent = userEvent2;
            }
            return userEvent;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public UserEvent getUserEvent(String key, long accountId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from userevent where `key`=? and accountId=?", 2);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        query.bindLong(2, accountId);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
            UserEvent userEvent = null;
            if (cursor.moveToFirst()) {
                UserEvent userEvent2 = new UserEvent();
                userEvent2.setId(cursor.getLong(idIndex));
                userEvent2.setAccountId(cursor.getLong(accountIdIndex));
                userEvent2.setKey(cursor.getString(keyIndex));
                userEvent2.setValue(cursor.getString(valueIndex));
                userEvent2.setTime(cursor.getString(timeIndex));
                userEvent2.setTimeStamp(cursor.getLong(timeStampIndex));
                userEvent = userEvent2;
            }
            return userEvent;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveData<UserEvent> getLiveEvent(String key, long accountId) {
        // Bound once and reused across calls, like getPhoto. call() may rerun whenever "userevent"
        // is reported changed, and query.release() is left to finalize.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from userevent where `key`=? and accountId=?", 2);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        query.bindLong(2, accountId);
        // The false argument means call() runs without a wrapping transaction. The LiveData emits
        // null while no row matches, for example before the first newEvent for this key and
        // account.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"userevent"}, false, new Callable<UserEvent>() {

            @Override
            public UserEvent call() throws Exception {
                UserEvent userEvent;
                Cursor cursor = DBUtil.query(UserEventDao_Impl.this.db, query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
                    if (cursor.moveToFirst()) {
                        userEvent = new UserEvent();
                        userEvent.setId(cursor.getLong(idIndex));
                        userEvent.setAccountId(cursor.getLong(accountIdIndex));
                        userEvent.setKey(cursor.getString(keyIndex));
                        userEvent.setValue(cursor.getString(valueIndex));
                        userEvent.setTime(cursor.getString(timeIndex));
                        userEvent.setTimeStamp(cursor.getLong(timeStampIndex));
                    } else {
                        userEvent = null;
                    }
                    return userEvent;
                } finally {
                    cursor.close();
                }
            }

            // Release waits on the garbage collector reclaiming this Callable, so the pooled query
            // stays held while the LiveData is reachable.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public UserEvent getTodayEvent(String key) {
        // This picks the first of today's events for the key across all accounts, using the same
        // local-day test as getTodayEventCount, or returns null if none was stored today.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from userevent where `key`=? and date(timeStamp,'unixepoch') = date('now','localtime')", 1);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
            UserEvent userEvent = null;
            if (cursor.moveToFirst()) {
                UserEvent userEvent2 = new UserEvent();
                userEvent2.setId(cursor.getLong(idIndex));
                userEvent2.setAccountId(cursor.getLong(accountIdIndex));
                userEvent2.setKey(cursor.getString(keyIndex));
                userEvent2.setValue(cursor.getString(valueIndex));
                userEvent2.setTime(cursor.getString(timeIndex));
                userEvent2.setTimeStamp(cursor.getLong(timeStampIndex));
                userEvent = userEvent2;
            }
            return userEvent;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public UserEvent getEvent(long eventId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from userevent where `id`=?", 1);
        query.bindLong(1, eventId);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
            UserEvent userEvent = null;
            if (cursor.moveToFirst()) {
                UserEvent userEvent2 = new UserEvent();
                userEvent2.setId(cursor.getLong(idIndex));
                userEvent2.setAccountId(cursor.getLong(accountIdIndex));
                userEvent2.setKey(cursor.getString(keyIndex));
                userEvent2.setValue(cursor.getString(valueIndex));
                userEvent2.setTime(cursor.getString(timeIndex));
                userEvent2.setTimeStamp(cursor.getLong(timeStampIndex));
                userEvent = userEvent2;
            }
            return userEvent;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public String getValue(long accountId, String key) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select value from UserEvent where `key`=? and accountId=?", 2);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        // The method takes accountId first, but the SQL binds key at position 1 and accountId at
        // position 2.
        query.bindLong(2, accountId);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            // null comes back both when no row matches and when the matched row's value is NULL,
            // so a caller cannot tell the two cases apart from the result.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteEvent3DaysAgo(String... keys) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("delete from userevent where `key` in (");
        // Placeholders are produced per call to match keys.length; for example, two keys give `in
        // (?,?)`, bound at positions 1 and 2. That is why this statement is compiled fresh each
        // time instead of being held like the others.
        StringUtil.appendPlaceholders(builder, keys.length);
        // The cutoff is the local date three days back, compared with <. With today as day D, an
        // event from D-3 is kept and one from D-4 is deleted.
        builder.append(") and  date(timeStamp,'unixepoch') < date('now','localtime','-3 days')");
        SupportSQLiteStatement statement = this.db.compileStatement(builder.toString());
        int i = 1;
        for (String key : keys) {
            // A null entry binds NULL, which no key equals, so that entry removes nothing while
            // the other keys still apply.
            if (key == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, key);
            }
            i++;
        }
        this.db.beginTransaction();
        try {
            // The number of deleted rows is discarded. setTransactionSuccessful() runs only if the delete succeeds.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
