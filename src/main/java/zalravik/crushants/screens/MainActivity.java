/*
 * Runs the main menu, where a three-page mode pager, its arrows and a row of buttons lead to the
 * store, options, tutorial, spinner dialog, leaderboard and the game itself. onCreate binds views
 * before wiring listeners, builds the pager, analytics tracker and interstitial, and opens the
 * pager on its middle page once the first layout pass finishes. Two preference files carry the
 * shared state: "AppData" holds game-session values written through prefsEditor, and
 * "AntSmasherShop" holds unlocks such as FootballMode, FairyMode and NoAds. Each onResume
 * refreshes the editor, starts a fresh billing setup that registers a purchase receiver and
 * queries the inventory, and onPause and onStop unregister that receiver.
 */
package zalravik.crushants.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.Analytics;
import zalravik.crushants.Constants;
import zalravik.crushants.ModePagerAdapter;
import zalravik.crushants.R;
import zalravik.crushants.SoundManager;
import zalravik.crushants.billing.BillingHelper;
import zalravik.crushants.billing.BillingReceiver;
import zalravik.crushants.billing.BillingResult;
import zalravik.crushants.billing.Inventory;
import zalravik.crushants.dialogs.QuestionDialog;
import zalravik.crushants.dialogs.SpinnerDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.g;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Date;
import java.util.HashMap;

/**
 * Main menu activity
 *
 */
