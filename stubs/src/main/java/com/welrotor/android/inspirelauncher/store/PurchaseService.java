/*
 * Stand-in for the app store's purchase service (in-app billing), which can't be had here.
 * Nothing can be bought through it: every product answers unpaid unless a test records a purchase.
 */
package com.welrotor.android.inspirelauncher.store;

import java.util.HashSet;
import java.util.Set;

public final class PurchaseService {

    private static final Set<String> sPurchases = new HashSet<String>();

    private PurchaseService() {
    }

    public static boolean isPurchased(String product) {
        return sPurchases.contains(product);
    }

    /** For tests only: the app never calls it. */
    public static void recordPurchaseForTest(String product) {
        sPurchases.add(product);
    }

    /** For tests only: forgets every recorded purchase. */
    public static void clearPurchasesForTest() {
        sPurchases.clear();
    }
}
