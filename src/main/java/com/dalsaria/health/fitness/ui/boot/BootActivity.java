/*
 * Shows a boot layout and waits for one key press: Enter or D-pad center opens SplashActivity, and
 * any key closes this screen.
 */
package com.dalsaria.health.fitness.ui.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.ui.SplashActivity;

public class BootActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        // Runs for every key, so a key other than Enter or center leaves without opening the
        // splash screen.
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
