/*
 * Room DAO of read-only queries, each returning every row of one cache table mapped to its entity
 * class. allTables reads the name column of sqlite_master, which lists every schema object, so it
 * can include index, view and trigger names as well as tables. No method filters, orders or
 * changes data.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.velnedor.meetchat.dating.model.Image;

import java.util.List;

@Dao
public interface OptionsDao {

    @Query("select name from sqlite_master")
    List<String> allTables();

    @Query("select * from gift")
    List<Gift> gift();

    @Query("select * from imagesize")
    List<ImageSize> imagesize();

    @Query("select * from account")
    List<Account> account();

    /**
     * Rows of the profilecache table are mapped onto ProfileCacheView, so each row's _id lands in
     * cid.
     */
    @Query("select * from profilecache")
    List<ProfileCacheView> profilecache();

    @Query("select * from translatecache")
    List<TranslateCache> translatecache();

    @Query("select * from chatcache")
    List<ChatCache> chatcache();

    @Query("select * from dialogbean")
    List<DialogBean> dialogbean();

    @Query("select * from userevent")
    List<UserEvent> userevent();

    /**
     * Image is a model class from another package, mapped from the image table like the others.
     */
    @Query("select * from image")
    List<Image> image();

    @Query("select * from uploadphoto")
    List<UploadPhoto> uploadphoto();

    @Query("select * from userfilter")
    List<UserFilter> userfilter();

    @Query("select * from sendcache")
    List<SendCache> sendcache();

}
