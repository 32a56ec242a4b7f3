package com.velnedor.meetchat.dating.common.holder;

import com.velnedor.meetchat.dating.cache.Profile;

/**
 * Posted on EventBus with a profile the user liked, so lists can replace their copy of it.
 */
public class ProfileBox {
    private Profile profile;

    public ProfileBox(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
