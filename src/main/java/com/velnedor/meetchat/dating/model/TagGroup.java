/*
 * Holds a named category with its list of selectable tags, and lets both pass through an Android
 * Parcel. Tagsbean carries one tag's text, id and selection flag. TagGroup writes its category and
 * then the tag list, and reading rebuilds a fresh list in the same order, so the selection flags
 * survive the round trip.
 */
package com.velnedor.meetchat.dating.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TagGroup implements Parcelable
{
    public String category;

    /**
     * Can stay null after the no-arg constructor; getTags creates it lazily, while the Parcel
     * constructor always assigns a list.
     */
    private List<Tagsbean> tags;

    @Keep
    public static class Tagsbean implements Parcelable
    {
        public String tag;
        public String id;
        public boolean isSelected = false;// 标记该项是否被选中

        public Tagsbean()
        {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; the boolean travels as one
         * byte, and any nonzero value means selected.
         */
        protected Tagsbean(Parcel in)
        {
            tag = in.readString();
            id = in.readString();
            isSelected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(tag);
            dest.writeString(id);
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public static final Creator<Tagsbean> CREATOR = new Creator<Tagsbean>()
        {
            @Override
            public Tagsbean createFromParcel(Parcel in)
            {
                return new Tagsbean(in);
            }

            @Override
            public Tagsbean[] newArray(int size)
            {
                return new Tagsbean[size];
            }
        };
    }

    /**
     * Never returns null: it creates and keeps an empty list on the first call, so items added to
     * the returned list stay in this group.
     */
    public List<Tagsbean> getTags()
    {
        if (tags == null)
        {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public void setTags(List<Tagsbean> tags)
    {
        this.tags = tags;
    }

    public TagGroup()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.category);
        // writeList records each element with its type, so readList can rebuild Tagsbean objects
        // using the class loader passed there.
        dest.writeList(this.tags);
    }

    protected TagGroup(Parcel in)
    {
        this.category = in.readString();
        // Starts from a new empty list, so a group read from a Parcel never has null tags.
        this.tags = new ArrayList<Tagsbean>();
        in.readList(this.tags, Tagsbean.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<TagGroup> CREATOR = new Creator<TagGroup>()
    {
        @Override
        public TagGroup createFromParcel(Parcel source)
        {
            return new TagGroup(source);
        }

        @Override
        public TagGroup[] newArray(int size)
        {
            return new TagGroup[size];
        }
    };
}
