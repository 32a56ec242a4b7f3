package com.velnedor.meetchat.dating.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds items
 */
public class ItemRegistry {
    /**
     * Handlers are keyed by getKey and entries by getProductId. Registering the same key again replaces
     * the earlier item.
     */
    Map<String, ItemDetails> handlers = new HashMap<>();
    Map<String, PurchaseResult> entries = new HashMap<>();

    ItemRegistry() { }

    /**
     * Returns the names of items owned by the given owner.
     */
    List<String> getNamesByOwner(String owner) {
        // Order follows HashMap iteration and is unspecified.
        List<String> names = new ArrayList<>();

        for (PurchaseResult entry : entries.values()) {
            if (entry.getDeveloperPayload().equals(owner)) {
                names.add(entry.getProductId());
            }
        }

        return names;
    }

    public List<PurchaseResult> getEntries() {
        // Returns a copy, so changes to it do not touch the registry.
        return new ArrayList<>(entries.values());
    }

    void registerHandler(ItemDetails handler) {
        handlers.put(handler.getKey(), handler);
    }

    void registerEntry(PurchaseResult entry) {
        entries.put(entry.getProductId(), entry);
    }
}
