/*
 * Room database view over the profilecache table that reads each row as a Profile plus its
 * accountId. It exposes the row's _id under the name cid.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.room.ColumnInfo;
import androidx.room.DatabaseView;

import com.velnedor.meetchat.dating.cache.Profile;

@DatabaseView("select * from profilecache")
public class ProfileCacheView extends Profile {
    private long accountId;
    /**
     * Bound to the table's _id column, not to a column called cid.
     */
    @ColumnInfo(name = "_id")
    private long cid;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }
}
