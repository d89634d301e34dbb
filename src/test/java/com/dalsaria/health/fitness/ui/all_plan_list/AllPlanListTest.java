package com.dalsaria.health.fitness.ui.all_plan_list;

import static com.dalsaria.health.fitness.MainLooper.pressOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.ui.all_plan_list.view.AllPlanListFilterLineView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The all-plans grid from "/planlist?filter=": the filter of the link, the stand-in's plan tags
 * as the filter bar, and a filter chosen there loading the list again from its first page; a card
 * opens its plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AllPlanListTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theLinksFilterNarrowsTheGridAndAnotherFilterReloadsIt() {
        // routed from a screen, as Home routes its links; "4_42" is the tag 42 of the group 4, "x"
        // is no pair and is dropped
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeTo(from, "fitness://com.dalsaria.health.fitness/planlist?filter=4_42,x");
        Intent open = shadowOf(from).getNextStartedActivity();
        AllPlanListActivity plans = Robolectric.buildActivity(AllPlanListActivity.class, open).setup().get();
        RecyclerView grid = plans.findViewById(R.id.allListRv);
        MainLooper.runUntil("the plans", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        assertEquals("七日塑形计划", title(grid));
        // its card opens the AI plan detail through the plan's link
        pressOk(grid.getChildAt(0));
        Intent detail = shadowOf(plans).getNextStartedActivity();
        assertEquals("com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivity", detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("planId"));

        // the filter bar: the group's line, "全部" first and the chosen tag marked
        ViewGroup lines = (ViewGroup) ((ViewGroup) plans.findViewById(R.id.allListFilterView)).getChildAt(0);
        AllPlanListFilterLineView line = (AllPlanListFilterLineView) lines.getChildAt(0);
        RecyclerView tags = line.findViewById(R.id.filterLineRv);
        MainLooper.runUntil("the tags", 10000, () -> tags.getChildCount() == 3);
        // "全部" of the group: both plans, loaded as a new first page
        pressOk(tags.getChildAt(0));
        MainLooper.runUntil("all plans", 10000, () -> grid.getAdapter().getItemCount() == 2);
        assertTrue(grid.getVisibility() == android.view.View.VISIBLE);
    }

    private static String title(RecyclerView grid) {
        MainLooper.runUntil("a card", 10000, () -> grid.getChildCount() > 0);
        android.widget.TextView title = grid.getChildAt(0).findViewById(R.id.view_home_common_three_img_title_item_title_tv);
        return title.getText().toString();
    }
}
