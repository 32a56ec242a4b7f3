/*
 * Room DAO that stores one ImageSize row and looks one up by its url.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface ImageSizeDao {
    @Insert
    long saveImageSize(ImageSize size);

    @Query("select * from ImageSize where url = :url")
    ImageSize getImageSize(String url);
}
