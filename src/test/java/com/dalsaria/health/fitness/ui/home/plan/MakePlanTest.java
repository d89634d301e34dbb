package com.dalsaria.health.fitness.ui.home.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalsaria.health.fitness.MainLooper.pressOk;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.bll.interactor.event.MyPlanChangeEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.home.plan.detail.PlanCommendDialog;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivity;
import com.dalsaria.health.fitness.ui.login.SignIn;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Making a plan from "/makeplan": the choice of AI or manual, the stand-in's questions answered
 * one by one, the recommended plan in PlanCommendDialog, and the login the last answer needs,
 * done on the QR page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MakePlanTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aSignedInUserAnswersTheAiQuestionsAndStartsTheRecommendedPlan() {
        backend.signIn("sdk-plan");
        List<Integer> planChanges = new ArrayList<>();
        EventBus.getInstance().register(MyPlanChangeEvent.class).getProcessor()
                .subscribe(event -> planChanges.add(event.getEventType()));
        MakePlanActivity makePlan = openMakePlan(R.id.choose_ai_iv);
        answerAll(makePlan, 2);

        MainLooper.runUntil("the recommended plan", 10000, () -> ShadowDialog.getLatestDialog() instanceof PlanCommendDialog);
        PlanCommendDialog dialog = (PlanCommendDialog) ShadowDialog.getLatestDialog();
        // the first answers: the goal 减脂 (tag 41) and no training yet
        assertEquals("三日入门计划", text(dialog.findViewById(R.id.tv_plan_title)));
        assertEquals("加入计划", text(dialog.findViewById(R.id.tv_action)));
        pressOk(dialog.findViewById(R.id.tv_action));
        MainLooper.runUntil("the AI plan started", 10000, makePlan::isFinishing);
        // Home is asked to reload the user's plans (a Home left by another test answers with type 2)
        assertEquals(1, (int) planChanges.get(0));
        // the started plan is the user's now
        assertEquals("201", new InteractorModule().provideMyPlanService().fetchMyPlans(1, 18).blockingFirst()
                .getList().get(0).getPlanId());
    }

    @Test
    public void theLastAnswerWaitsForTheLoginOnTheQrPageThenRecommendsThePlan() throws Exception {
        SignIn.startProgram();
        MakePlanActivity makePlan = openMakePlan(R.id.choose_manu_iv);
        answerAll(makePlan, 1);
        // (another test's pay screen may toast its socket error meanwhile)
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertTrue(makePlan.answers.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PlanCommendDialog);

        // the QR page stays while this screen shows its loading; the user signs in there
        SignIn.signIn(makePlan);
        MainLooper.runUntil("the recommended plan", 10000, () -> ShadowDialog.getLatestDialog() instanceof PlanCommendDialog);
        PlanCommendDialog dialog = (PlanCommendDialog) ShadowDialog.getLatestDialog();
        assertEquals("七日塑形", text(dialog.findViewById(R.id.tv_plan_title)));
        pressOk(dialog.findViewById(R.id.tv_action));
        Intent detail = shadowOf(makePlan).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("planId"));
        // the detail adds the plan: it is among the user's plans then
        Robolectric.buildActivity(PlanDetailActivity.class, detail).setup();
        MainLooper.runUntil("the plan added", 10000, () -> new InteractorModule().provideMyPlanService().fetchMyPlans(1, 18)
                .blockingFirst().getList().stream().anyMatch(plan -> "501".equals(plan.getOldPlanId())));
    }

    /** The deep link opens the choice; choosing starts the questions in that mode. */
    private MakePlanActivity openMakePlan(int choice) {
        // routed from a screen, as Home routes its links
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeTo(from, "fitness://com.dalsaria.health.fitness/makeplan");
        Intent choose = shadowOf(from).getNextStartedActivity();
        ChooseToMakePlanActivity chooser = Robolectric.buildActivity(ChooseToMakePlanActivity.class, choose).setup().get();
        chooser.findViewById(choice).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(choice == R.id.choose_ai_iv, next.getBooleanExtra("is_ai_mode", false));
        return Robolectric.buildActivity(MakePlanActivity.class, next).setup().get();
    }

    /** Picks the first answer of each of the questions. */
    private static void answerAll(MakePlanActivity makePlan, int questions) {
        RecyclerView answers = makePlan.findViewById(R.id.make_plan_answer_recycler);
        for (int i = 0; i < questions; i++) {
            int answered = i;
            MainLooper.runUntil("question " + (i + 1), 10000,
                    () -> answers.getChildCount() > 0 && makePlan.answers.size() == answered && makePlan.currentQuestionKey != null);
            pressOk(answers.getChildAt(0).findViewById(R.id.tv_answer));
        }
    }

    private static String text(android.view.View view) {
        return ((android.widget.TextView) view).getText().toString();
    }
}
