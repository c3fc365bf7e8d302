/*
 * Stand-in for the billing client's record of a purchase: only the product it was for.
 */
package com.welmetix.datastatus.billing;

public class Purchase {

    String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
