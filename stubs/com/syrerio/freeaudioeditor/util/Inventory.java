// Stand-in for the Play billing helper's inventory: holds no purchase unless a test records one.
package com.syrerio.freeaudioeditor.util;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
    /**
     * Static, shared by all instances, unlike real per-query inventories.
     */
    private static final Set<String> owned = new HashSet<>();

    /** Only a test calls this: the stand-in store never sells anything. */
    public static void recordPurchase(String sku) {
        owned.add(sku);
    }

    public boolean hasPurchase(String sku) {
        return owned.contains(sku);
    }
}
