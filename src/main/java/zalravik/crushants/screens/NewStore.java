/*
 * Runs an in-app store screen whose buttons each pass one product SKU to startPurchase, always
 * through ActionHelper.performAction. startPurchase runs billing setup when it has not yet
 * succeeded. beginPurchase then registers a BillingReceiver for purchase-update broadcasts, and
 * tryToBuy launches the purchase flow with that SKU's listener. onCreate also starts setup on its
 * own and asks for details of the five store SKUs. The receiver's callback, queryInventory, then
 * loads owned items and grants each one by writing flags to the "AntSmasherShop" preferences.
 * billingSetupDone is shared by both setup paths, and billingReceiver is cleared in onPause and
 * onStop.
 */
package zalravik.crushants.screens;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.Analytics;
import zalravik.crushants.Constants;
import zalravik.crushants.R;
import zalravik.crushants.billing.BillingHelper;
import zalravik.crushants.billing.BillingReceiver;
import zalravik.crushants.billing.BillingResult;
import zalravik.crushants.billing.Inventory;
import zalravik.crushants.billing.SkuDetails;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is itself the BillingReceiver listener, so a purchase broadcast comes back here
 * through queryInventory; the Google API connection callbacks further down have empty bodies.
 */
public class NewStore extends Activity implements BillingReceiver.BillingReceiverListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    static int sessionId = 22391;
    String trackingId;
    ImageView backButton;
    public BillingHelper billingHelper;
    public Inventory inventory;
    TextView restorePurchaseLink;
    String screenName;
    ScrollView scrollView;
    /**
     * Holds a receiver only between beginPurchase and the next onPause or onStop; null means
     * nothing is registered, and both lifecycle methods check for that.
     */
    private BillingReceiver billingReceiver;
    /**
     * The back listener finishes the activity, while each purchase listener below passes its own
     * SKU constant to startPurchase; every one routes its work through ActionHelper.performAction
     * with the clicked view.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionHelper.performAction(NewStore.this, v, new ActionHelper.Action() {
                @Override
                public void run() {
                    NewStore.this.finish();
                }
            });
        }
    };
    private View.OnClickListener fullPackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionHelper.performAction(NewStore.this, v, new ActionHelper.Action() {
                @Override
                public void run() {
                    NewStore.this.startPurchase(Constants.AppConfig.fullPackSku);
                }
            });
        }
    };
    private View.OnClickListener fairyModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionHelper.performAction(NewStore.this, v, new ActionHelper.Action() {
                @Override
                public void run() {
                    NewStore.this.startPurchase(Constants.AppConfig.fairyModeSku);
                }
            });
        }
    };
    private View.OnClickListener footballModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionHelper.performAction(NewStore.this, v, new ActionHelper.Action() {
                @Override
                public void run() {
                    NewStore.this.startPurchase(Constants.AppConfig.footballModeSku);
                }
            });
        }
    };
    /**
     * Becomes true only inside a successful setup callback, from onCreate or startPurchase; once
     * it is true, startPurchase skips setup and goes straight to beginPurchase.
     */
    public boolean billingSetupDone = false;
    private View.OnClickListener kidsPackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionHelper.performAction(NewStore.this, v, new ActionHelper.Action() {
                @Override
                public void run() {
                    NewStore.this.startPurchase(Constants.AppConfig.kidsPackSku);
                }
            });
        }
    };
    BillingHelper.OnSetupListener setupListener = new BillingHelper.OnSetupListener() {
    };
    /**
     * Receives the result of the product-detail query started in onCreate once setup succeeds.
     */
    public BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // The field is overwritten even when the query failed or returned null; reportPrice
            // then finds no details and does nothing.
            NewStore.this.inventory = inventory;
            // The looked-up details are not used further.
            if (result.getResponse() == 0 && inventory != null && inventory.getSkuDetails(Constants.AppConfig.noAdsSku) != null) {
            }
            if (result.getResponse() == 0 && inventory != null && inventory.getSkuDetails(Constants.AppConfig.kidsPackSku) != null) {
            }
            if (result.getResponse() == 0 && inventory != null && inventory.getSkuDetails(Constants.AppConfig.footballModeSku) != null) {
            }
            if (result.getResponse() == 0 && inventory != null && inventory.getSkuDetails(Constants.AppConfig.fairyModeSku) != null) {
            }
            if (result.getResponse() == 0 && inventory != null && inventory.getSkuDetails(Constants.AppConfig.fullPackSku) != null) {
            }
            // Runs whatever the response was, so the onInventoryUpdated hook fires once for each
            // finished detail query.
            NewStore.this.onInventoryUpdated();
        }
    };
    /**
     * Restores owned items: on success it records that a query was done, then grants every owned
     * product.
     */
    BillingHelper.QueryInventoryListener ownedItemsListener = new BillingHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // If the helper is gone or the query failed, nothing is recorded and nothing is
            // granted.
            if (NewStore.this.billingHelper != null && result.isSuccess()) {
                // The same preference file that onCreate reads and that every grant method writes.
                SharedPreferences.Editor edit = NewStore.this.getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).edit();
                edit.putBoolean("AlreadyQueriedInventory", true);
                edit.commit();
                // Each owned SKU is granted, checked in the order kids pack, no ads, football,
                // fairy, full pack.
                if (inventory.hasPurchase(Constants.AppConfig.kidsPackSku)) {
                    // Each grant shows its own toast, so a user who owns, for example, both the
                    // kids pack and the full pack sees two toasts during one restore.
                    NewStore.this.grantKidsPack();
                }
                if (inventory.hasPurchase(Constants.AppConfig.noAdsSku)) {
                    NewStore.this.grantNoAds();
                }
                if (inventory.hasPurchase(Constants.AppConfig.footballModeSku)) {
                    NewStore.this.grantFootballMode();
                }
                if (inventory.hasPurchase(Constants.AppConfig.fairyModeSku)) {
                    NewStore.this.grantFairyMode();
                }
                if (inventory.hasPurchase(Constants.AppConfig.fullPackSku)) {
                    NewStore.this.grantFullPack();
                }
            }
        }
    };
    public BillingHelper.PurchaseListener fullPackPurchaseListener = new BillingHelper.PurchaseListener() {
    };
    public BillingHelper.PurchaseListener fairyModePurchaseListener = new BillingHelper.PurchaseListener() {
    };
    public BillingHelper.PurchaseListener footballModePurchaseListener = new BillingHelper.PurchaseListener() {
    };
    public BillingHelper.PurchaseListener kidsPackPurchaseListener = new BillingHelper.PurchaseListener() {
    };
    public BillingHelper.PurchaseListener noAdsPurchaseListener = new BillingHelper.PurchaseListener() {
    };
    /**
     * Caches one Tracker per TrackerName; getTracker fills it lazily.
     */
    HashMap<GameActivity.TrackerName, Tracker> trackers = new HashMap<>();
    private View.OnClickListener noAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionHelper.performAction(NewStore.this, v, new ActionHelper.Action() {
                @Override
                public void run() {
                    NewStore.this.startPurchase(Constants.AppConfig.noAdsSku);
                }
            });
        }
    };
    // The restore link starts the no-ads purchase.
    private View.OnClickListener restoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionHelper.performAction(NewStore.this, v, new ActionHelper.Action() {
                @Override
                public void run() {
                    NewStore.this.startPurchase(Constants.AppConfig.noAdsSku);
                }
            });
        }
    };
    private boolean paymentInProgress = false;

    private void reportPrice(Context context, double price, String productId) {
        if (this.inventory != null && this.inventory.getSkuDetails(productId) != null) {
            SkuDetails skuDetails = this.inventory.getSkuDetails(productId);
            double priceD = skuDetails.getPriceAmountMicros() / 1E06F;
            skuDetails.getPriceCurrencyCode();
        }
    }

    /**
     * Matches the SKU without regard to case against the five product constants; a value matching
     * none of them launches nothing and sends no event. All flows use request code 1001, and each
     * pairs the SKU with its own purchase listener.
     */
    private void tryToBuy(String typeOfPack) {
        try {
            if (typeOfPack.equalsIgnoreCase(Constants.AppConfig.kidsPackSku)) {
                this.billingHelper.launchPurchaseFlow(this, typeOfPack, 1001, this.kidsPackPurchaseListener);
                // The event is sent only after launchPurchaseFlow returns normally; on
                // IabException the trace is printed and no event is recorded.
                Analytics.sendEvent("StoreTracking", "TryToBuy", Constants.AppConfig.kidsPackSku);
            } else if (typeOfPack.equalsIgnoreCase(Constants.AppConfig.noAdsSku)) {
                this.billingHelper.launchPurchaseFlow(this, typeOfPack, 1001, this.noAdsPurchaseListener);
                Analytics.sendEvent("StoreTracking", "TryToBuy", Constants.AppConfig.noAdsSku);
            } else if (typeOfPack.equalsIgnoreCase(Constants.AppConfig.fairyModeSku)) {
                this.billingHelper.launchPurchaseFlow(this, typeOfPack, 1001, this.fairyModePurchaseListener);
                Analytics.sendEvent("StoreTracking", "TryToBuy", Constants.AppConfig.fairyModeSku);
            } else if (typeOfPack.equalsIgnoreCase(Constants.AppConfig.footballModeSku)) {
                this.billingHelper.launchPurchaseFlow(this, typeOfPack, 1001, this.footballModePurchaseListener);
                Analytics.sendEvent("StoreTracking", "TryToBuy", Constants.AppConfig.footballModeSku);
            } else if (typeOfPack.equalsIgnoreCase(Constants.AppConfig.fullPackSku)) {
                this.billingHelper.launchPurchaseFlow(this, typeOfPack, 1001, this.fullPackPurchaseListener);
                Analytics.sendEvent("StoreTracking", "TryToBuy", Constants.AppConfig.fullPackSku);
            }
        } catch (BillingHelper.IabException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before bindClickListeners, which calls setOnClickListener on backButton and
     * restorePurchaseLink without null checks.
     */
    private void findViews() {
        this.restorePurchaseLink = (TextView) findViewById(R.id.restore_purchase_link);
        this.backButton = (ImageView) findViewById(R.id.button_back);
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    private void setupTitleFont() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/House-A-Rama-Kingpin.otf");
        Typeface avenir = Typeface.createFromAsset(getAssets(), "fonts/avenir-roman.ttf");
        TextView title = (TextView) findViewById(R.id.our_games_title);
        // The title view is optional in the layout; when it is present, its text is upper-cased in
        // the default locale.
        if (title != null) {
            title.setTypeface(typeface);
            title.setText(title.getText().toString().toUpperCase());
        }
    }

    /**
     * The five product buttons are looked up by id again here and are not null-checked, so each id
     * must exist in activity_store.
     */
    private void bindClickListeners() {
        this.backButton.setOnClickListener(this.backClickListener);
        this.restorePurchaseLink.setOnClickListener(this.restoreClickListener);
        findViewById(R.id.button_no_ads).setOnClickListener(this.noAdsClickListener);
        findViewById(R.id.button_kids_pack).setOnClickListener(this.kidsPackClickListener);
        findViewById(R.id.button_football_mode).setOnClickListener(this.footballModeClickListener);
        findViewById(R.id.button_fairy_mode).setOnClickListener(this.fairyModeClickListener);
        findViewById(R.id.button_full_pack).setOnClickListener(this.fullPackClickListener);
    }

    /**
     * Synchronized so that concurrent callers cannot create two trackers for the same name;
     * trackingId must be set before the first call, as onCreate does at the start.
     */
    public synchronized Tracker getTracker(GameActivity.TrackerName trackerName) {
        if (!this.trackers.containsKey(trackerName)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.a(false);
            this.trackers.put(trackerName, analytics.newTracker(this.trackingId));
        }
        return this.trackers.get(trackerName);
    }

    /**
     * Called after every detail query, whether it succeeded, failed or threw.
     */
    public void onInventoryUpdated() {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Before setup it runs setup and then beginPurchase, which also registers the billing
     * receiver. If setup fails, nothing is bought and the user sees nothing. After setup it clears
     * any pending async flag so a new flow can launch, and goes to beginPurchase as well.
     */
    public void startPurchase(final String item) {
        if (!this.billingSetupDone) {
            this.billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    if (result.isSuccess()) {
                        NewStore.this.billingSetupDone = true;
                        NewStore.this.beginPurchase(item);
                    }
                }
            });
        } else {
            this.billingHelper.flagEndAsync();
            beginPurchase(item);
        }
    }

    /**
     * Sets all five unlock flags in one commit: AlreadyPurchased, KidsMode, NoAds, FootballMode
     * and FairyMode.
     */
    public void grantFullPack() {
        showAlreadyBoughtToast();
        SharedPreferences.Editor edit = getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).edit();
        edit.putBoolean("AlreadyPurchased", true);
        edit.putBoolean("KidsMode", true);
        edit.putBoolean("NoAds", true);
        edit.putBoolean("FootballMode", true);
        edit.putBoolean("FairyMode", true);
        edit.commit();
        Analytics.sendEvent("StoreTracking", "SucceededToBuy", Constants.AppConfig.fullPackSku);
        reportPrice(this, 12.99d, Constants.AppConfig.fullPackSku);
    }

    /**
     * Registers the receiver before the flow launches, so a purchase broadcast during the flow
     * reaches this activity; a second call creates and registers a new receiver and overwrites the
     * field.
     */
    public void beginPurchase(String item) {
        this.billingReceiver = new BillingReceiver(this);
        registerReceiver(this.billingReceiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
        tryToBuy(item);
    }

    @Override
    public void queryInventory() {
        try {
            this.billingHelper.queryInventoryAsync(this.ownedItemsListener);
        } catch (BillingHelper.IabException e) {
        }
    }

    /**
     * Besides KidsMode, the kids pack also sets NoAds and AlreadyPurchased.
     */
    public void grantKidsPack() {
        showAlreadyBoughtToast();
        SharedPreferences.Editor edit = getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).edit();
        edit.putBoolean("AlreadyPurchased", true);
        edit.putBoolean("KidsMode", true);
        edit.putBoolean("NoAds", true);
        edit.commit();
        Analytics.sendEvent("StoreTracking", "SucceededToBuy", Constants.AppConfig.kidsPackSku);
        reportPrice(this, 9.99d, Constants.AppConfig.kidsPackSku);
    }

    /**
     * Sets only NoAds; unlike the kids pack and full pack, it leaves AlreadyPurchased unchanged.
     */
    public void grantNoAds() {
        showAlreadyBoughtToast();
        SharedPreferences.Editor edit = getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).edit();
        edit.putBoolean("NoAds", true);
        edit.commit();
        Analytics.sendEvent("StoreTracking", "SucceededToBuy", Constants.AppConfig.noAdsSku);
        reportPrice(this, 1.99d, Constants.AppConfig.noAdsSku);
    }

    /**
     * Sets only FootballMode, then logs the success event and calls reportPrice for the football
     * SKU.
     */
    public void grantFootballMode() {
        showAlreadyBoughtToast();
        SharedPreferences.Editor edit = getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).edit();
        edit.putBoolean("FootballMode", true);
        edit.commit();
        Analytics.sendEvent("StoreTracking", "SucceededToBuy", Constants.AppConfig.footballModeSku);
        reportPrice(this, 1.99d, Constants.AppConfig.footballModeSku);
    }

    /**
     * Sets only FairyMode, then logs the success event and calls reportPrice for the fairy SKU.
     */
    public void grantFairyMode() {
        showAlreadyBoughtToast();
        SharedPreferences.Editor edit = getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).edit();
        edit.putBoolean("FairyMode", true);
        edit.commit();
        Analytics.sendEvent("StoreTracking", "SucceededToBuy", Constants.AppConfig.fairyModeSku);
        reportPrice(this, 1.99d, Constants.AppConfig.fairyModeSku);
    }

    /**
     * Posts to the UI thread because the grant methods are reached from billing callbacks, and a
     * Toast must be shown from the main thread.
     */
    public void showAlreadyBoughtToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewStore.this.getApplicationContext(), "Delivering your products already bought", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the decor view, super.onCreate and setContentView for it to
        // apply.
        setTheme(R.style.Theme_Scanword_style_full_time_revers);
        // Above Jelly Bean the navigation bar is hidden before the content is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // trackingId must be assigned here, before getTracker below creates the app tracker with
        // it.
        this.trackingId = Constants.AppConfig.trackingId;
        this.screenName = "NewStore." + Constants.AppConfig.screenSuffix;
        // Without Play Services, no tracker is created and no screen view is sent.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            Tracker t = getTracker(GameActivity.TrackerName.APP_TRACKER);
            t.a(this.screenName);
            // Tracker.setSampleRate takes a percentage, so hits from about 5.0 percent of clients
            // are kept.
            t.setSampleRate(5.0d);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
        if (!getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).getBoolean("NoAds", false)) {
        }
        // View lookup, font setup and click binding run in this order because binding uses the
        // fields that findViews fills.
        findViews();
        setupTitleFont();
        bindClickListeners();
        // The helper exists before any click can reach startPurchase; a click that arrives before
        // this setup finishes starts a setup of its own there.
        this.billingHelper = new BillingHelper(this, Constants.encodedKey);
        // On a freshly created activity the flag is false, so setup always starts here; if setup
        // fails, no query runs and inventoryListener is never called.
        if (!this.billingSetupDone) {
            this.billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    if (result.isSuccess()) {
                        NewStore.this.billingSetupDone = true;
                        // The five store SKUs are passed to the query so that inventoryListener
                        // can look up details for each one.
                        ArrayList<String> skus = new ArrayList<>();
                        skus.add(Constants.AppConfig.noAdsSku);
                        skus.add(Constants.AppConfig.kidsPackSku);
                        skus.add(Constants.AppConfig.footballModeSku);
                        skus.add(Constants.AppConfig.fairyModeSku);
                        skus.add(Constants.AppConfig.fullPackSku);
                        try {
                            NewStore.this.billingHelper.queryInventoryAsync(true, skus, null, NewStore.this.inventoryListener);
                        } catch (BillingHelper.IabException e) {
                            // On a failed launch, the hook is still called so that it runs for
                            // this setup either way.
                            NewStore.this.onInventoryUpdated();
                        }
                    }
                }
            });
        }
        // Defaults to false, so the screen stays at the top unless the starting intent asks for
        // the bottom.
        final boolean scroll = getIntent().getBooleanExtra("EXTRA_SCROLL", false);
        if (this.scrollView != null) {
            // Waits for the first layout pass so that fullScroll works on measured content; the
            // listener removes itself, so it runs only once.
            this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from Jelly Bean (API 16); earlier
                    // devices need the older removeGlobalOnLayoutListener name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        NewStore.this.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        NewStore.this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (scroll) {
                        NewStore.this.scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; nulling
        // the field makes the later onStop skip a second unregister.
        if (this.billingReceiver != null) {
            unregisterReceiver(this.billingReceiver);
            this.billingReceiver = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        if (this.billingReceiver != null) {
            unregisterReceiver(this.billingReceiver);
            this.billingReceiver = null;
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Above Jelly Bean the immersive flags are reapplied on each focus gain because the system
        // clears them.
        if (hasFocus && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
