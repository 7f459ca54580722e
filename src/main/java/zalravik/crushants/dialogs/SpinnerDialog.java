/*
 * Shows an image chosen by the caller with a close button and a play area, and prepares the saved
 * game state. onCreate inflates the layout, binds the image and title, applies the font and
 * registers the cancel handler. It then opens the AppData preferences and the editor that the
 * button handlers and startGame share. Close calls the close listener, dismisses and resets the
 * stored round values without launching anything. Play goes through startGame, which sends a
 * first-time player to the tutorial and otherwise resets the same values and starts the game
 * screen. A screen tracker is set up last.
 */
package zalravik.crushants.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.Constants;
import zalravik.crushants.R;
import zalravik.crushants.screens.GameActivity;
import zalravik.crushants.screens.NewTutorialActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.l;

import java.util.Date;

public class SpinnerDialog extends Dialog implements DialogInterface.OnShowListener {
    public Activity ownerActivity;
    /**
     * Typed as PauseDialog.PlayListener. Its onPlay is what both the close button and cancel call.
     */
    public PauseDialog.PlayListener closeListener;
    /**
     * Drawable resource id that bindViews sets on the ad image view.
     */
    int imageResource;
    private PauseDialog.HomeListener playListener;
    private ImageView adImageView;
    private TextView titleView;
    private String trackingId;
    private String screenName;
    private Tracker analyticsTracker;

    /**
     * The AppData preferences and their single shared editor. Both are null until onCreate, so
     * startGame and the button handlers depend on onCreate having run.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Only stores the arguments. The image id is applied once the views exist.
     */
    public SpinnerDialog(Activity ownerActivity, int imageResource, PauseDialog.PlayListener closeListener,
                      PauseDialog.HomeListener playListener) {
        super(ownerActivity, R.style.Theme_Scanword_style_dialog);
        this.ownerActivity = ownerActivity;
        this.imageResource = imageResource;
        this.closeListener = closeListener;
        this.playListener = playListener;
    }

    /**
     * The pop_up_spin layout must contain ad_image_view, because its image is set straight away.
     */
    private void bindViews() {
        adImageView = (ImageView) findViewById(R.id.ad_image_view);
        adImageView.setImageResource(imageResource);
        titleView = (TextView) findViewById(R.id.text_view_title);
    }

