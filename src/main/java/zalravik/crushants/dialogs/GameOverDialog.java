/*
 * Shows an end-of-game dialog with an optional title, message and main button, plus a retry area
 * whose click reports a reward. The caller passes text and three listeners to a constructor.
 * onCreate then inflates the layout and runs bindViews, populateViews and bindListeners in that
 * order, because the later two read the view fields the first one fills. Text passed as null makes
 * onCreate hide the matching view and enlarge the message. Each way out (main button, retry,
 * cancel) calls its own listener and sends an analytics event, and showing the dialog sends one
 * more.
 */
package zalravik.crushants.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.Analytics;
import zalravik.crushants.Constants;
import zalravik.crushants.R;
import zalravik.crushants.com.AutofitTextView;

/**
 * Registers itself as its own show listener in onCreate, so onShow runs each time the window
 * appears.
 */
public class GameOverDialog extends Dialog implements DialogInterface.OnShowListener {

    public Activity ownerActivity;
    public CloseListener closeListener;
    public CancelListener cancelListener;
    public RewardListener rewardListener;
    /**
     * Set only by the longer constructor. The short one leaves it and title null, which makes
     * onCreate hide the main button and the title panel.
     */
    private String buttonLabel;
    private AutofitTextView titleView;
    private AutofitTextView messageView;
    private TextView buttonText;
    private String title;
    private String message;
    private RelativeLayout titlePanel;
    private RelativeLayout mainButtonLayout;
    private RelativeLayout retryContainer;
    private ImageView playVideo;
    private AutofitTextView retryText;
    private FrameLayout retryButton;
    private ImageView adImageView;
    private TextView adTextView;
    private TextView callToAction;
    /**
     * Joined with the current app's screen suffix in onCreate, e.g. prefix "GameOver" and suffix
     * "x" give "GameOver.x".
     */
    private String screenPrefix;
    private String trackingId;
    private String screenName;

    /**
     * Stores the arguments only, since no views exist until onCreate. Any listener may be null,
     * because every handler checks before calling it.
     */
    public GameOverDialog(Activity ownerActivity, String screenPrefix, String message, CancelListener cancelListener, CloseListener closeListener, RewardListener rewardListener) {
        super(ownerActivity, R.style.Theme_Scanword_style_dialog);
        this.ownerActivity = ownerActivity;
        this.screenPrefix = screenPrefix;
        this.message = message;
        this.closeListener = closeListener;
        this.cancelListener = cancelListener;
        this.rewardListener = rewardListener;
    }

    public GameOverDialog(Activity ownerActivity, String screenPrefix, String message, String buttonLabel,
                          String title, CancelListener cancelListener, CloseListener closeListener,
                          RewardListener rewardListener) {
        // Runs the short constructor first, then adds the button label and title that it leaves
        // null.
        this(ownerActivity, screenPrefix, message, cancelListener, closeListener, rewardListener);
        this.buttonLabel = buttonLabel;
        this.title = title;
    }

    /**
     * Must run after setContentView. findViewById returns null for any id that dialog_info lacks,
     * which is why bindListeners and hideAdImage test several of these fields before use.
     */
    private void bindViews() {
        mainButtonLayout = (RelativeLayout) findViewById(R.id.main_button_layout);
        titlePanel = (RelativeLayout) findViewById(R.id.title_panel);
        titleView = (AutofitTextView) findViewById(R.id.text_view_title);
        messageView = (AutofitTextView) findViewById(R.id.text_view_message);
        buttonText = (TextView) findViewById(R.id.text_view_button);
        retryText = (AutofitTextView) findViewById(R.id.retry_text);
        retryButton = (FrameLayout) findViewById(R.id.retry_button);
        playVideo = (ImageView) findViewById(R.id.play_video);
        retryContainer = (RelativeLayout) findViewById(R.id.retry_container);
        adImageView = (ImageView) findViewById(R.id.ad_image_view);
        adTextView = (TextView) findViewById(R.id.ad_text_view);
        callToAction = (TextView) findViewById(R.id.call_to_action);

    }

