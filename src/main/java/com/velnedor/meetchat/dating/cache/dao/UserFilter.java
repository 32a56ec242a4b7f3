/*
 * A Room row that holds one account's search filter: the gender and orientation searched for, the
 * liked and matched values, an age range and a distance range with an on/off switch. accountId is
 * the key, so each account has at most one row.
 */
package com.velnedor.meetchat.dating.cache.dao;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The search filter of one account.
 */
@Keep
@Entity
public class UserFilter {
    @PrimaryKey
    private long accountId;
    private int searchGender;
    private int searchSexOrientation;
    private int liked;
    private int matched;
    /**
     * Nothing here checks that ageMin is at most ageMax, or that distanceMin is at most
     * distanceMax; the values are stored as given.
     */
    private int ageMin;
    private int ageMax;
    private int distanceMin;
    private int distanceMax;
    /**
     * Stored as an integer column, written as 1 for true and 0 for false and read back as true for
     * any nonzero value.
     */
    private boolean distanceEnable;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getSearchGender() {
        return searchGender;
    }

    public void setSearchGender(int searchGender) {
        this.searchGender = searchGender;
    }

    public int getSearchSexOrientation() {
        return searchSexOrientation;
    }

    public void setSearchSexOrientation(int searchSexOrientation) {
        this.searchSexOrientation = searchSexOrientation;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getMatched() {
        return matched;
    }

    public void setMatched(int matched) {
        this.matched = matched;
    }

    public int getAgeMin() {
        return ageMin;
    }

    public void setAgeMin(int ageMin) {
        this.ageMin = ageMin;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public void setAgeMax(int ageMax) {
        this.ageMax = ageMax;
    }

    public int getDistanceMin() {
        return distanceMin;
    }

    public void setDistanceMin(int distanceMin) {
        this.distanceMin = distanceMin;
    }

    public int getDistanceMax() {
        return distanceMax;
    }

    public void setDistanceMax(int distanceMax) {
        this.distanceMax = distanceMax;
    }

    public boolean isDistanceEnable() {
        return distanceEnable;
    }

    public void setDistanceEnable(boolean distanceEnable) {
        this.distanceEnable = distanceEnable;
    }
}
