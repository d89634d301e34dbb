/*
 * Routes the course-list link from a plain host activity and builds the list screen from the
 * intent the router started. It waits for the grid to bind exactly one card, presses that card,
 * and checks which detail screen it starts and with which id.
 */
package com.dalsaria.health.fitness.ui.all_course_list;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all-courses grid from "/courselist?filter=": the link's filter narrows it to the stand-in's
 * one abdominal course, whose card opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AllCourseListTest {

    /**
     * JUnit applies this rule around each test, and it can only find the field because the field
     * is public.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theLinksFilterNarrowsTheGrid() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeTo(from, "fitness://com.dalsaria.health.fitness/courselist?filter=1_11");
        // Robolectric records started intents rather than following them, so the intent is taken
        // from the host's shadow and used to build the screen, which then sees exactly what the
        // link produced.
        AllCourseListActivity courses = Robolectric.buildActivity(AllCourseListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView grid = courses.findViewById(R.id.allListRv);
        // The grid loads asynchronously. Pressing needs a laid-out child at index 0, so the wait
        // covers both the adapter's count and the grid's child count.
        MainLooper.runUntil("the abdominal course", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1
                && grid.getChildCount() == 1);
        // its card opens the AI course detail through the course's link
        MainLooper.pressOk(grid.getChildAt(0));
        // The card starts the detail from the course screen, so the intent is recorded on that
        // screen's shadow, not on the host's.
        Intent detail = shadowOf(courses).getNextStartedActivity();
        assertEquals(AIThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("aiThemeId"));
    }
}
