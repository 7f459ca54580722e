package zalravik.crushants.screens;

import android.app.Activity;

public class GameActivity extends Activity {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
}
