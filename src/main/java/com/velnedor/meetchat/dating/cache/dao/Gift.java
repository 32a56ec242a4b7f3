package com.velnedor.meetchat.dating.cache.dao;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A gift that can be sent in chat or during a call; resUrl is its animation.
 */
@Keep
@Entity
public class Gift {
    /**
     * Without autoGenerate, an id must be set before the gift is saved, and two gifts with the
     * same id map to the same row.
     */
    @PrimaryKey
    private long id;
    private int cost;
    private int category;
    private String imgUrl;
    private String resUrl;
    /**
     * Unlike the long timestamps in ChatItem, createAt and removeAt are Strings here, so they are
     * stored as text columns and come back as whatever text was saved.
     */
    private String createAt;
    private String date;
    private String timeAgo;
    private String removeAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public String getRemoveAt() {
        return removeAt;
    }

    public void setRemoveAt(String removeAt) {
        this.removeAt = removeAt;
    }
}
