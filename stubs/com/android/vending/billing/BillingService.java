/*
 * Stand-in for the Play billing service of the Play Store app, which cannot run here. It answers
 * unpaid: a purchase is cancelled unless a test's own call to answerPaid(true) makes it answer
 * paid. A paid purchase is recorded as owned and announced with the PURCHASES_UPDATED broadcast,
 * as the store does. Owned products come only from what it recorded.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public final class BillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    private static boolean paid = false;
    private static final Set<String> owned = new HashSet<>();

    private BillingService() {
    }

    /** For tests only: whether purchases are paid from now on; false also forgets what was owned. */
    public static synchronized void answerPaid(boolean answer) {
        paid = answer;
        if (!answer)
            owned.clear();
    }

    public static boolean isBillingSupported() {
        return true;
    }

    public static synchronized int purchase(Context context, String sku) {
        if (!paid)
            return RESULT_USER_CANCELED;
        owned.add(sku);
        context.sendBroadcast(new Intent(PURCHASES_UPDATED));
        return RESULT_OK;
    }

    public static synchronized Set<String> getOwned() {
        return new HashSet<>(owned);
    }
}
