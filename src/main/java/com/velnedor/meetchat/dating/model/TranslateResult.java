/*
 * Gson model for a translation response: a list of translated texts with their target languages,
 * plus the detected language and score read from the detectedLanguage key.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TranslateResult {
    @Keep
    public static class Translation {
        public String text;
        public String to;
    }

    public List<Translation> translations;

    @SerializedName("detectedLanguage")
    public Detection detection;

    @Keep
    public static class Detection {
        public String language;
        public double score;
    }
}
