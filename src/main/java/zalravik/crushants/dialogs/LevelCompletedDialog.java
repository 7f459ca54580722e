/*
 * Shows the level-completed dialog, with the level number in its message and two buttons, retry
 * and next. The constructor only stores the owner, level and listeners. onCreate inflates the
 * layout, binds views, applies the custom font, binds listeners and then sets up a per-screen
 * analytics tracker. Retry and next each call their listener, dismiss and log an event, while
 * cancelling behaves like next. onShow hides the ad image and logs the level as the event action.
 */
package zalravik.crushants.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.Analytics;
import zalravik.crushants.Constants;
import zalravik.crushants.R;
import zalravik.crushants.com.AutofitTextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.l;

public class LevelCompletedDialog extends Dialog implements DialogInterface.OnShowListener {

    public Activity ownerActivity;
    public RetryListener retryListener;
    public NextListener nextListener;
    private AutofitTextView messageView;
    private ImageView retryButton;
    /**
     * Formatted into the message by applyFont and sent as the action of the show event.
     */
    private int level;
    private ImageView nextButton;
    private ImageView adImageView;
    private TextView adTextView;
    private TextView titleView;
    private TextView callToAction;
    private String trackingId;
    private String screenName;
    /**
     * Assigned only inside the Play services branch of onCreate, so it may remain null.
     */
    private Tracker analyticsTracker;

    /**
     * Either listener may be null, because the handlers check before calling.
     */
    public LevelCompletedDialog(Activity ownerActivity, int level, RetryListener retryListener, NextListener nextListener) {
        super(ownerActivity, R.style.Theme_Scanword_style_dialog);
        this.ownerActivity = ownerActivity;
        this.retryListener = retryListener;
        this.nextListener = nextListener;
        this.level = level;
    }

    /**
     * Must follow setContentView. Ids absent from dialog_level_completed come back null, which the
     * null checks in the later methods allow.
     */
    private void bindViews() {
        retryButton = (ImageView) findViewById(R.id.retry_button);
        nextButton = (ImageView) findViewById(R.id.next_button);
        messageView = (AutofitTextView) findViewById(R.id.text_view_message);
        adImageView = (ImageView) findViewById(R.id.ad_image_view);
        adTextView = (TextView) findViewById(R.id.ad_text_view);
        titleView = (TextView) findViewById(R.id.text_view_title);
        callToAction = (TextView) findViewById(R.id.call_to_action);

    }

    private void bindListeners() {
        if(retryButton != null) {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Calls the retry listener first, then dismisses, then logs
                    // LevelCompletedRetry.
                    ActionHelper.performAction(ownerActivity, v, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            if (retryListener != null) {
                                retryListener.onRetry();
                            }
                            // Dismiss is skipped when the dialog is already hidden, and any
                            // exception is dropped so the event still goes out.
                            if(isShowing()) {
                                try {
                                    dismiss();
                                } catch(Exception e) {

                                }
                            }
                            Analytics.sendEvent("LevelCompleted", "LevelCompletedRetry", "");
                        }
                    });
                }
            });
        }
        if(nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ActionHelper.performAction(ownerActivity, v, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            // Calls the next listener first, then dismisses, then logs
                            // LevelCompletedNext, the same event the cancel handler below sends.
                            if (nextListener != null) {
                                nextListener.onNext();
                            }
                            if(isShowing()) {
                                try {
                                    dismiss();
                                } catch(Exception e) {

                                }
                            }
                            Analytics.sendEvent("LevelCompleted", "LevelCompletedNext", "");
                        }
                    });
                }
            });
        }


        // Cancelling the dialog acts like the next button
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (nextListener != null) {
                    nextListener.onNext();
                }
                Analytics.sendEvent("LevelCompleted", "LevelCompletedNext", "");
            }
        });
    }

    /**
     * Loads the font asset on each call. The title keeps its layout text, upper-cased, while the
     * message is rebuilt from the level_completed string formatted with level, e.g. level 3 fills
     * the format argument with 3 before upper-casing.
     */
    private void applyFont() {
        Typeface font = Typeface.createFromAsset(ownerActivity.getAssets(), "fonts/House-A-Rama-Kingpin.otf");

        if(titleView != null) {
            titleView.setTypeface(font);
            titleView.setText(titleView.getText().toString().toUpperCase());
        }
        if(messageView != null) {
            messageView.setTypeface(font);
            messageView.setText(ownerActivity.getString(R.string.level_completed, level).toUpperCase());
        }


    }

    /**
     * Hides only the ad image, and only when the image, ad text and call-to-action views all
     * exist. Unlike GameOverDialog, it sends no event.
     */
    private void hideAdImage() {
        if(adTextView != null && adImageView != null && callToAction != null) {
            adImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_level_completed);

        bindViews();

        applyFont();

        bindListeners();

        trackingId = Constants.currentApp.trackingId;
        // Joins a fixed LevelCompletedPopUp prefix with the current app's suffix, e.g. suffix
        // "free" gives "LevelCompletedPopUp.free".
        screenName = "LevelCompletedPopUp." +Constants.currentApp.screenSuffix;
        // Report the screen view only when Play services are available
        if(l.a(ownerActivity) == ConnectionResult.SUCCESS) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(ownerActivity);
            analytics.a(false);
            analyticsTracker = analytics.newTracker(trackingId);
            analyticsTracker.a(screenName);
            // The Analytics tracker takes its sample rate as a percentage, so 5.0 keeps about one
            // hit in twenty.
            analyticsTracker.setSampleRate(5.0);
            analyticsTracker.a(true);
            analyticsTracker.a(new com.google.android.gms.analytics.c.c_2().a());
        }
        // Registered last, after the views exist, so onShow can reach them.
        setOnShowListener(this);
    }

    /**
     * Each show hides the ad image and logs the level as text, e.g. level 12 gives the action
     * "12".
     */
    @Override
    public void onShow(DialogInterface dialog) {
        hideAdImage();
        Analytics.sendEvent("LevelCompleted", level + "", "");
    }

    /**
     * Callbacks the owner supplies for the retry and next buttons. Cancelling also triggers
     * NextListener.
     */
    public interface RetryListener {
        void onRetry();
    }

    public interface NextListener {
        void onNext();
    }
}
