/*
 * Room queries over cached chat messages, read one conversation at a time by account and profile,
 * in pages of 30.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ChatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ChatCache> chatCaches);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChatCache chatCaches);

    @Query("select * from chatcache")
    List<ChatCache> getAll();

    /**
     * The inner query takes the 30 newest messages, and the outer one sorts them oldest first.
     * With ids 1 to 100, this returns 71 to 100 in ascending order.
     */
    @Query("select * from (select * from chatcache where accountId=:accountId and profileId=:profileId order by id desc limit 30) order by id asc")
    List<ChatCache> getChatList(long accountId, long profileId);

    /**
     * Loads the next older page. With msgId 71 it returns ids 41 to 70 in ascending order, and
     * fewer than 30 rows, or none, near the start of the conversation.
     */
    @Query("select * from (select * from chatcache where accountId=:accountId and profileId=:profileId and id<:msgId  order by id desc limit 30) order by id asc")
    List<ChatCache> getHistory(long accountId,long profileId,long msgId);

    @Query("delete from chatcache")
    void deleteAll();

}
