package zalravik.crushants.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: keeps itself as the activity whose display the formations may measure, then opens
 * the main menu.
 */
public class SplashActivity extends Activity {

    public static Activity currentActivity;
    public static boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This static reference outlives finish() below.
        currentActivity = this;
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the launcher off the back stack, so Back from the menu does not return
        // here.
        finish();
    }
}