    private void bindListeners() {


        // Cancel calls the close listener and then dismisses. Unlike the close button, it leaves
        // the stored preferences untouched.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (closeListener != null) {
                    closeListener.onPlay();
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

    /**
     * Loads the font asset and upper-cases the title's layout text when the title view exists.
     */
    private void applyFont() {
        Typeface font = Typeface.createFromAsset(ownerActivity.getAssets(), "fonts/House-A-Rama-Kingpin.otf");

        if(titleView != null) {
            titleView.setTypeface(font);
            titleView.setText(titleView.getText().toString().toUpperCase());
        }


    }

    /**
     * Reads prefs and writes through the shared editor, so it may only run after onCreate has
     * opened them.
     */
    public void startGame(){
        // Vibrates for 1000 ms when the Vibration flag is set. The flag defaults to false.
        if(prefs.getBoolean("Vibration",false)){
            Vibrator v = (Vibrator)ownerActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(1000);
        }
        // A player with no recorded games (NumberOfPlayedGames missing or 0) goes to the tutorial,
        // started for a result with request code 1. The commit writes any edits already pending on
        // the shared editor.
        if(prefs.getInt("NumberOfPlayedGames", 0)==0) {
            editor.commit();
            Intent startTutorial = new Intent(ownerActivity,NewTutorialActivity.class);
            ownerActivity.overridePendingTransition(R.anim.alpha, R.anim.alpha2);
            ownerActivity.startActivityForResult(startTutorial,1);
        }
        else {
            // Resets the per-round values: the start time becomes the current time in milliseconds
            // and the play-time discount returns to 0.
            editor.putLong("StartGameDate", new Date().getTime());
            editor.putLong("PlayTimeDiscount", 0);
            // Points are zeroed unless KeepUserPoints is set. In that case the points survive this
            // one start and the flag is cleared, so the next start zeroes them again.
            if(!prefs.getBoolean("KeepUserPoints",false))
                editor.putInt("Points",0);
            else editor.putBoolean("KeepUserPoints",false);
            editor.putBoolean("ShouldContinue",true);
            editor.putBoolean("Bonus", false);
            editor.putBoolean("Bonus-Life", false);
            editor.putBoolean("Paused",false);
            editor.putBoolean("FirstLevel",true);
            editor.putFloat("Acceleration",0f);
            editor.putInt("SurfaceAction", 0);
            // This local prefs reads the AntSmasherShop file and hides the field of the same name.
            // The value still goes through the AppData editor, which copies ProtectionEnabled into
            // Prot.
            SharedPreferences prefs = ownerActivity.getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE);
            editor.putBoolean("Prot",prefs.getBoolean("ProtectionEnabled",false));
            // commit writes synchronously, so these values are saved before GameActivity is
            // started.
            editor.commit();

            ownerActivity.startActivity(new Intent(ownerActivity, GameActivity.class));
            // GamePaused is cleared after the launch call and committed separately.
            editor.putBoolean("GamePaused",false);
            editor.commit();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_up_spin);


        bindViews();

        applyFont();


        bindListeners();

        prefs = ownerActivity.getSharedPreferences("AppData", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Used without a null check, so the layout must contain close_button, and likewise play
        // below.
        final RelativeLayout closeButton = (RelativeLayout)findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try{
                    // The whole action call sits inside a try, and its catch ignores any
                    // exception.
                    ActionHelper.performAction(ownerActivity, closeButton, new ActionHelper.Action() {
                        @Override
                        public void run() {

                            // Calls the close listener first, then dismisses, then applies the
                            // same round reset as startGame plus SkinSpin, committed at the end.
                            // No activity is started on this path.
                            if (closeListener != null) {
                                closeListener.onPlay();
                            }
                            if(isShowing()) {
                                try {
                                    dismiss();
                                } catch(Exception e) {

                                }
                            }
                            editor.putLong("StartGameDate", new Date().getTime());
                            editor.putLong("PlayTimeDiscount", 0);
                            if(!prefs.getBoolean("KeepUserPoints",false))
                                editor.putInt("Points",0);
                            else editor.putBoolean("KeepUserPoints",false);
                            editor.putBoolean("ShouldContinue",true);
                            editor.putBoolean("Bonus", false);
                            editor.putBoolean("Bonus-Life", false);
                            editor.putBoolean("Paused",false);
                            editor.putBoolean("FirstLevel",true);
                            editor.putFloat("Acceleration",0f);
                            editor.putInt("SurfaceAction", 0);
                            // SkinSpin is written only on this close path, never in startGame.
                            editor.putInt("SkinSpin",1);
                            SharedPreferences prefs = ownerActivity.getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE);
                            editor.putBoolean("Prot",prefs.getBoolean("ProtectionEnabled",false));
                            editor.commit();
                        }
                    });
                }catch (Exception e) {
                }
            }
        });

        final RelativeLayout playLayout = (RelativeLayout)findViewById(R.id.play);
        // Play clicks go through ActionHelper with the play view and then call startGame.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                    ActionHelper.performAction(ownerActivity, playLayout, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            startGame();
                        }
                    });
            }
        });

        trackingId = Constants.currentApp.trackingId;
        // Joins the fixed SpinnerPopUp prefix with the current app's suffix, e.g. suffix "free"
        // gives "SpinnerPopUp.free".
        screenName = "SpinnerPopUp." +Constants.currentApp.screenSuffix;
        // Report the screen view only when Play services are available
        if(l.a(ownerActivity) == ConnectionResult.SUCCESS) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(ownerActivity);
            analytics.a(false);
            analyticsTracker = analytics.newTracker(trackingId);
            analyticsTracker.a(screenName);
            analyticsTracker.setSampleRate(5.0);
            analyticsTracker.a(true);
            analyticsTracker.a(new com.google.android.gms.analytics.c.c_2().a());
        }
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
