package com.dalsaria.health.fitness.ui.home.plandetail;

import static com.dalsaria.health.fitness.MainLooper.pressOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The AI plan detail from "/aiplandetail?planId=": the stand-in's three-day plan 201 started, its
 * days (today's course open, the later days' locked), a day's course opened, the ended plan
 * rejoined and the plan removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class AIPlanDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aUserStartsThePlanOpensTodaysCourseRejoinsTheEndedPlanAndRemovesIt() {
        // a TV: the remote's keys move the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        backend.signIn("sdk-ai-plan");
        AIPlanDetailActivity detail = open();
        assertEquals("加入我的计划", text(detail, R.id.action_button));
        // on the screen above the days: UP from the first day's card reaches the button
        View window = detail.getWindow().getDecorView();
        window.getViewRootImpl().windowFocusChanged(true);
        MainLooper.runUntil("the first card", 10000, () -> window.findFocus() != null && window.findFocus().getId() == R.id.course_plan_card);
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        MainLooper.runFor(100);
        assertEquals(R.id.action_button, window.findFocus().getId());
        pressOk(detail.findViewById(R.id.action_button));
        MainLooper.runUntil("the plan started", 10000, () -> "进行中".equals(text(detail, R.id.status)));
        assertEquals("移出我的计划", text(detail, R.id.action_button));

        RecyclerView days = detail.findViewById(R.id.course_list);
        MainLooper.runUntil("the days", 10000, () -> days.getChildCount() > 1);
        assertEquals("未完成", text(days.getChildAt(0), R.id.tag_text));
        assertEquals("未开启", text(days.getChildAt(1), R.id.tag_text));
        pressOk(days.getChildAt(0).findViewById(R.id.course_plan_card));
        Intent course = shadowOf(detail).getNextStartedActivity();
        assertEquals(AIThemeDetailActivity.class.getName(), course.getComponent().getClassName());

        // the days pass: the plan ends, and its rejoin button rejoins it from the first day
        backend.server.planStartedDaysEarlier("201", 5);
        AIPlanDetailActivity ended = open();
        assertEquals("已过期", text(ended, R.id.status));
        assertEquals("重新加入", text(ended, R.id.secondary_button));
        pressOk(ended.findViewById(R.id.secondary_button));
        // its dialog's buttons by the keys: the focused one reads white on blue, the other dark
        Dialog rejoin = ShadowDialog.getLatestDialog();
        MainLooper.press(rejoin.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
        TextView left = rejoin.findViewById(R.id.tv_left);
        TextView right = rejoin.findViewById(R.id.tv_right);
        assertTrue(right.isFocused());
        assertEquals(0xffffffff, right.getCurrentTextColor());
        assertEquals(0xff333333, left.getCurrentTextColor());
        pressOk(rejoin.findViewById(R.id.tv_left));
        MainLooper.runUntil("the plan rejoined", 10000, () -> "进行中".equals(text(ended, R.id.status)));

        // removed from the user's plans: the detail closes, and the plan can be added again
        pressOk(ended.findViewById(R.id.action_button));
        pressOk(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        MainLooper.runUntil("the plan removed", 10000, ended::isFinishing);
        assertEquals("加入我的计划", text(open(), R.id.action_button));
    }

    private static AIPlanDetailActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeTo(from, "fitness://com.dalsaria.health.fitness/aiplandetail?planId=201");
        Intent intent = shadowOf(from).getNextStartedActivity();
        AIPlanDetailActivity detail = Robolectric.buildActivity(AIPlanDetailActivity.class, intent).setup().get();
        MainLooper.runUntil("the plan", 10000, () -> "三日入门计划".equals(text(detail.findViewById(R.id.content), R.id.plan_name)));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
