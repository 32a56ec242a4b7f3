package com.velnedor.meetchat.dating.cache.dao;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The measured size of the image at url.
 */
@Keep
@Entity
public class ImageSize {
    /**
     * An id of 0 on insert lets SQLite assign the next key; nothing here makes url unique, so the
     * same url can be stored more than once.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String url;
    private int width;
    private int height;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
