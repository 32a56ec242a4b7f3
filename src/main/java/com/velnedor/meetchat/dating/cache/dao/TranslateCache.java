/*
 * A Room row that keeps one translated message text, so the same translation can be looked up and
 * not requested again. Each row holds the message id, the source and target language, and the text
 * before and after translation.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A message text translated from one language to another, kept so it is not translated twice.
 */
@Keep
@Entity
public class TranslateCache {
    /**
     * Room assigns the id on insert when it is 0; msgId is an ordinary column, so nothing here
     * stops two rows for the same message.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long msgId;
    private String from;
    private String to;
    private String fromText;
    private String toText;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getToText() {
        return toText;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }
}
