/*
 * Common contract for Parcelable cards: each card reports a TYPE and a long id, and TYPE pairs
 * each kind with the lowercase name returned by getTypeName.
 */
package com.velnedor.meetchat.dating.model;

import android.os.Parcelable;

public interface CardItem extends Parcelable{
    enum TYPE {
        PROFILE("profile")
        ,GUIDE("guide")
        ,GUIDE_PHOTO("guide_photo")
        ,AD("ad")
        ,NATIVE("native")
        ,UNKNOWN("unknown")
        ;
        String mTypeName;
        TYPE(String type) {
            mTypeName = type;
        }
        public String getTypeName(){
            return mTypeName;
        }
    }
    TYPE getCardType();
    long getId();


}
