/*
 * Asks the user a yes-or-no question and reports the answer through two listeners. Unlike the
 * other dialogs, it needs only a Context, which it uses for assets, the action helper and
 * analytics. onCreate inflates the layout, binds the two buttons and the question view, and shows
 * the question upper-cased in the custom font. It wires the listeners before setting up a screen
 * tracker. Both buttons dismiss first and call their listener afterwards, and cancelling counts as
 * No.
 */
package zalravik.crushants.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.Constants;
import zalravik.crushants.R;
import zalravik.crushants.com.AutofitTextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.l;

public class QuestionDialog extends Dialog {

    public Context ownerContext;
    public OkListener okListener;
    public NoListener noListener;
    private AutofitTextView questionView;
    private Button noButton;
    private Button okButton;
    /**
     * Must be non-null whenever the layout has a question view, since applyFont calls toUpperCase
     * on it.
     */
    private String questionText;
    private String trackingId;
    private String screenName;

    /**
     * The No listener comes before the Ok listener in the argument order.
     */
    public QuestionDialog(Context ownerContext, String questionText, NoListener noListener, OkListener okListener) {
        super(ownerContext, R.style.Theme_Scanword_style_dialog);
        this.ownerContext = ownerContext;
        this.okListener = okListener;
        this.noListener = noListener;
        this.questionText = questionText;
    }

    /**
     * Must follow setContentView. Ids missing from dialog_question leave their fields null, which
     * the later checks allow.
     */
    private void bindViews() {
        noButton = (Button) findViewById(R.id.no_button);
        okButton = (Button) findViewById(R.id.ok_button);
        questionView = (AutofitTextView) findViewById(R.id.text_view_question);

    }

    private void bindListeners() {
        if(noButton != null) {
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Here the dialog is dismissed before the No listener runs, the reverse of the
                    // other dialogs, so the listener sees it already closing.
                    ActionHelper.performAction(ownerContext, v, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            if(isShowing()) {
                                try {
                                    dismiss();
                                } catch(Exception e) {

                                }
                            }
                            if (noListener != null) {
                                noListener.onNo();
                            }
                        }
                    });
                }
            });
        }
        if(okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ActionHelper.performAction(ownerContext, v, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            // Ok follows the same order: dismiss first, then the listener.
                            if(isShowing()) {
                                try {
                                    dismiss();
                                } catch(Exception e) {

                                }
                            }
                            if (okListener != null) {
                                okListener.onOk();
                            }
                        }
                    });
                }
            });
        }
        // Cancelling reports No, so every exit other than the Ok button counts as a refusal.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (noListener != null) {
                    noListener.onNo();
                }
            }
        });
    }

    /**
     * Loads the font from ownerContext's assets and shows the question upper-cased, e.g. "are you
     * sure?" becomes "ARE YOU SURE?".
     */
    private void applyFont() {
        Typeface font = Typeface.createFromAsset(ownerContext.getAssets(), "fonts/House-A-Rama-Kingpin.otf");

        if(questionView != null) {
            questionView.setTypeface(font);
            questionView.setText(questionText.toUpperCase());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_question);

        bindViews();

        applyFont();

        bindListeners();
        trackingId = Constants.currentApp.trackingId;
        // Joins the fixed QuestionPopUp prefix with the current app's suffix.
        screenName = "QuestionPopUp." +Constants.currentApp.screenSuffix;
        // Report the screen view only when Play services are available
        if(l.a(ownerContext) == ConnectionResult.SUCCESS) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(ownerContext);
            analytics.a(false);
            // Kept in a local variable rather than a field, so no reference to the tracker remains
            // after onCreate returns.
            Tracker analyticsTracker = analytics.newTracker(trackingId);
            analyticsTracker.a(screenName);
            analyticsTracker.setSampleRate(5.0);
            analyticsTracker.a(true);
            analyticsTracker.a(new com.google.android.gms.analytics.c.c_2().a());
        }

    }

    /**
     * NoListener receives both No clicks and cancels, while OkListener fires only from the Ok
     * button.
     */
    public interface NoListener {
        void onNo();
    }

    public interface OkListener {
        void onOk();
    }
}
