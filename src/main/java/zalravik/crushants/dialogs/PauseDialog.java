/*
 * Shows the pause dialog with play and home buttons and reports the choice back to the owner
 * through two listeners. onCreate inflates the layout, binds views, styles the title with the
 * custom font and wires the listeners. It then sets up a screen tracker named after the current
 * app. Play and home each call their listener and then dismiss, and cancelling calls the play
 * listener. No Analytics.sendEvent call is made here: only the tracker is set up.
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
import zalravik.crushants.Constants;
import zalravik.crushants.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.l;

public class PauseDialog extends Dialog implements DialogInterface.OnShowListener {

    public Activity ownerActivity;
    public PlayListener playListener;
    public HomeListener homeListener;
    private ImageView playButton;
    private ImageView adImageView;
    private TextView adTextView;
    private TextView titleView;
    private TextView callToAction;
    private ImageView homeButton;
    private String trackingId;
    private String screenName;
    /**
     * Assigned only when the Play services check in onCreate passes, and otherwise left null.
     */
    private Tracker analyticsTracker;

    /**
     * The first listener becomes playListener. Either listener may be null, since every call site
     * checks.
     */
    public PauseDialog(Activity ownerActivity, PlayListener listener, HomeListener homeListener) {
        super(ownerActivity, R.style.Theme_Scanword_style_dialog);
        this.ownerActivity = ownerActivity;
        this.playListener = listener;
        this.homeListener = homeListener;
    }

    /**
     * Runs after setContentView. Ids the layout lacks leave their fields null, which the later
     * checks allow.
     */
    private void bindViews() {
        playButton = (ImageView) findViewById(R.id.play_button);
        homeButton = (ImageView) findViewById(R.id.home_button);
        adImageView = (ImageView) findViewById(R.id.ad_image_view);
        adTextView = (TextView) findViewById(R.id.ad_text_view);
        titleView = (TextView) findViewById(R.id.text_view_title);
        callToAction = (TextView) findViewById(R.id.call_to_action);

    }

    private void bindListeners() {
        if(playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Calls the play listener before dismissing, so the owner acts while the
                    // dialog is still up.
                    ActionHelper.performAction(ownerActivity, v, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            if (playListener != null) {
                                playListener.onPlay();
                            }
                            // Dismiss is skipped when the dialog is no longer showing, and any
                            // exception from it is ignored.
                            if(isShowing()) {
                                try {
                                    dismiss();
                                } catch(Exception e) {

                                }
                            }
                        }
                    });
                }
            });
        }
        if(homeButton != null) {
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ActionHelper.performAction(ownerActivity, v, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            // Home follows the same order: listener first, then dismiss.
                            if (homeListener != null) {
                                homeListener.onHome();
                            }
                            if(isShowing()) {
                                try {
                                    dismiss();
                                } catch(Exception e) {

                                }
                            }
                        }
                    });
                }
            });
        }
        // Cancel calls only the play listener. Cancelling already closes the dialog, so there is
        // no dismiss here.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (playListener != null) {
                    playListener.onPlay();
                }
            }
        });
    }

    /**
     * Loads the font asset and upper-cases the title's layout text. No other view is restyled.
     */
    private void applyFont() {
        Typeface font = Typeface.createFromAsset(ownerActivity.getAssets(), "fonts/House-A-Rama-Kingpin.otf");

        if(titleView != null) {
            titleView.setTypeface(font);
            titleView.setText(titleView.getText().toString().toUpperCase());
        }


    }

    /**
     * Runs only if all three ad views were found, and leaves the ad text and call to action
     * visible.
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
        setContentView(R.layout.dialog_pause);

        bindViews();

        applyFont();

        bindListeners();
        trackingId = Constants.currentApp.trackingId;
        // Joins the fixed PausedPopUp prefix with the current app's suffix, e.g. suffix "free"
        // gives "PausedPopUp.free".
        screenName = "PausedPopUp." +Constants.currentApp.screenSuffix;
        // Report the screen view only when Play services are available
        if(l.a(ownerActivity) == ConnectionResult.SUCCESS) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(ownerActivity);
            analytics.a(false);
            analyticsTracker = analytics.newTracker(trackingId);
            analyticsTracker.a(screenName);
            // Uses the same 5 percent sampling as the other dialogs.
            analyticsTracker.setSampleRate(5.0);
            analyticsTracker.a(true);
            analyticsTracker.a(new com.google.android.gms.analytics.c.c_2().a());
        }
        // Registered after all setup, so onShow runs with the views bound.
        setOnShowListener(this);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        hideAdImage();
    }

    /**
     * SpinnerDialog also reuses this interface and HomeListener for its own close and play
     * callbacks.
     */
    public interface PlayListener {
        void onPlay();
    }

    public interface HomeListener {
        void onHome();
    }
}
