/*
 * A Room row that follows one photo upload, from the local file path to the resulting url and
 * image id, for one account. The status field drives both helpers: isSuccess is true for 0 only,
 * and isFailed for any negative value.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A photo the user is uploading. status: 1 and 2 in progress, 0 done, -1 failed, -2 rejected.
 */
@Keep
@Entity
public class UploadPhoto {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String path;
    private int status;
    /**
     * Stored under the column name account_id, as written here.
     */
    private long account_id;
    private String url;
    private long imageId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    /**
     * In-progress statuses 1 and 2 make both helpers return false.
     */
    public boolean isSuccess() {
        return status == 0;
    }

    /**
     * True for -1 and -2 alike, so callers cannot tell a failure from a rejection without reading
     * the status.
     */
    public boolean isFailed() {
        return status < 0;
    }
}
