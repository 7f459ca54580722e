package zalravik.crushants.screens;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.R;

/**
 * Tutorial screen that uses the same fullscreen and theme handling as the store and closes on the
 * forward button or back.
 */
public class NewTutorialActivity extends Activity {
    public ImageView forwardButton;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT > 16) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Scanword_style_full_time_revers);

        // Flag 2 hides the navigation bar before content is set. Full immersive flags are applied
        // later on focus.
        if (Build.VERSION.SDK_INT > 16) {
            getWindow().getDecorView().setSystemUiVisibility(2);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        forwardButton = (ImageView) findViewById(R.id.button_forward);
        // A layout without button_forward is tolerated; then only back closes the screen.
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
     * Calls finish directly instead of the default back handling.
     */
    public void onBackPressed() {
        finish();
    }
}
