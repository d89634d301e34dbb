package com.dalsaria.health.fitness.component.di;

import com.dalsaria.health.fitness.ui.SplashActivity;
import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListActivity;
import com.dalsaria.health.fitness.ui.all_plan_list.AllPlanListActivity;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailActivity;
import com.dalsaria.health.fitness.ui.detail.training.TrainingActivity;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailActivity;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivity;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingActivity;
import com.dalsaria.health.fitness.ui.feedback.FeedbackFormActivity;
import com.dalsaria.health.fitness.ui.home.HomeActivity;
import com.dalsaria.health.fitness.ui.home.allrecord.AllTrainRecordActivity;
import com.dalsaria.health.fitness.ui.home.collect.AllCollectActivity;
import com.dalsaria.health.fitness.ui.home.myplan.MyPlanActivity;
import com.dalsaria.health.fitness.ui.home.presenter.MineFragment;
import com.dalsaria.health.fitness.ui.home.plan.MakePlanActivity;
import com.dalsaria.health.fitness.ui.home.plan.detail.PlanCommendDialog;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.rows.HomeTabFragment;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import com.dalsaria.health.fitness.ui.pay.VipPayActivity;
import com.dalsaria.health.fitness.ui.pay.dialog.exchange.ExchangeDialog;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.LeradPlayVideoView;

/**
 * Members-injection entry points, one per target type. Each call fills the injectable fields of
 * the given screen, dialog or view. A new target class needs its own method here, because a
 * supertype method would only fill the supertype's fields.
 */
public interface FitnessInjector {

    void injectSplash(SplashActivity target);

    void injectAllCourseList(AllCourseListActivity target);

    void injectAllPlanList(AllPlanListActivity target);

    void injectThemeDetail(ThemeDetailActivity target);

    void injectTraining(TrainingActivity target);

    void injectPlayDetail(PlayDetailActivity target);

    void injectAIThemeDetail(AIThemeDetailActivity target);

    void injectAITraining(AITrainingActivity target);

    void injectFeedback(FeedbackFormActivity target);

    void injectHome(HomeActivity target);

    void injectAllTrainRecord(AllTrainRecordActivity target);

    void injectAllCollect(AllCollectActivity target);

    void injectMyPlan(MyPlanActivity target);

    void injectHomeTab(HomeTabFragment target);

    void injectMine(MineFragment target);

    void injectMakePlan(MakePlanActivity target);

    void injectPlanCommend(PlanCommendDialog target);

    void injectAIPlanDetail(AIPlanDetailActivity target);

    void injectPlanDetail(PlanDetailActivity target);

    void injectLogin(LoginActivity target);

    void injectVipPay(VipPayActivity target);

    void injectExchangeDialog(ExchangeDialog target);

    void injectLeradPlayVideo(LeradPlayVideoView target);
}
