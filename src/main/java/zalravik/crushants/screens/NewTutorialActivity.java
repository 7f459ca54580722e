/*
 * Shows the tutorial layout full screen, using the same theme and immersive handling as the store
 * screen. The forward button and the back key both close it: the button goes through
 * ActionHelper.performAction, while the back key calls finish directly.
 */
package zalravik.crushants.screens;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.R;

public class NewTutorialActivity extends Activity {
    public ImageView forwardButton;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The full immersive flags are reapplied on every focus gain, because the system clears
        // them when the window loses focus.
        if (hasFocus && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Scanword_style_full_time_revers);

        // The navigation bar is hidden before content is set. Full immersive flags are applied
        // later on focus.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        forwardButton = (ImageView) findViewById(R.id.button_forward);
        // The layout is used even if it has no forward button; in that case only the back key
        // leaves the screen.
        if (forwardButton != null) {
            forwardButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ActionHelper.performAction(NewTutorialActivity.this, forwardButton, new ActionHelper.Action() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Calls finish directly instead of super.onBackPressed, with the same effect of closing this
     * screen.
     */
    public void onBackPressed() {
        finish();
    }
}
