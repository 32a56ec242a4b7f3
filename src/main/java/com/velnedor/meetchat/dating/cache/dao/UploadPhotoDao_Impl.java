/*
 * Implements the UploadPhoto data access over a RoomDatabase. Two statement adapters are built
 * once in the constructor and reused: one inserts a photo and yields its row id, and the other
 * rewrites every column of the row whose id matches. Each write runs in its own transaction, while
 * reads map cursor rows back onto UploadPhoto objects by column name. getPhoto differs from the
 * other reads because it hands a reusable query to the invalidation tracker, which reruns that
 * query whenever the uploadphoto table changes.
 */
package com.velnedor.meetchat.dating.cache.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UploadPhotoDao_Impl implements UploadPhotoDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<UploadPhoto> insertionAdapterOfUploadPhoto;
    private final EntityDeletionOrUpdateAdapter<UploadPhoto> updateAdapterOfUploadPhoto;

    public UploadPhotoDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapterOfUploadPhoto = new EntityInsertionAdapter<UploadPhoto>(roomDatabase) {

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UploadPhoto uploadPhoto) {
                // Parameters 1 to 6 line up with the column list in createQuery, so adding a
                // column means changing both together.
                supportSQLiteStatement.bindLong(1, uploadPhoto.getId());
                if (uploadPhoto.getPath() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, uploadPhoto.getPath());
                }
                supportSQLiteStatement.bindLong(3, uploadPhoto.getStatus());
                supportSQLiteStatement.bindLong(4, uploadPhoto.getAccount_id());
                if (uploadPhoto.getUrl() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, uploadPhoto.getUrl());
                }
                supportSQLiteStatement.bindLong(6, uploadPhoto.getImageId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL so SQLite can assign the key for an
                // integer primary key. savePhoto then returns the row id that results.
                return "INSERT OR ABORT INTO `UploadPhoto`(`id`,`path`,`status`,`account_id`,`url`,`imageId`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.updateAdapterOfUploadPhoto = new EntityDeletionOrUpdateAdapter<UploadPhoto>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UploadPhoto uploadPhoto) {
                // Positions 1 to 6 fill the SET list and position 7 fills the WHERE clause, both
                // from getId. The row is therefore found by its current id, and the id itself is
                // rewritten unchanged.
                supportSQLiteStatement.bindLong(1, uploadPhoto.getId());
                if (uploadPhoto.getPath() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, uploadPhoto.getPath());
                }
                supportSQLiteStatement.bindLong(3, uploadPhoto.getStatus());
                supportSQLiteStatement.bindLong(4, uploadPhoto.getAccount_id());
                if (uploadPhoto.getUrl() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, uploadPhoto.getUrl());
                }
                supportSQLiteStatement.bindLong(6, uploadPhoto.getImageId());
                supportSQLiteStatement.bindLong(7, uploadPhoto.getId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE OR ABORT `UploadPhoto` SET `id` = ?,`path` = ?,`status` = ?,`account_id` = ?,`url` = ?,`imageId` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public long savePhoto(UploadPhoto uploadPhoto) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // insertAndReturnId yields the SQLite row id of the new row. For an integer primary
            // key this is the id just assigned, for example the key SQLite picked when the photo's
            // id was 0.
            long insertAndReturnId = this.insertionAdapterOfUploadPhoto.insertAndReturnId(uploadPhoto);
            // setTransactionSuccessful() runs only after the insert succeeds. endTransaction() in the finally runs in every case.
            this.db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(UploadPhoto uploadPhoto) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle runs the UPDATE for this one photo. If no row has its id, nothing changes and
            // no error is raised, because the affected-row count that handle returns is ignored.
            this.updateAdapterOfUploadPhoto.handle(uploadPhoto);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<UploadPhoto> getUploadPhotos(long accountId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from uploadphoto where account_id=?", 1);
        query.bindLong(1, accountId);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false);
        try {
            // Columns are located by name, not position. A select * with a different column order
            // still maps correctly, while a missing column throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "account_id");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageId");
            // The list is presized from the cursor's row count. Order is whatever SQLite yields,
            // because the query has no ORDER BY, and an account with no photos gets an empty list,
            // not null.
            ArrayList<UploadPhoto> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UploadPhoto uploadPhoto = new UploadPhoto();
                uploadPhoto.setId(cursor.getLong(idIndex));
                uploadPhoto.setPath(cursor.getString(pathIndex));
                uploadPhoto.setStatus(cursor.getInt(statusIndex));
                uploadPhoto.setAccount_id(cursor.getLong(accountIdIndex));
                uploadPhoto.setUrl(cursor.getString(urlIndex));
                uploadPhoto.setImageId(cursor.getLong(imageIdIndex));
                arrayList.add(uploadPhoto);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveData<UploadPhoto> getPhoto(long id) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from uploadphoto where id=?", 1);
        query.bindLong(1, id);
        // The query is bound once and reused. call() can run again each time "uploadphoto" is
        // reported changed, so it closes only its cursor and leaves query.release() to finalize.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"uploadphoto"}, false, new Callable<UploadPhoto>() {

            // The false argument to createLiveData means call() is not wrapped in a transaction.
            // Observers receive null whenever no row has the bound id.
            @Override
            public UploadPhoto call() throws Exception {
                UploadPhoto uploadPhoto;
                Cursor cursor = DBUtil.query(UploadPhotoDao_Impl.this.db, query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "account_id");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageId");
                    if (cursor.moveToFirst()) {
                        UploadPhoto uploadPhoto2 = new UploadPhoto();
                        uploadPhoto2.setId(cursor.getLong(idIndex));
                        uploadPhoto2.setPath(cursor.getString(pathIndex));
                        uploadPhoto2.setStatus(cursor.getInt(statusIndex));
                        uploadPhoto2.setAccount_id(cursor.getLong(accountIdIndex));
                        uploadPhoto2.setUrl(cursor.getString(urlIndex));
                        uploadPhoto2.setImageId(cursor.getLong(imageIdIndex));
                        uploadPhoto = uploadPhoto2;
                    } else {
                        uploadPhoto = null;
                    }
                    return uploadPhoto;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
}
