/*
 * Puts FitView children side by side in a LinearLayout set as an activity's content, sends D-pad
 * key-down events through the activity, and checks which view ends up focused. It checks that
 * focus goes to the id given by a pal_focus_* attribute or setter, falls back to a given view only
 * when no view in the window has that id, and stays put when the view with that id is hidden. It
 * also checks the scale that pal_focus_ratio gives a focused view. setUp builds a fresh activity
 * and root for each test, so views never carry over between tests.
 */
package com.dalsaria.palaemon.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * D-pad keys on palaemon views (FitView is a DBGonView) follow the pal_focus_* targets.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusNavigatorTest {

    private Activity activity;
    private LinearLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Each view needs an id for the pal_focus_* targets to name it, and it must be focusable or
     * requestFocus and the key handling would pass it by; the fixed 100x100 size gives it real
     * bounds after layout.
     */
    private FitView add(FitView view, int id) {
        view.setId(id);
        view.setFocusable(true);
        root.addView(view, new LinearLayout.LayoutParams(100, 100));
        return view;
    }

    /**
     * The result is what Activity.dispatchKeyEvent returns: true when a view handled the key,
     * false when none did and focus was not moved by the views.
     */
    private boolean press(int keyCode) {
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void rightKeyGoesToTheIdFromXmlAndTheFocusedViewTakesItsRatio() {
        // The LinearLayout is horizontal, so the geometric right neighbour of cancel_tv is ok_tv;
        // landing on agree therefore shows that the attribute, not geometry, chose the target.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pal_focus_right_id, "@id/agree")
                .addAttribute(R.attr.pal_focus_ratio, "1.2")
                .build();
        FitView source = add(new FitView(activity, attrs), R.id.cancel_tv);
        add(new FitView(activity), R.id.ok_tv);
        FitView target = add(new FitView(activity), R.id.agree);

        source.requestFocus();
        // Idling a full second lets the focus scale animation finish before scaleX is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1.2f, source.getScaleX(), 0.001f);

        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(target.isFocused());
        // Losing focus brings the source back to scale 1, and the target has no ratio of its own,
        // so it stays at 1 after taking focus.
        assertEquals(1f, source.getScaleX(), 0.001f);
        assertEquals(1f, target.getScaleX(), 0.001f);
    }

    @Test
    public void fallbackViewOnlyWhenTheIdIsNotInTheWindow() {
        FitView source = add(new FitView(activity), R.id.cancel_tv);
        FitView hidden = add(new FitView(activity), R.id.agree);
        FitView fallback = add(new FitView(activity), R.id.ok_tv);
        // Each direction is set up differently: down has only a fallback view, left names
        // privacy_tv (never added to this window) plus a fallback, and up names agree (present but
        // about to be hidden) plus a fallback.
        source.setFocusDownView(fallback);
        source.setFocusLeftId(R.id.privacy_tv);
        source.setFocusLeftView(fallback);
        source.setFocusUpId(R.id.agree);
        source.setFocusUpView(fallback);
        // INVISIBLE keeps the view attached, so a lookup of agree in the window still finds it;
        // that is why the up key does not use the fallback.
        hidden.setVisibility(View.INVISIBLE);
        shadowOf(Looper.getMainLooper()).idle();

        // Up: the id is in the window but hidden, so the key is left alone.
        source.requestFocus();
        assertFalse(press(KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(source.isFocused());

        // Down: no id set; left: an id that nothing in the window has. Both use the fallback.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN));
        // Down falls back because no id was set; the source is refocused before the left press so
        // both presses start from the same view.
        assertTrue(fallback.isFocused());
        source.requestFocus();
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(fallback.isFocused());
    }
}
