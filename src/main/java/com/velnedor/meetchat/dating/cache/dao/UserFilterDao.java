package com.velnedor.meetchat.dating.cache.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UserFilterDao {
    /**
     * Returns null when the account has no saved filter.
     */
    @Query("select * from userfilter where accountId=:accountId")
    UserFilter getFilter(long accountId);

    @Query("select * from userfilter where accountId=:accountId")
    LiveData<UserFilter> getLiveFilter(long accountId);

    /**
     * Replaces the account's stored filter, if any.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveFilter(UserFilter userFilter);
}
