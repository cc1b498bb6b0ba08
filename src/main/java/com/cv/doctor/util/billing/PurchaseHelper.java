package com.cv.doctor.util.billing;

import java.util.EnumSet;
import java.util.Set;

/**
 * The app's in-app purchases. The store behind this class is a stand-in, not a real billing
 * service: it answers every purchase as unpaid, so no item becomes paid through the app.
 */
public class PurchaseHelper {

    public enum PurchaseItem {
        UNLOCK_ADS_REMOVE
    }

    private static final Set<PurchaseItem> paidItems = EnumSet.noneOf(PurchaseItem.class);

    /**
     * True once the store has answered the item as paid, which the stand-in store never does.
     */
    public static synchronized boolean isPaid(PurchaseItem item) {
        return paidItems.contains(item);
    }

    /**
     * Asks the store to sell the item and returns whether it is paid afterwards. The stand-in
     * store answers unpaid, so the item stays unpaid.
     */
    public static synchronized boolean purchase(PurchaseItem item) {
        if (askStore(item)) {
            paidItems.add(item);
        }
        return isPaid(item);
    }

    /**
     * The stand-in store: every purchase is answered as unpaid.
     */
    private static boolean askStore(PurchaseItem item) {
        return false;
    }
}
