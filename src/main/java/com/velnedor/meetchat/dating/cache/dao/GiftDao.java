/*
 * Stores gifts in the gift table: replace-inserts a list, clears every row, and reads one gift by
 * id or all of them, highest id first.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GiftDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveGift(List<Gift> giftList);

    @Query("select * from gift where id=:id")
    Gift getGift(long id);

    @Query("delete from gift")
    void deleteAll();

    @Query("select * from gift order by id desc")
    List<Gift> getGift();
}
