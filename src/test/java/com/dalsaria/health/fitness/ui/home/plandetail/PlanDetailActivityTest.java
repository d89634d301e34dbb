/*
 * Checks that the plan detail screen's add, restart and cancel actions each change the plan on the
 * server, by reopening the screen after each action and reading its text. Every open() goes
 * through the deep-link router and waits until the title has loaded. Each wait polls the main
 * looper for up to 10000 ms until the expected text or state appears.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import static com.dalsaria.health.fitness.MainLooper.pressOk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.ui.home.plan.detail.ConfirmDialog;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The plan detail from "/plandetail?planId=": the stand-in's plan 501 with its time line, added with its button,
 * restarted once its days have passed and cancelled after the confirmation, each change shown on
 * the next load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlanDetailActivityTest {

    /**
     * The rule provides the sign-in helper and the server whose plan state the test moves forward;
     * every open() in the test reads that same server.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aSignedInUserAddsThePlanAndCancelsIt() {
        // Signing in before the first open() means even that first load is for this user.
        backend.signIn("sdk-plan-detail");
        PlanDetailActivity detail = open();
        assertEquals("七日塑形", text(detail, R.id.plan_summary_title));
        assertEquals("添加计划", text(detail, R.id.plan_detail_primary_button));
        // its time line: a node for each of its seven days
        RecyclerView days = detail.findViewById(R.id.plan_detail_course_list);
        // The adapter's item count is checked rather than the child count, because a RecyclerView
        // lays out only the rows that fit on screen.
        MainLooper.runUntil("the time line", 10000, () -> days.getAdapter().getItemCount() == 7);
        pressOk(detail.findViewById(R.id.plan_detail_primary_button));
        // The button's text changes only after the server answers, so the test polls for it
        // instead of asserting at once.
        MainLooper.runUntil("the plan added", 10000, () -> "取消计划".equals(text(detail, R.id.plan_detail_primary_button)));
        // A fresh open() reloads from the server, so this checks that the addition was stored and
        // not only shown.
        assertEquals("取消计划", text(open(), R.id.plan_detail_primary_button));

        // its seven days pass: the plan has ended, and its restart button starts it again
        backend.server.planStartedDaysEarlier("501", 7);
        // With the start moved back seven days, the seven-day plan has run out, so this load
        // reports it as expired.
        PlanDetailActivity ended = open();
        assertEquals("已过期", text(ended, R.id.plan_summary_status));
        pressOk(ended.findViewById(R.id.plan_detail_restart_button));
        // Pressing tv_left on the latest dialog confirms the restart, which the status turning to
        // 进行中 then shows.
        pressOk(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        // The same screen is polled, so it updates in place without being reopened.
        MainLooper.runUntil("the plan restarted", 10000, () -> "进行中".equals(text(ended, R.id.plan_summary_status)));

        PlanDetailActivity again = open();
        pressOk(again.findViewById(R.id.plan_detail_primary_button));
        // The test waits for a ConfirmDialog specifically, because getLatestDialog would otherwise
        // still return the restart dialog from earlier in the test.
        MainLooper.runUntil("the confirmation", 10000, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        pressOk(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        // Cancelling closes the screen, so the wait is on isFinishing rather than on a text.
        MainLooper.runUntil("the plan cancelled", 10000, again::isFinishing);
        assertEquals("添加计划", text(open(), R.id.plan_detail_primary_button));
    }

    /**
     * Builds a plain activity, routes the link from it, then builds the detail screen from the
     * Intent the router started; it returns only once the title shows, so callers see loaded data.
     */
    private static PlanDetailActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeTo(from, "fitness://com.dalsaria.health.fitness/plandetail?planId=501");
        Intent intent = shadowOf(from).getNextStartedActivity();
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class, intent).setup().get();
        MainLooper.runUntil("the plan", 10000, () -> "七日塑形".equals(text(detail, R.id.plan_summary_title)));
        return detail;
    }

    private static String text(Activity activity, int id) {
        // The cast throws if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
