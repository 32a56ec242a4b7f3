/*
 * Room DAO for cached profiles, keyed by an account id and a profile id. It can observe, fetch,
 * insert, update and delete cached rows.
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
public interface ProfileDao {
    /**
     * Returned LiveData runs the query again and emits whenever the profilecache table changes. It
     * emits null while no row matches.
     */
    @Query("select * from profilecache where accountId=:accountId and id=:profileId")
    LiveData<ProfileCache> getProfile(long accountId, long profileId);

    /**
     * Conflicting rows are replaced, so saving a profile again overwrites the older copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<ProfileCache> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(ProfileCache profileCache);

    /**
     * Removes only the rows where both the account id and the profile id match.
     */
    @Query("delete from profilecache where  accountId=:accountId and id=:profileId")
    void delete(long accountId, long profileId);

    @Query("delete from profilecache")
    void deleteAll();

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(ProfileCache profileCache);

    /**
     * Blocking form of getProfile that returns the current row, or null when none matches.
     */
    @Query("select * from profilecache where accountId=:accountId and id=:profileId")
    ProfileCache getProfileCache(long accountId, long profileId);
}
