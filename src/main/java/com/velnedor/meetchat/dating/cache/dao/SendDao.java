/*
 * Room DAO for the sendcache table, whose rows are scoped by account id and profile id and carry a
 * status string. Lists come back in ascending id order, either once or as LiveData that updates
 * when the table changes.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SendDao {
    /**
     * Ascending id order returns rows in the order they were inserted.
     */
    @Query("select * from sendcache where accountId=:accountId and profileId=:profileId order by id asc")
    LiveData<List<SendCache>> getLiveList(long accountId, long profileId);

    @Query("select * from sendcache where accountId=:accountId and profileId=:profileId order by id asc")
    List<SendCache> getSendCacheList(long accountId, long profileId);

    /**
     * Returns the row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(SendCache sendCache);

    @Delete
    void delete(SendCache sendCache);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(SendCache sendCache);

    /**
     * Each status argument becomes one parameter in the IN list. For example, deleteByStatus("a",
     * "b") deletes rows whose status is "a" or "b".
     */
    @Query("delete from sendcache where status in (:status)")
    void deleteByStatus(String... status);

    /**
     * Returns null when no row has that id.
     */
    @Query("select * from sendcache where id=:sendId")
    SendCache getSendCache(long sendId);
}
