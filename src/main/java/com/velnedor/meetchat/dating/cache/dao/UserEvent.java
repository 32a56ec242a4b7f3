/*
 * A Room row that records one user action for an account. Each row holds a key, an optional value,
 * and the time twice: once as text and once as a numeric timestamp.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Something the user did, by name (key), with an optional value and the local time it happened.
 */
@Keep
@Entity
public class UserEvent {
    /**
     * Room assigns the id on insert when it is 0, so repeated events with the same key each get
     * their own row.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long accountId;
    private String key;
    private String value;
    /**
     * The caller sets time and timeStamp separately; nothing in this class keeps the two in step.
     */
    private String time;
    private long timeStamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
