package com.velnedor.meetchat.dating.util;

/**
 * A product the store offers, known by its sku.
 */
public class ItemDetails {
    private final String key;

    public ItemDetails(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