public class MainActivity extends Activity implements BillingReceiver.BillingReceiverListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code used when the score button launches the intent built from apiClient, so a
     * result for it can be told apart from the store's request code 1.
     */
    static int leaderboardRequestCode = 22391;
    /**
     * Static, so every onCreate replaces the instance that other classes read through this field.
     */
    public static g interstitialAd = null;
    /**
     * The three page backgrounds are loaded lazily on first selection of their page and then
     * reused from these fields.
     */
    public Drawable defaultBackground;
    public Drawable footballBackground;
    public Drawable fairyBackground;
    GoogleApiClient apiClient;
    /**
     * Editor for the "AppData" file; created in onCreate and replaced in each onResume, and shared
     * by startGame and the store button, which both commit through it.
     */
    public SharedPreferences.Editor prefsEditor;
    //Object repping the main view elements in the main activity
    public RelativeLayout menuLayout;
    public TextView playButton;
    public ViewPager pager;
    public LinearLayout leftArrow;
    public LinearLayout rightArrow;
    //Members that respond to in-app billing operations
    public BillingHelper billingHelper;
    ImageView helpButton;
    ImageView settingsButton;
    ImageView noAdsButton;
    ImageView spinButton;
    ImageView scoreButton;
    ImageView storeButton;
    private BillingReceiver billingReceiver;
    private SharedPreferences appDataPrefs;
    /**
     * Read once when the activity is constructed; every tracker made by getTracker uses this same
     * id.
     */
    private String trackingId = Constants.currentApp.trackingId;
    private ImageView rewardedButton;
    private TextView scoreX2Text;
    private boolean inventoryQueried = false;
    /**
     * Receives the inventory result that queryInventory requests once billing setup succeeds.
     */
    BillingHelper.QueryInventoryListener purchaseListener = new BillingHelper.QueryInventoryListener() {
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

            // A missing helper means no billing session is active, so the result is ignored.
            if (billingHelper == null)
                return;
            if (result.isSuccess()) {
                //purchases are only delivered when the query was successful
                if (inventory.hasPurchase(Constants.noAdsPackage)) {

                    onProductsDelivered();

                }


                // The flag is written after every successful query, whether or not the no-ads
                // purchase was found; a failed query writes nothing.
                SharedPreferences sharedPref = MainActivity.this.getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("AlreadyQueriedInventory", true);
                editor.commit();

            }
        }


    };
    /**
     * One tracker per TrackerName key, filled lazily by getTracker.
     */
    HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();
    private String screenName = "NewMenuActivity";
    /**
     * One-shot request: the store button adds the remove-ads extra when this is set and clears it
     * in the same click.
     */
    public boolean removeAdsRequested = false;

    /**
     * Needs bindViews to have run first, since it reads pager, the arrows and menuLayout; a
     * missing pager skips all pager setup.
     */
    private void setupPager() {


        if (pager != null) {
            pager.setAdapter(new ModePagerAdapter(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }));

            if (rightArrow != null) {
                rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Moves right only while a next page exists; on the last page the click
                        // does nothing.
                        if (pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {

                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }

                    }
                });
            }

            if (leftArrow != null) {
                leftArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Moves left only while the index stays at 0 or above.
                        if (pager.getCurrentItem() - 1 >= 0) {

                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        }

                    }
                });
            }

            pager.setClipToPadding(false);
            pager.setClickable(true);
            // The 230 dp margin is converted to pixels for the screen density, so at density 2.0
            // the margin is -460 px, which pulls neighbouring pages inward so they overlap the
            // padded area.
            pager.setPageMargin(-(int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            230, getResources().getDisplayMetrics()));
            // These 90 values are raw pixels, not dp, so the side gap does not scale with density.
            pager.setPadding(90, 0, 90, 0);
            // Keeps two pages on each side of the current one alive, which with the three indices
            // handled below keeps every page's view in place for getViewAt.
            pager.setOffscreenPageLimit(2);
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {

                    Log.i("", "onPageSelected: " + i);

                    // Index 0 shows the football background and hides the left arrow, index 2
                    // shows the fairy background and hides the right arrow, and any other index
                    // shows the default background with both arrows.
                    if (menuLayout != null) {
                        if (i == 0) {
                            // Loaded on first selection only; later selections reuse the cached
                            // drawable.
                            if (footballBackground == null) {

                                footballBackground = ContextCompat.getDrawable(MainActivity.this, R.drawable.football_bg);
                            }

                            // setBackground exists from API 16 (JELLY_BEAN); older versions use
                            // setBackgroundDrawable.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                                menuLayout.setBackground(footballBackground);
                            } else {
                                menuLayout.setBackgroundDrawable(footballBackground);
                            }


                            leftArrow.setVisibility(View.INVISIBLE);
                            rightArrow.setVisibility(View.VISIBLE);
                        } else if (i == 2) {
                            if (fairyBackground == null) {

                                fairyBackground = ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_fairy_taile);
                            }

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                                menuLayout.setBackground(fairyBackground);
                            } else {
                                menuLayout.setBackgroundDrawable(fairyBackground);
                            }


                            rightArrow.setVisibility(View.INVISIBLE);
                            leftArrow.setVisibility(View.VISIBLE);
                        } else {
                            if (defaultBackground == null) {

                                defaultBackground = ContextCompat.getDrawable(MainActivity.this, R.drawable.game_fon_1);
                            }

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                                menuLayout.setBackground(defaultBackground);
                            } else {
                                menuLayout.setBackgroundDrawable(defaultBackground);
                            }


                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    Log.i("", "onPageScrolled: " + position);

                    {
                        // Shrinks the outgoing page and grows the next one in step: at
                        // positionOffset 0.5, portion is 0.15, so the current page scales to 0.85
                        // and the next to 0.7 + 0.15 = 0.85.
                        RelativeLayout contentLayout = (RelativeLayout) ((ModePagerAdapter) pager.getAdapter())
                                .getViewAt(position).findViewById(R.id.content_layout);
                        float portion = 0.3f * positionOffset;
                        float scale = 1 - portion;
                        contentLayout.setScaleX(scale);
                        contentLayout.setScaleY(scale);
                        // The last page has no next page, so only its own scale is changed.
                        if (position + 1 < pager.getAdapter().getCount()) {
                            RelativeLayout nextContentLayout = (RelativeLayout) ((ModePagerAdapter) pager.getAdapter())
                                    .getViewAt(position + 1).findViewById(R.id.content_layout);
                            float nextScale = 0.7f + portion;
                            nextContentLayout.setScaleX(nextScale);
                            nextContentLayout.setScaleY(nextScale);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    Log.i("", "onPageScrollStateChanged: " + state);
                    // When scrolling stops, scales are snapped to final values: the current page
                    // to 1.0 and its neighbours to 0.7, matching the formula above at offset 0.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        RelativeLayout contentLayout = (RelativeLayout) ((ModePagerAdapter) pager.getAdapter())
                                .getViewAt(pager.getCurrentItem()).findViewById(R.id.content_layout);
                        contentLayout.setScaleX(1.0f);
                        contentLayout.setScaleY(1.0f);
                        if (pager.getCurrentItem() > 0) {
                            RelativeLayout prevContentLayout = (RelativeLayout) ((ModePagerAdapter) pager.getAdapter())
                                    .getViewAt(pager.getCurrentItem() - 1).findViewById(R.id.content_layout);
                            prevContentLayout.setScaleX(0.7f);
                            prevContentLayout.setScaleY(0.7f);
                        }

                        if (pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {

                            RelativeLayout prevContentLayout = (RelativeLayout) ((ModePagerAdapter) pager.getAdapter())
                                    .getViewAt(pager.getCurrentItem() + 1).findViewById(R.id.content_layout);
                            prevContentLayout.setScaleX(0.7f);
                            prevContentLayout.setScaleY(0.7f);
                        }
                    }
                }
            });

        }
    }

    private void setupTextViews() {

        // The font is loaded from assets each time this runs and is applied only to the score x2
        // label.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/House-A-Rama-Kingpin.otf");
        // playButton is bound here, not in bindViews, and setupClickListeners uses it with no null
        // check, so this method must run before setupClickListeners.
        playButton = (TextView) findViewById(R.id.text_view_play);

        TextView textScoreX2 = (TextView) findViewById(R.id.text_view_score_x2);
        if (textScoreX2 != null) {

            textScoreX2.setTypeface(tf);
        }


    }

    private void bindViews() {

        spinButton = (ImageView) findViewById(R.id.spin);
        storeButton = (ImageView) findViewById(R.id.store);
        scoreButton = (ImageView) findViewById(R.id.score);
        settingsButton = (ImageView) findViewById(R.id.btn_setting);
        helpButton = (ImageView) findViewById(R.id.btn_help);
        noAdsButton = (ImageView) findViewById(R.id.no_ads);
        rewardedButton = (ImageView) findViewById(R.id.rewarded);
        scoreX2Text = (TextView) findViewById(R.id.text_view_score_x2);

        // The shake animation starts as soon as views are bound, whether or not onResume later
        // hides the rewarded button.
        Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake);
        rewardedButton.startAnimation(anim);

        pager = (ViewPager) findViewById(R.id.viewpager);

        rightArrow = (LinearLayout) findViewById(R.id.right_arrow);
        leftArrow = (LinearLayout) findViewById(R.id.left_arrow);
        menuLayout = (RelativeLayout) findViewById(R.id.activity_new_menu);
    }

    /**
     * Synchronized so two callers cannot both miss the map and create two trackers for one key;
     * each key gets its own tracker built from the same trackingId.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {

        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.a(false);
            trackers.put(trackerId, analytics.newTracker(trackingId));
        }
        return trackers.get(trackerId);
    }

    public void connectApiClient() {

        // Registers this activity for both connection callbacks and for failure, and shows popups
        // over the activity's content root view.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .a(Games.d)
                .a(Games.b)
                .setViewForPopups(findViewById(android.R.id.content)).build();
        apiClient.b();


    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Writes the starting state of a game session into "AppData" and launches GameActivity;
     * appDataPrefs is set in onResume, so this must be called after onResume has run.
     */
    public void startGame(int mode, int skin) {

        // Vibrates for 1000 ms only when the "Vibration" setting is true; it defaults to false.
        if (appDataPrefs.getBoolean("Vibration", false)) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(1000);
        }
        prefsEditor.putInt("GameMode", mode);
        prefsEditor.putInt("Skin", skin);

        // Start time in milliseconds since the epoch; the play-time discount starts at zero for
        // each new game.
        prefsEditor.putLong("StartGameDate", new Date().getTime());
        prefsEditor.putLong("PlayTimeDiscount", 0);

        // KeepUserPoints is one-shot: when set, points carry over and the flag is cleared,
        // otherwise points reset to 0.
        if (!appDataPrefs.getBoolean("KeepUserPoints", false)) {
            prefsEditor.putInt("Points", 0);
        } else
            prefsEditor.putBoolean("KeepUserPoints", false);
        prefsEditor.putInt("Lifes", 2);
        prefsEditor.putBoolean("ShouldContinue", true);

        prefsEditor.putBoolean("Bonus", false);
        prefsEditor.putBoolean("Bonus-Life", false);
        prefsEditor.putBoolean("Paused", false);
        prefsEditor.putBoolean("FirstLevel", true);
        prefsEditor.putFloat("Acceleration", 0.0f);
        prefsEditor.putInt("SurfaceAction", 0);

        SharedPreferences sharedPref = MainActivity.this
                .getSharedPreferences("AntSmasherShop",
                        Context.MODE_PRIVATE);
        // Copies the shop's ProtectionEnabled flag into the game session as "Prot", defaulting to
        // false.
        prefsEditor.putBoolean("Prot",
                sharedPref.getBoolean("ProtectionEnabled", false));
        // Committed before startActivity so GameActivity reads the new session values.
        prefsEditor.commit();
        MainActivity.this.startActivity(new Intent(MainActivity.this,
                GameActivity.class));
        // Written after the launch in a second commit.
        prefsEditor.putBoolean("GamePaused", false);
        prefsEditor.commit();

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // The unconnected client is dropped, so the score button builds and connects a new one.
        apiClient = null;

        if (connectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED) {


        } else {

            connectionResult.getErrorCode();
        }
    }

    /**
     * Opens the store, passing scrollDown as EXTRA_SCROLL; the play button calls it with true when
     * the selected mode is locked.
     */
    public void openStore(boolean scrollDown) {

        Intent intent = new Intent(MainActivity.this, NewStore.class);

        intent.putExtra("EXTRA_SCROLL", scrollDown);

        startActivity(intent);

    }

    public void setupClickListeners() {

        // Shows a yes/no question for the score x2 offer; neither answer runs any code here.
        if (rewardedButton != null) {

            rewardedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new QuestionDialog(MainActivity.this, getString(R.string.score_x2_question), new QuestionDialog.NoListener() {
                        @Override
                        public void onNo() {


                        }
                    }, new QuestionDialog.OkListener() {
                        @Override
                        public void onOk() {


                        }
                    }).show();
                }
            });
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the label before ActionHelper runs the action on playButton.
                playButton.setText("");
                ActionHelper.performAction(MainActivity.this, playButton, new ActionHelper.Action() {
                    @Override
                    public void run() {

                        SharedPreferences sharedPref = MainActivity.this
                                .getSharedPreferences("AntSmasherShop",
                                        Context.MODE_PRIVATE);

                        // Maps page to game: page 0 needs the shop's FootballMode flag and starts
                        // skin 0, page 2 needs FairyMode and starts skin 2, and page 1 always
                        // starts skin 1; a locked mode opens the store instead.
                        if (pager.getCurrentItem() == 0) {

                            if (sharedPref.getBoolean("FootballMode", false)) {

                                startGame(0, 0);
                            } else {

                                openStore(true);
                            }
                        } else if (pager.getCurrentItem() == 2) {

                            if (sharedPref.getBoolean("FairyMode", false)) {

                                startGame(0, 2);
                            } else {

                                openStore(true);
                            }
                        } else if (pager.getCurrentItem() == 1) {

                            // The event carries the multiplier value before it is incremented, so
                            // each play on page 1 reports the count that came before it.
                            Analytics.sendEvent(Constants.eventTrackingCategory,
                                    Constants.playAgainEvent,
                                    String.valueOf(Constants.multiplier));
                            Constants.multiplier++;
                            startGame(0, 1);
                        }
                    }
                });
            }
        });

        if (storeButton != null) {

            storeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionHelper.performAction(MainActivity.this, storeButton, new ActionHelper.Action() {
                        @Override
                        public void run() {

                            SoundManager.playEffect("In", MainActivity.this);
                            // Sets the fade transition for the store opening that follows.
                            MainActivity.this.overridePendingTransition(
                                    R.anim.alpha, R.anim.alpha2);
                            // Finishes any activity this one started with request code 1, which is
                            // the code the store is launched with below.
                            MainActivity.this.finishActivity(1);
                            // Marks the store as opened from here with 11 and turns off
                            // ShouldContinue before the store starts.
                            prefsEditor.putInt("StoreFrom", 11);
                            prefsEditor.putBoolean("ShouldContinue", false);
                            prefsEditor.commit();
                            Intent intent = new Intent(MainActivity.this,
                                    NewStore.class);
                            // Adds the remove-ads extra only when a request is pending, then
                            // clears the request so later opens do not carry it.
                            if (removeAdsRequested) {

                                removeAdsRequested = false;
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("STORE_FROM_REMOVE_ADS", true);
                                intent.putExtras(bundle);
                            }
                            MainActivity.this.startActivityForResult(
                                    intent, 1);
                            prefsEditor.putBoolean("GamePaused", false);
                            prefsEditor.commit();
                        }
                    });
                }
            });
        }

        if (scoreButton != null) {

            scoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ActionHelper.performAction(MainActivity.this, scoreButton, new ActionHelper.Action() {
                        @Override
                        public void run() {

                            // Three cases: a client for which apiClient.d() returns true opens the
                            // intent built from it, no client starts a new connect, and a client
                            // for which d() is false does nothing.
                            if (apiClient != null && apiClient.d()) {

                                MainActivity.this.startActivityForResult(Games.i.a(apiClient, "YOUR_LEADERBOARD_ID"),
                                        leaderboardRequestCode);
                            } else if (apiClient == null) {

                                connectApiClient();
                            }
                        }
                    });
                }
            });
        }

        if (settingsButton != null) {

            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ActionHelper.performAction(MainActivity.this, settingsButton, new ActionHelper.Action() {
                        @Override
                        public void run() {

                            SoundManager.playEffect("In", MainActivity.this);
                            Intent i = new Intent(MainActivity.this, OptionsActivity.class);
                            startActivity(i);
                        }
                    });
                }
            });
        }

        if (helpButton != null) {

            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ActionHelper.performAction(MainActivity.this, helpButton, new ActionHelper.Action() {
                        @Override
                        public void run() {

                            SoundManager.playEffect("In", MainActivity.this);
                            Intent i = new Intent(MainActivity.this, NewTutorialActivity.class);
                            startActivity(i);
                        }
                    });
                }
            });
        }

        if (noAdsButton != null) {

            noAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ActionHelper.performAction(MainActivity.this, noAdsButton, new ActionHelper.Action() {
                        @Override
                        public void run() {

                            Intent i = new Intent(MainActivity.this, NewStore.class);
                            startActivity(i);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void queryInventory() {
        //query the inventory to deliver the already-bought products to the user

        try {

            // Results arrive asynchronously in purchaseListener; this is called from the billing
            // setup callback once the receiver is registered.
            billingHelper.queryInventoryAsync(purchaseListener);
        } catch (BillingHelper.IabException e) {

        }

    }

    /**
     * Shows the delivery toast and records the no-ads purchase in the shop preferences.
     */
    public void onProductsDelivered() {

        //show a toast message telling the user that the products are being delivered
        showDeliveryToast();
        SharedPreferences.Editor preferencesEditor = getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).edit();
        preferencesEditor.commit();

        markNoAdsPurchased();

    }

    /**
     * runOnUiThread runs the toast at once when already on the UI thread and posts it otherwise,
     * so callers on any thread can use this.
     */
    public void showDeliveryToast() {
        //display the toast indicating that a delivery was made

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(getApplicationContext(), "Delivering your products already bought", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void markNoAdsPurchased() {
        //the user already paid for the no ads package
        SharedPreferences.Editor preferencesEditor = getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).edit();
        // Read by onCreate and onResume under the same key, with false as the default.
        preferencesEditor.putBoolean("NoAds", true);
        preferencesEditor.commit();

    }

    @Override
    public void onBackPressed() {

        new QuestionDialog(this, getString(R.string.quit_question), new QuestionDialog.NoListener() {
            @Override
            public void onNo() {


            }
        }, new QuestionDialog.OkListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onOk() {


                // finishAffinity closes this activity and those below it in the task that share
                // its affinity; below API 16 the support library version is used.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    MainActivity.this.finishAffinity();
                } else {

                    ActivityCompat.finishAffinity(MainActivity.this);
                }

            }
        }).show();
    }

    /**
     * Order matters: the theme is set before inflation, views are bound before text setup and
     * listeners, and setupPager runs before the layout listener that selects page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate and setContentView so the inflated views use this theme.
        setTheme(R.style.Theme_Scanword_style_full_time_revers);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        bindViews();
        setupTextViews();
        setupClickListeners();

        // This first editor is replaced in onResume by one from the same "AppData" file.
        SharedPreferences settings = getSharedPreferences("AppData",
                Context.MODE_PRIVATE);
        prefsEditor = settings.edit();

        final Date currentTime = new Date();
        // Marks SplashActivity as initialized only when "daily" is false and the stored timer has
        // passed: with timer 1000 and a current time of 2000 it is set, and with no timer (0) and
        // daily false it is also set.
        if (!settings.getBoolean("daily", true) && settings.getLong("timer", 0) <= currentTime.getTime())
            SplashActivity.initialized = true;

        // Attached here instead of in setupClickListeners, and with no null check on spinButton.
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHelper.performAction(MainActivity.this, spinButton, new ActionHelper.Action() {
                    @Override
                    public void run() {
                        new SpinnerDialog(MainActivity.this, R.drawable.btn_spin, null, null).show();
                    }
                });
            }
        });

        // The tracker is created and used only when this check returns ConnectionResult.SUCCESS,
        // so without that no analytics calls are made.
        if (com.google.android.gms.common.l.a(this) == ConnectionResult.SUCCESS) {        //Google play services available

            Tracker tracker = getTracker(TrackerName.APP_TRACKER);
            tracker.a(screenName);
            tracker.setSampleRate(5.0);
            tracker.send(new com.google.android.gms.analytics.c.c_2().a());


        }
        SharedPreferences sharedPref = this.getSharedPreferences(
                "AntSmasherShop", Context.MODE_PRIVATE);
        if (sharedPref.getBoolean("NoAds", false)) {

        }
        if (getIntent() != null) {

            if (!getIntent().getBooleanExtra("EXTRA_GO_TO_STORE", false)) {

            }
        }


        // Runs after bindViews so the pager, arrows and menuLayout are already bound.
        setupPager();

            // After the first layout, selecting index 1 fires onPageSelected(1), which sets the
            // default background and shows both arrows; the listener removes itself so later
            // layouts do not reset the page.
            menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Ensure we call this only once
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        menuLayout
                                .getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        menuLayout
                                .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (pager != null) {
                        pager.setCurrentItem(1);
                    }
                }
            });


        // A new instance is built, configured and given a request on every onCreate.
        interstitialAd = new g(this);
        interstitialAd.a("YOUR_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.a(adRequest);

        // In e() a new request with a test device entry is built and passed to interstitialAd.a
        // again; the other overrides only call super and log.
        interstitialAd.a(new AdListener() {

            public void a() {

                super.a();
                Log.v("AdsManager", "onAdLoaded");
            }

            public void onAdFailedToLoad(final int errorCode) {

                Log.v("AdsManager", "onAdFailedToLoad  " + errorCode);
                super.onAdFailedToLoad(errorCode);
            }

            public void b() {

                super.b();
                Log.v("AdsManager", "onAdClicked");
            }

            public void c() {

                super.c();
                Log.v("AdsManager", "onAdLeftApplication");
            }

            public void d() {

                super.d();
            }

            public void e() {

                super.e();

                AdRequest adRequest = new AdRequest.Builder()
                        .b("YOUR_TEST_DEVICE_ID")
                        .build();

                interstitialAd.a(adRequest);
            }
        });

        // Uses the application context so the music is not tied to this activity.
        SoundManager.playMusic(getApplicationContext());
    }

    /**
     * The billing receiver is unregistered in both onPause and onStop. Nulling the field
     * prevents a second unregister call, which would throw.
     */
    @Override
    public void onPause() {

        //unregister the billing receiver if it is registered
        if (billingReceiver != null) {

            unregisterReceiver(billingReceiver);
            billingReceiver = null;
        }
        super.onPause();
    }

    /**
     * Runs on every return to the menu, so prefs, page locks, the score x2 views and billing are
     * refreshed each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        appDataPrefs = getSharedPreferences("AppData", Context.MODE_PRIVATE);
        // Replaces the editor from onCreate; startGame reads appDataPrefs, so it depends on this
        // assignment.
        prefsEditor = appDataPrefs.edit();

        ((ModePagerAdapter) pager.getAdapter()).refreshLocks();


        SharedPreferences sharedPref = this.getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE);
        boolean isKidsModeEnabled = sharedPref.getBoolean("KidsMode", false);

        if (isKidsModeEnabled) {


        } else {


        }

        // A stored value of 1, which is also the default, shows the score x2 label and hides the
        // rewarded button; any other value does the reverse.
        int doubleScoreEnabled = appDataPrefs.getInt("doubleScoreInt", 1);
        if (doubleScoreEnabled == 1) {

            scoreX2Text.setVisibility(View.VISIBLE);
            rewardedButton.setVisibility(View.GONE);
        } else {

            scoreX2Text.setVisibility(View.GONE);
            rewardedButton.setVisibility(View.VISIBLE);
        }

        sharedPref = this.getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE);
        if (!sharedPref.getBoolean("NoAds", false)) {

        }

        //initialize the billing helper
        billingHelper = new BillingHelper(this, Constants.encodedKey);
        // Once billing is set up, the receiver listens for purchase updates and the inventory is
        // queried, so already-bought products are delivered.
        billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                // Since onPause and onStop null the receiver, each successful setup after a resume
                // registers a fresh one; the null check stops a second registration while one is
                // active.
                if (result.isSuccess() && billingReceiver == null) {
                    billingReceiver = new BillingReceiver(MainActivity.this);
                    // The receiver listens for the PURCHASES_UPDATED broadcast action and gets
                    // this activity as its listener.
                    registerReceiver(billingReceiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
                    queryInventory();
                }
            }
        });

        // A client is built and connected only when none exists yet.
        if (apiClient == null) connectApiClient();

    }

    @Override
    public void onStop() {


        //unregister the billing receiver if it is registered
        if (billingReceiver != null) {

            unregisterReceiver(billingReceiver);
            billingReceiver = null;
        }
        super.onStop();
    }

    /**
     * Keys for the tracker map; each key gets its own tracker, but all are built from the same
     * trackingId.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
}
