package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.cache.Profile;

/**
 * A partner found for random video chat (toUserId, videoChannel, accessToken), or else a video
 * clip (url, duration in seconds). itemId is sent back with the next search.
 */
public class VideoSearchBean extends BaseBean {
    public String itemId;
    public long toUserId;
    public Profile toUserProfile;
    public String videoChannel;
    public String accessToken;
    public int duration;
    public String url;
}
