package zalravik.crushants;

import android.util.Log;

/**
 * Game events for the analytics log.
 */
public class Analytics {

    public static final String TAG = "Analytics";

    /**
     * Logs one info line under the Analytics tag, as category/action/label.
     */
    public static void sendEvent(String category, String action, String label) {
        Log.i(TAG, category + "/" + action + "/" + label);
    }
}
