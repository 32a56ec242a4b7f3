/*
 * Declares Room access to UserEvent rows, which record a value per account and key together with
 * the time it was stored. Several queries compare the stored timeStamp's date with the current
 * local date, either to separate today's events from earlier ones or to purge those older than
 * three days.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserEventDao {
    /**
     * time receives local wall-clock text, and timeStamp receives the local wall clock read as UTC
     * epoch seconds. As a result, date(timeStamp,'unixepoch') in the queries below yields the
     * local calendar day.
     */
    @Query("INSERT OR REPLACE INTO `UserEvent`(`accountId`,`key`,`value`,`time`,`timeStamp`) VALUES (:accountId,:key,:value,datetime('now','localtime'),strftime('%s','now','localtime'))")
    public long newEvent(long accountId, String key, String value);

    @Delete
    public void deleteEvent(List<UserEvent> userEvent);

    @Update
    public void updateEvent(UserEvent userEvent);

    @Query("select * from userevent where `key`=:key and date(timeStamp,'unixepoch') != date('now','localtime')")
    public List<UserEvent> getEventWithoutToday(String key);

    @Query("select count(*) from userevent where `key`=:key and date(timeStamp,'unixepoch') = date('now','localtime')")
    public int getTodayEventCount(String key);

    /**
     * Unlike getUserEvent, this matches key alone, so with several accounts it returns whichever
     * matching row comes first.
     */
    @Query("select * from userevent where `key`=:key")
    public UserEvent getEvent(String key);

    @Query("select * from userevent where `key`=:key and accountId=:accountId")
    public UserEvent getUserEvent(String key, long accountId);

    @Query("select * from userevent where `key`=:key and accountId=:accountId")
    public LiveData<UserEvent> getLiveEvent(String key, long accountId);

    @Query("select * from userevent where `key`=:key and date(timeStamp,'unixepoch') = date('now','localtime')")
    public UserEvent getTodayEvent(String key);

    @Query("select * from userevent where `id`=:eventId")
    public UserEvent getEvent(long eventId);

    @Query("select value from UserEvent where `key`=:key and accountId=:accountId")
    public String getValue(long accountId, String key);

    @Query("delete from userevent where `key` in (:keys) and  date(timeStamp,'unixepoch') < date('now','localtime','-3 days')")
    public void deleteEvent3DaysAgo(String... keys);

}
