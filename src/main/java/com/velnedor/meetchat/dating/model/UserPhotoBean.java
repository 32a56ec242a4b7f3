/*
 * Bundles a user's photo list with a second list of InsPhoto entries, both set through chaining
 * setters that return the bean. The bean itself is not Parcelable; only the nested InsPhoto is.
 * InsPhoto writes id, width, height and URL to a Parcel and reads them back in the same order, so
 * an entry can be rebuilt from a Parcel.
 */
package com.velnedor.meetchat.dating.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UserPhotoBean
{
    /**
     * Both lists stay null until set; the setters store the given reference, so later changes to
     * that list show through the getters.
     */
    private List<Image> photos;
    private List<InsPhoto> ins;

    /**
     * Returns this so setPhotos and setIns can be chained on one bean.
     */
    public UserPhotoBean setPhotos(List<Image> images)
    {
        photos = images;
        return this;
    }

    public UserPhotoBean setIns(List<InsPhoto> images)
    {
        ins = images;
        return this;
    }

    public List<Image> getPhotos()
    {
        return photos;
    }

    public List<InsPhoto> getIns()
    {
        return ins;
    }

    @Keep
    public static class InsPhoto implements Parcelable
    {
        private String id;
        /**
         * Width and height have no accessors here; they move only through the Parcel methods.
         */
        private int w;
        private int h;
        private String photoUrl;

        public String getId()
        {
            return id;
        }

        public InsPhoto setId(String id)
        {
            this.id = id;
            return this;
        }

        public String getPhotoUrl()
        {
            return photoUrl;
        }

        public InsPhoto setPhotoUrl(String photoUrl)
        {
            this.photoUrl = photoUrl;
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.id);
            dest.writeInt(this.w);
            dest.writeInt(this.h);
            dest.writeString(this.photoUrl);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public InsPhoto()
        {
        }

        /**
         * Reads in the same order writeToParcel writes: id, w, h, photoUrl; a mismatch would shift
         * every later field.
         */
        protected InsPhoto(Parcel in)
        {
            this.id = in.readString();
            this.w = in.readInt();
            this.h = in.readInt();
            this.photoUrl = in.readString();
        }

        public static final Parcelable.Creator<InsPhoto> CREATOR = new Parcelable.Creator<InsPhoto>()
        {
            @Override
            public InsPhoto createFromParcel(Parcel source)
            {
                return new InsPhoto(source);
            }

            @Override
            public InsPhoto[] newArray(int size)
            {
                return new InsPhoto[size];
            }
        };
    }
}
