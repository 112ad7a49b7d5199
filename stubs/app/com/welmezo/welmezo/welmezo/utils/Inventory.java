/*
 * Stand-in for Google Play in-app billing's Inventory: the purchases of the owned products.
 */
package com.welmezo.welmezo.welmezo.utils;

import java.util.Set;

public class Inventory {
    private final Set<String> owned;

    Inventory(Set<String> owned) {
        this.owned = owned;
    }

    public Purchase getPurchase(String sku) {
        return owned.contains(sku) ? new Purchase() : null;
    }
}
