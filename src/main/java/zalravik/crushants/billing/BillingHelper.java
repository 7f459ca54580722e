package zalravik.crushants.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import java.util.List;

/**
 * Talks to the Play billing service. Setup and inventory queries answer on the main thread; one
 * asynchronous operation runs at a time, until its result or flagEndAsync ends it.
 */
public class BillingHelper {

    public static final int BILLING_UNAVAILABLE = 3;

    /**
     * Callbacks are posted here. Listeners run on the main thread, after the calling method has
     * returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String asyncOperation = null;

    /**
     * The stand-in service signs nothing, so the key has nothing to verify here.
     */
    public BillingHelper(Context context, String key) {
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The response is either 0 (OK) or 3 (BILLING_UNAVAILABLE).
                listener.onSetupFinished(new BillingResult(BillingService.isBillingSupported() ? BillingResult.OK : BILLING_UNAVAILABLE));
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryListener listener) throws IabException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryListener listener) throws IabException {
        // Marked before the post. A second query or a purchase started before the post runs throws
        // IabException.
        flagStartAsync("refresh inventory");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before the listener runs, so the listener may start the next operation.
                flagEndAsync();
                listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK), new Inventory(BillingService.getOwned()));
            }
        });
    }

    /**
     * The service answers at once; a paid purchase reaches the app through its broadcast.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener) throws IabException {
        flagStartAsync("launchPurchaseFlow");
        // Started and ended within this call, so the flag never stays set after it.
        BillingService.purchase(activity, sku);
        flagEndAsync();
    }

    public synchronized void flagEndAsync() {
        asyncOperation = null;
    }

    private synchronized void flagStartAsync(String operation) throws IabException {
        // Check and set run under the helper's lock, so two threads cannot both start an
        // operation.
        if (asyncOperation != null)
            throw new IabException("Can't start async operation (" + operation + ") because another async operation ("
                    + asyncOperation + ") is in progress.");
        asyncOperation = operation;
    }

    public static class IabException extends Exception {
        public IabException(String message) {
            super(message);
        }
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
    }

    public interface OnSetupListener {
    }
}
