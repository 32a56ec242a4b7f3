/*
 * Fixes ItemListResponse's item type, so its items list holds Profile objects.
 */
package com.velnedor.meetchat.dating.model;

import com.velnedor.meetchat.dating.cache.Profile;

public class ProfileListResponse extends ItemListResponse<Profile> {
}
