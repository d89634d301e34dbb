/*
 * Checks a LoadingView on a Robolectric activity. Showing it twice into the same FrameLayout adds
 * it only once. An empty text falls back to the default loading text, while a set text replaces
 * it. Its Lottie animation starts once the composition has loaded in the background. Hiding it
 * removes it from the window and cancels the animation. A listener on the animation records start
 * and cancel events in order, so the test can tell how often each one happened.
 */
package com.dalsaria.health.fitness.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.GonLottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The loading view that LoadingDialog puts in its window.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void showsOnceWithItsTextAndAnimationAndHidesAgain() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout window = new FrameLayout(activity);
        activity.setContentView(window);
        LoadingView loading = new LoadingView(activity);
        GonLottieAnimationView animation = loading.findViewById(R.id.view_lottie);
        TextView text = loading.findViewById(R.id.view_loading_text);
        List<String> events = new ArrayList<>();
        animation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                events.add("start");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                events.add("cancel");
            }
        });

        loading.show(window);
        // The second show into the same parent must not add another child; the child count of 1
        // below depends on this.
        loading.show(window);
        // An empty string does not blank the label; the assertion below expects the default
        // loading text in its place.
        loading.setText("");
        assertEquals(1, window.getChildCount());
        assertSame(window, loading.getParent());
        assertEquals("正在加载中...", text.getText().toString());
        loading.setText("正在同步计划");
        assertEquals("正在同步计划", text.getText().toString());
        // Lottie reads the animation off the main thread and starts it once it has it.
        for (int i = 0; i < 500 && animation.getComposition() == null; i++) {
            // Running the main looper delivers the composition result posted from the background
            // load. The sleep gives that load time to finish, for at most 500 × 10 ms, about 5 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one start is expected, even though show was called twice.
        assertEquals(List.of("start"), events);

        loading.hide(window);
        assertNull(loading.getParent());
        assertEquals(0, window.getChildCount());
        // Only the last event is checked, so the test requires the cancel from hide to come after
        // the start.
        assertEquals("cancel", events.get(events.size() - 1));
    }
}
