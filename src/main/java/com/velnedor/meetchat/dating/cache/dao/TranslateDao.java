/*
 * Declares a Room insert for TranslateCache rows and a lookup of one row by msgId and its `to`
 * column.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface TranslateDao {

    @Insert
    void insert(TranslateCache msg);

    @Query("select * from TranslateCache where msgId=:msgId and `to`=:to")
    TranslateCache getTranslateCache(long msgId, String to);
}
