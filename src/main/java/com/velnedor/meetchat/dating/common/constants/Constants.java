package com.velnedor.meetchat.dating.common.constants;

import com.velnedor.meetchat.dating.R;

/**
 * App-wide constants, implemented by the classes that read them unqualified.
 */
public interface Constants {

    /**
     * Shown for a user without a photo: the bundled placeholder, no download.
     */
    String DEFAULT_CMS_AVATAR_URL = "res:///" + R.mipmap.ic_placeholder_photo;

    boolean EMOJI_ENABLED = true;

    boolean facebookLoginEnabled = true;
}
