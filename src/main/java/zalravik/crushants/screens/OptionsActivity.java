/*
 * Shows the settings screen. A switch mirrors the boolean "Vibration" in the private "AppData"
 * preferences and writes each change back at once. A back button closes the screen through
 * ActionHelper.performAction.
 */
package zalravik.crushants.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.R;

/**
 * Settings: the "Vibration" switch in the "AppData" preferences, read when a game starts.
 */
public class OptionsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // uses it.
        setTheme(R.style.Theme_Scanword_style_full_time_revers);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        CompoundButton vibration = (CompoundButton) findViewById(R.id.vibration_switch);
        // The switch defaults to off when nothing is saved. It is set before the listener is
        // attached, so this first setChecked does not fire the listener and writes nothing back.
        vibration.setChecked(getSharedPreferences("AppData", Context.MODE_PRIVATE).getBoolean("Vibration", false));
        vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // commit writes synchronously, so the new value is stored before the listener
                // returns.
                getSharedPreferences("AppData", Context.MODE_PRIVATE).edit().putBoolean("Vibration", checked).commit();
            }
        });
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHelper.performAction(OptionsActivity.this, v, new ActionHelper.Action() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }
}
