/*
 * Builds a screen of two FitImageView cards side by side in a FitRelativeLayout on a 1280x720
 * screen and drives it with remote keys. The key helper delivers each event first to the views
 * before the input method, then through the activity. It moves focus right only when nothing took
 * the arrow. The first test checks the cards' scaled sizes, the focus move, and the press
 * animation that holds back the click. The second turns that animation off on the layout itself.
 */
package com.dalsaria.health.fitness.base.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A screen of the app's own views: two cards in a FitRelativeLayout, driven by the remote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FitViewsScreenTest {
    private Activity activity;
    private FitRelativeLayout screen;
    private FitImageView plan;
    private FitImageView course;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FitRelativeLayout(activity);
        plan = card(1);
        course = card(2);
        // The card was added to the layout before its size was set, so its params are the
        // RelativeLayout kind that the rule needs. The ids 1 and 2 serve both the rule and the
        // click labels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) course.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, plan.getId());
        // 60 units at two thirds give the 40 px gap checked below.
        course.setGonMarginLeft(60);
        activity.setContentView(screen);
        idle();
        // Focus is requested after the layout pass and starts on the plan card.
        plan.requestFocus();
    }

    private FitImageView card(int id) {
        FitImageView card = new FitImageView(activity);
        card.setId(id);
        card.setFocusable(true);
        card.setOnClickListener(view -> clicks.add("card " + view.getId()));
        screen.addView(card);
        card.setGonSize(560, 315);
        return card;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delivers a key the way the window does: to the views before the input method, then to the
     * views, then, if nothing took an arrow key, as a move of focus.
     */
    private void key(int action, int keyCode, int repeat) {
        KeyEvent event = new KeyEvent(0, 0, action, keyCode, repeat);
        View decor = activity.getWindow().getDecorView();
        if (decor.dispatchKeyEventPreIme(event) || activity.dispatchKeyEvent(event)) {
            return;
        }
        // Only the press of a right arrow moves focus here, since that is the only move the tests
        // make.
        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            View next = decor.findFocus().focusSearch(View.FOCUS_RIGHT);
            if (next != null) {
                next.requestFocus(View.FOCUS_RIGHT);
            }
        }
    }

    @Test
    public void rightMovesToTheNextCardAndCenterPressesAndClicksIt() {
        // 560 by 315 units are 373.33 by 210 px, so 373 by 210.
        assertEquals(373, plan.getWidth());
        assertEquals(210, plan.getHeight());
        assertEquals(373 + 40, course.getLeft());

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        assertTrue(course.isFocused());

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0);
        // After 100 ms of looper time the press animation has shrunk the card to 0.95, and no
        // click has been sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0.95f, course.getScaleX(), 0.001f);
        assertTrue(clicks.isEmpty());

        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0);
        // The click waits for the card to grow back.
        assertTrue(clicks.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1f, course.getScaleX(), 0.001f);
        assertEquals(List.of("card 2"), clicks);
    }

    @Test
    public void withoutTheClickAnimationTheClickComesAtOnceAndNothingShrinks() {
        screen.setFocusable(true);
        screen.setOnClickListener(view -> clicks.add("screen"));
        screen.setUseClickAnimation(false);
        screen.requestFocus();

        // The test expects ENTER on the focused layout to click just as the centre key does on a
        // card.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0);

        assertEquals(List.of("screen"), clicks);
        assertEquals(1f, screen.getScaleX(), 0f);
    }
}
