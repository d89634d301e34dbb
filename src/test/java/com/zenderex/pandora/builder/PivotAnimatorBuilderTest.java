/*
 * Checks a PivotAnimatorBuilder set up by focusAnimator on a laid-out 200 by 100 view under
 * Robolectric. Animating with true should grow the view to 1.1 around its centre, and animating
 * with false should bring it back to 1. The listener's start and end events carry the scale at
 * each of those moments.
 */
package com.zenderex.pandora.builder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.zenderex.pandora.path.AnimatorListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PivotAnimatorBuilderTest {

    /**
     * What a home card does on focus: pivot in the middle, 1.1 times, then back on focus loss.
     */
    private static PivotAnimatorBuilder focusAnimator(List<String> events) {
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(new LinearInterpolator());
        builder.setDuration(180);
        builder.setScale(1.1f);
        builder.setListener(new AnimatorListener() {
            @Override
            public void onStart(View view) {
                events.add("start " + view.getScaleX());
            }

            @Override
            public void onEnd(View view) {
                events.add("end " + view.getScaleX());
            }
        });
        return builder;
    }

    @Test
    public void aFocusedItemGrowsAroundItsMiddleAndShrinksBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View card = new View(activity);
        root.addView(card, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Runs the pending layout pass so the card has its 200 by 100 size before it animates; the
        // expected pivot of 100, 50 is half of each side.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>();

        focusAnimator(events).animate(card, true);
        // 300 ms is longer than the 180 ms duration, so the animation has run to its end before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(100f, card.getPivotX(), 0f);
        assertEquals(50f, card.getPivotY(), 0f);
        assertEquals(1.1f, card.getScaleY(), 0.0001f);
        // The listener hears the start before the first frame and the end after the last.
        assertEquals(List.of("start 1.0", "end 1.1"), events);

        // Cleared so the second check sees only the shrink's events.
        events.clear();
        // A fresh builder with its own listener; false takes the card from its current 1.1 back to
        // 1.
        focusAnimator(events).animate(card, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // This checks scaleX, while the grow checked scaleY, so both axes are covered.
        assertEquals(1f, card.getScaleX(), 0.0001f);
        assertEquals(List.of("start 1.1", "end 1.0"), events);
    }
}
