package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * A sticker of the chat sticker panel, read from the server's JSON.
 */
@Keep
public class Sticker {
    private long id;
    private String imgUrl;

    public Sticker(JSONObject json) {
        this.id = json.optLong("id");
        this.imgUrl = json.optString("imgUrl");
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
