/*
 * Declares nothing of its own; everything comes from FansListResponse.
 */
package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.model.FansListResponse;

public class FansListBean extends FansListResponse {
}
