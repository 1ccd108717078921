// Stand-in for the Play billing helper's purchase record.
package com.syrerio.freeaudioeditor.util;

/**
 * Holds only the SKU, unlike the real JSON-parsed purchase.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
