/*
 * Checks how the boot screen handles keys. Each test builds the screen directly, confirms that its
 * first view shows the boot hint, and sends one key-down. With OK the screen starts the splash
 * screen and finishes; with the down arrow it only finishes.
 */
package com.dalsaria.health.fitness.ui.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

    /** The boot screen as BootReceiver opens it. */
    private BootActivity launch() {
        // setup() takes the activity through create, start and resume, so the layout is inflated
        // before its views are read.
        BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        // layout 2131427364 is the boot screen with its hint
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The hint is read from the first child of the content root, so this also pins where the
        // hint sits in the layout.
        assertEquals(activity.getString(R.string.boot_hint), ((TextView) screen.getChildAt(0)).getText().toString());
        return activity;
    }

    @Test
    public void okKeyOpensSplashAndCloses() {
        BootActivity activity = launch();
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherKeyOnlyCloses() {
        BootActivity activity = launch();
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));

        // getNextStartedActivity gives null when nothing was started, which shows the down arrow
        // opened no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