    private void bindListeners() {
        if(mainButtonLayout != null) {
            mainButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // ActionHelper.performAction receives the clicked view and runs the action.
                    // The close listener fires before dismiss, so the owner reacts while the
                    // dialog is still showing.
                    ActionHelper.performAction(ownerActivity, v, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            if (closeListener != null) {
                                closeListener.onClosed();
                            }
                            // Dismiss is skipped when the dialog is already hidden, and any
                            // exception from it is dropped, so the analytics event below is still
                            // sent.
                            if(isShowing()) {
                                try {
                                    dismiss();
                                } catch(Exception e) {

                                }
                            }
                            Analytics.sendEvent("GameOverDialog", "Close", "");
                        }
                    });
                }
            });
        }
        // Cancelling calls the cancel listener, not the close listener, yet logs the same Close
        // event as the main button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancelled();
                }
                Analytics.sendEvent("GameOverDialog", "Close", "");
            }
        });
        if(retryButton != null) {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ActionHelper.performAction(ownerActivity, v, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            // Retry reports a reward to the owner, then dismisses, and logs
                            // Rewarded instead of Close.
                            if (rewardListener != null) {
                                rewardListener.onRewarded();
                            }
                            if(isShowing()) {
                                try {
                                    dismiss();
                                } catch(Exception e) {

                                }
                            }
                            Analytics.sendEvent("GameOverDialog", "Rewarded", "");
                        }
                    });
                }
            });
        }
    }

    /**
     * Copies non-null constructor text into the views. Null text leaves the layout's own text in
     * place for onCreate to hide.
     */
    private void populateViews() {
        if (message != null) {
            messageView.setText(message);
        }

        if (buttonLabel != null) {
            buttonText.setText(buttonLabel);
            // Upper-cases the label in place, e.g. "Continue" becomes "CONTINUE".
            buttonText.setText(buttonText.getText().toString().toUpperCase());
        }

        if (title != null) {
            titleView.setText(title);
        }

        // The retry label keeps the text the layout gave it, only upper-cased.
        if (retryText != null) {
            retryText.setText(retryText.getText().toString().toUpperCase());
        }

        // Without a reward listener the retry area is hidden and the main button shows the ok
        // string, replacing any buttonLabel set above.
        if (rewardListener == null) {
            retryContainer.setVisibility(View.GONE);
            if (buttonText != null) {
                buttonText.setText(R.string.ok);
            }
        }
    }


    /**
     * Acts only when all three ad views exist: it then sends RewardedNotLoaded and hides the
     * image, while the ad text and call to action stay visible.
     */
    private void hideAdImage() {
        if(adTextView != null && adImageView != null && callToAction != null) {
            Analytics.sendEvent("GameOverDialog", "RewardedNotLoaded", "");
            adImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);

        bindViews();

        // populateViews runs before bindListeners, and both need bindViews to have filled the
        // fields first.
        populateViews();

        bindListeners();

        // A missing label or a missing title hides its block and sets the message to 26sp. With
        // both missing, the size is simply set twice.
        if (buttonLabel  == null) {
            mainButtonLayout.setVisibility(View.GONE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }

        if (title == null) {
            titlePanel.setVisibility(View.GONE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }

        if(message == null) {
            messageView.setVisibility(View.GONE);
        }
        trackingId = Constants.currentApp.trackingId;
        screenName = screenPrefix + "." +Constants.currentApp.screenSuffix;
        // Set here, after the views are ready, so onShow can reach the ad views.
        setOnShowListener(this);
    }

    /**
     * Runs on every show: hides the ad image when present and logs a GameOverDialog event with an
     * empty action and label.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        hideAdImage();
        Analytics.sendEvent("GameOverDialog", "", "");
    }

    /**
     * The owner's callbacks: CloseListener for the main button, CancelListener for cancel and
     * RewardListener for retry. A null RewardListener also hides the retry area.
     */
    public interface CloseListener {
        void onClosed();
    }

    public interface CancelListener {
        void onCancelled();
    }

    public interface RewardListener {
        void onRewarded();
    }
}
