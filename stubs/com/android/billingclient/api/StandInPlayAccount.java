// Stand-in for the Play servers' record of what the device's Google account owns. It starts empty and
// the stand-in BillingClient never adds to it (a purchase flow ends without a purchase), so the app is
// unpaid. Only test code adds a Purchase here, to play a paid account.
package com.android.billingclient.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInPlayAccount {
    private static final Map<String, List<Purchase>> OWNED = new ConcurrentHashMap<>();

    private StandInPlayAccount() {
    }

    /** The account's purchases of one product type (BillingClient.ProductType). */
    public static List<Purchase> owned(String productType) {
        return OWNED.computeIfAbsent(productType, type -> new CopyOnWriteArrayList<>());
    }
}
