/*
 * Room access for cached Account rows and for the image table, keyed by account id and by each
 * image's fromUserId.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velnedor.meetchat.dating.model.Image;

import java.util.List;

@Dao
public interface AccountDao {
    /**
     * With REPLACE, saving an account whose id already exists overwrites the stored row.
     * saveImages and addImage behave the same way for image ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Account account);

    /**
     * The LiveData form re-emits when the table changes. getAccount runs once and must be called
     * off the main thread, which Room enforces by default.
     */
    @Query("select * from Account where id=:id")
    LiveData<Account> getLiveAccount(long id);

    @Query("select * from Account where id=:id")
    Account getAccount(long id);

    @Delete
    void delete(Account account);

    /**
     * Returns the newest images first, by descending id.
     */
    @Query("select * from image where fromUserId=:id order by id desc")
    LiveData<List<Image>> getUserImages(long id);

    @Query("select * from image where id=:imageId")
    Image getImageById(long imageId);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveImages(List<Image> images);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addImage(Image image);

    /**
     * Clears every cached image of one user, such as before saveImages stores a fresh list.
     */
    @Query("delete from image where fromUserId=:fromUserId")
    void deleteImages(long fromUserId);

    @Query("delete from image where id=:id")
    void deleteImageById(long id);

    @Delete
    void deleteImage(Image image);


}
