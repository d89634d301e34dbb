/*
 * Checks how design units, laid out for a 1920x1080 screen, scale onto a 1280x720 mdpi screen,
 * where one unit is two thirds of a pixel. The first test lays out a row of Fit views and a
 * GonTextView and reads their pixels. The second calls scaleX and scaleY directly, also on a
 * quarter-size screen. The third checks that MATCH_PARENT and WRAP_CONTENT pass through unscaled.
 */
package com.dalsaria.gonzalez;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.base.baseview.FitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Design units of a 1920x1080 screen laid out on a 1280x720 one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ScreenAdapterTest {

    @Test
    public void aRowInDesignUnitsFillsTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The filter summary row of the course list: a 1920x64 row, a 4x32 bar with margins, a
        // title 64 high in 32-unit text. All is set before any view has a parent.
        FitLinearLayout row = new FitLinearLayout(activity);
        row.setGonSize(1920, 64);
        FitView bar = new FitView(activity);
        bar.setGonSize(4, 32);
        bar.setGonMargin(0, 16, 22, 16);
        row.addView(bar);
        GonTextView title = new GonTextView(activity);
        title.setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT, 64);
        title.setGonTextSize(32);
        title.setText("Level");
        row.addView(title);
        activity.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1280, row.getWidth());
        // Each expected value is the unit count times two thirds, rounded: 64 gives 42.67, so 43,
        // and the bar's 4 by 32 gives 3 by 21.
        assertEquals(43, row.getHeight());
        assertEquals(3, bar.getWidth());
        assertEquals(21, bar.getHeight());
        // The top margin of 16 units is 10.67, so 11.
        assertEquals(11, bar.getTop());
        // The title starts after the bar's width of 3 and its right margin of 22 units, which is
        // 14.67 and rounds to 15.
        assertEquals(3 + 15, title.getLeft());
        assertEquals(43, title.getHeight());
        assertEquals(21f, title.getTextSize(), 0f);
    }

    @Test
    public void roundsToTheNearestPixelButNeverToNothing() {
        ScreenAdapter adapter = ScreenAdapter.getInstance();
        assertEquals(3, adapter.scaleX(4));
        // 3 units give exactly 2 px and -20 gives -13.33, so -13. scaleY uses 720 of 1080, so 540
        // gives 360.
        assertEquals(2, adapter.scaleX(3));
        assertEquals(-13, adapter.scaleX(-20));
        assertEquals(360, adapter.scaleY(540));
        assertEquals(0, adapter.scaleX(0));

        // A quarter-size screen: one unit is 0.25 px, kept as a 1 px line.
        RuntimeEnvironment.setQualifiers("w480dp-h270dp-land-mdpi");
        // The same instance is expected to follow the new qualifiers. 1 unit is 0.25 px and 2
        // units are 0.5 px, and both stay at 1 px; -1 keeps its sign.
        assertEquals(1, adapter.scaleX(1));
        assertEquals(-1, adapter.scaleY(-1));
        assertEquals(1, adapter.scaleX(2));
    }

    @Test
    public void layoutConstantsStayUnscaled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FitLinearLayout parent = new FitLinearLayout(activity);
        FitView child = new FitView(activity);
        parent.addView(child);
        // At two thirds, WRAP_CONTENT's -2 would round to -1 and become MATCH_PARENT, so both
        // constants must stay as they are.
        child.setGonSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, child.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, child.getLayoutParams().height);
    }
}
