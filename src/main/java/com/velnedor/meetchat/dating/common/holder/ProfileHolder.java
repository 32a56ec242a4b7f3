package com.velnedor.meetchat.dating.common.holder;

import com.velnedor.meetchat.dating.cache.Profile;

/**
 * Posted on EventBus when a push reports a new match with this profile.
 */
public class ProfileHolder {
    private Profile profile;

    public ProfileHolder(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
