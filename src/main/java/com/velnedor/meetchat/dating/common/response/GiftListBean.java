/*
 * A typed item list reply whose items are Gift entries.
 */
package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.model.ItemListResponse;

public class GiftListBean extends ItemListResponse<Gift> {
}
