/*
 * Lets Room store a List<TagGroup> column as JSON text. Gson writes the text and
 * RequestHelper.parseTagGroups reads it back, so both sides must agree on the format.
 */
package com.velnedor.meetchat.dating.cache;

import androidx.room.TypeConverter;

import com.velnedor.meetchat.dating.model.TagGroup;
import com.velnedor.meetchat.dating.util.RequestHelper;
import com.google.gson.Gson;

import java.util.List;

public class TagGroupConverter {
    @TypeConverter
    public List<TagGroup> fromTagGroupJson(String tagGroupJson) {
        return RequestHelper.parseTagGroups(tagGroupJson);
    }

    @TypeConverter
    public String toTagGroupJson(List<TagGroup> tagGroups) {
        return new Gson().toJson(tagGroups);
    }
}
