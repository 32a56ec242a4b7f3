/*
 * Declares Room access to UploadPhoto rows. Rows are written by insert or by an update keyed on
 * id, and read either as a one-off list per account or as LiveData that refreshes when the table
 * changes.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Keep
@Dao
public interface UploadPhotoDao {
    @Insert
    long savePhoto(UploadPhoto uploadPhoto);

    @Update
    void update(UploadPhoto uploadPhoto);

    @Query("select * from uploadphoto where account_id=:accountId")
    List<UploadPhoto> getUploadPhotos(long accountId);

    @Query("select * from uploadphoto where id=:id")
    LiveData<UploadPhoto> getPhoto(long id);
}
