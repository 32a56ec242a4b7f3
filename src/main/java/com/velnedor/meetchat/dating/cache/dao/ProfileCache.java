package com.velnedor.meetchat.dating.cache.dao;

import androidx.annotation.Keep;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.velnedor.meetchat.dating.cache.Profile;

@Entity
@Keep
public class ProfileCache {
    /**
     * With autoGenerate, an _id of 0 on insert lets SQLite assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private long _id;
    private long accountId;
    /**
     * The fields of Profile are flattened into columns of this table instead of a separate table.
     */
    @Embedded
    private Profile profile;

    public ProfileCache() {
    }

    @Ignore
    public ProfileCache(long accountId, Profile profile) {
        this.accountId = accountId;
        this.profile = profile;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }
}
