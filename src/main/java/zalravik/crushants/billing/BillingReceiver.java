package zalravik.crushants.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's PURCHASES_UPDATED broadcast and asks its listener to query the inventory.
 */
public class BillingReceiver extends BroadcastReceiver {

    private final BillingReceiverListener listener;

    public BillingReceiver(BillingReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's content is not read. Every broadcast triggers a full inventory query.
        listener.queryInventory();
    }

    public interface BillingReceiverListener {
        void queryInventory();
    }
}
