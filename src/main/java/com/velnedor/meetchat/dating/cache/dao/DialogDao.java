/*
 * Declares the SQL for cached dialog rows in the DialogBean table, which DialogDao_Impl runs.
 * Whole rows are written by replace-insert or update and deleted by id or by withUserId. Reads
 * return a snapshot, a LiveData that reloads when the table changes, or a count.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DialogDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DialogBean> list);

    @Update
    void update(DialogBean dialogBean);

    @Query("delete from DialogBean where id=:chatId")
    void delete(long chatId);

    /**
     * The query does not filter on accountId, so it removes that user's dialogs for every account.
     */
    @Query("delete from DialogBean where withUserId=:profileId")
    void deleteByProfileId(long profileId);

    /**
     * Returns at most 20 rows, newest lastMessageCreateAt first.
     */
    @Query("select * from DialogBean where accountId=:accountId order by lastMessageCreateAt desc limit 20")
    List<DialogBean> getDialogList(long accountId);

    @Query("select * from DialogBean where accountId=:accountId order by lastMessageCreateAt desc")
    LiveData<List<DialogBean>> getLiveDialogList(long accountId);

    @Query("select * from DialogBean where accountId=:accountId and withUserId=:profileId")
    DialogBean getCustomService(long accountId, long profileId);

    @Query("select sum(newMessagesCount) from DialogBean where accountId=:accountId")
    LiveData<Integer> getNewMsgCount(long accountId);

    @Query("select count(*) from DialogBean where id=:dialogId and lastMessageCreateAt!=:lastMessage")
    int hasNewMsg(long dialogId, long lastMessage);

    @Query("select count(*) from DialogBean where id=:dialogId and lastMessageCreateAt==:lastMessageCreate")
    int isDialogMsgSaved(long dialogId, long lastMessageCreate);
}
