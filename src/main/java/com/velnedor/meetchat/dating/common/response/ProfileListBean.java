/*
 * Paged profile reply; itemId and items come from ProfileListResponse.
 */
package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.model.ProfileListResponse;

public class ProfileListBean extends ProfileListResponse {
}
