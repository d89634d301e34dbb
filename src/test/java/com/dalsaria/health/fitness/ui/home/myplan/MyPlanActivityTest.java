/*
 * Starts plan 201 for a signed-in user, opens My plans, and checks its card, the card's progress
 * after a training, and its deletion. Position 0 of the list is the header card and the plan is at
 * 1, so a count of 2 means one plan and 1 means none. Progress is refreshed through the
 * application's shared plan data and a MyPlanChangeEvent. Deletion is MENU on the focused card and
 * then OK, and it is checked on the server too.
 */
package com.dalsaria.health.fitness.ui.home.myplan;

import static com.dalsaria.health.fitness.MainLooper.pressOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.bll.interactor.event.MyPlanChangeEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivityTest;
import com.dalsaria.health.fitness.ui.home.common.view.MyPlanItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My plans: the user's started plan listed after the header card, its progress as it changes, and
 * deleted with MENU then OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MyPlanActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theUsersPlanIsListedAndDeleted() {
        backend.signIn("sdk-my-plans");
        // The returned user plan id ties the training below to this plan.
        String userPlanId = new InteractorModule().providePlanService().startAiPlan("201").blockingFirst().getInfo().getUserPlanId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyPlanActivity.start(from);
        MyPlanActivity plans = Robolectric.buildActivity(MyPlanActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = plans.findViewById(R.id.my_plan_recyclerview);
        MainLooper.runUntil("the plan", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The adapter can hold the plan before its card is laid out, so the view at position 1 is
        // awaited as well.
        MainLooper.runUntil("the plan card", 10000, () -> list.getLayoutManager().findViewByPosition(1) instanceof MyPlanItemView);

        assertTrue(AIThemeDetailActivityTest.texts(list.getLayoutManager().findViewByPosition(1)).contains("完成 0/5"));

        // today's course trained: the plans reload as Home reloads them, and the card shows it
        new InteractorModule().provideAiThemeService().submitAiThemeRecord(userPlanId, "1", "101", "0", "1", 60, 10).blockingFirst();
        // The fresh plans are stored in the shared field before the event is posted, so the reload
        // the event starts finds the new progress there.
        FitnessApplication.getInstance().myPlanData = new InteractorModule().provideMyPlanService().fetchMyPlans(1, 18).blockingFirst();
        EventBus.getInstance().post(new MyPlanChangeEvent(2));
        MainLooper.runUntil("the new progress", 10000,
                () -> AIThemeDetailActivityTest.texts(list.getLayoutManager().findViewByPosition(1)).contains("完成 1/5"));

        View card = list.getLayoutManager().findViewByPosition(1);
        // MENU goes to the focused card, so the card takes the focus and the looper runs before
        // the key is sent.
        card.requestFocus();
        MainLooper.runFor(300);
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        MainLooper.runFor(300);
        // OK on the same card after MENU confirms the deletion.
        pressOk(list.getLayoutManager().findViewByPosition(1));
        MainLooper.runUntil("the plan deleted", 10000, () -> list.getAdapter().getItemCount() == 1);
        // Page 1 with 18 per page comes back empty, so the plan was deleted on the server and not
        // just removed from the list.
        assertEquals(0, new InteractorModule().provideMyPlanService().fetchMyPlans(1, 18).blockingFirst().getList().size());
    }
}
