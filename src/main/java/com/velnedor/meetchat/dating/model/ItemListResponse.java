/*
 * Generic response that adds an item list and an id to the error flag.
 */
package com.velnedor.meetchat.dating.model;

import java.util.List;

public class ItemListResponse<T> extends JsonResponse {
    public List<T> items;
    public long itemId;
}
