/*
 * Profile list response that also carries the total fan count.
 */
package com.velnedor.meetchat.dating.model;

import com.velnedor.meetchat.dating.cache.Profile;

public class FansListResponse extends ItemListResponse<Profile> {
    public int fansTotalCount;

}
