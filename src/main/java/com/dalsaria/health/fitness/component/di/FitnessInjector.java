package com.dalsaria.health.fitness.component.di;

import com.dalsaria.health.fitness.ui.SplashActivity;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailActivity;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.LeradPlayVideoView;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import com.dalsaria.health.fitness.ui.pay.VipPayActivity;
import com.dalsaria.health.fitness.ui.pay.dialog.exchange.ExchangeDialog;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivity;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingActivity;
import com.dalsaria.health.fitness.ui.detail.training.TrainingActivity;
import com.dalsaria.health.fitness.ui.all_plan_list.AllPlanListActivity;
import com.dalsaria.health.fitness.ui.home.plan.MakePlanActivity;
import com.dalsaria.health.fitness.ui.home.plan.detail.PlanCommendDialog;
import com.dalsaria.health.fitness.ui.feedback.QuestionFeedbackActivity;
import com.dalsaria.health.fitness.ui.home.HomeActivity;
import com.dalsaria.health.fitness.ui.home.presenter.MineFragment;
import com.dalsaria.health.fitness.ui.home.rows.HomeTabFragment;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.myplan.MyPlanActivity;
import com.dalsaria.health.fitness.ui.home.allrecord.AllTrainRecordActivity;
import com.dalsaria.health.fitness.ui.home.collect.AllCollectActivity;
import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListActivity;

/**
 * Members-injection entry points, one per target type. Each call fills the injectable fields of
 * the given screen, dialog or view. A new target class needs its own method here, because a
 * supertype method would only fill the supertype's fields. Only the targets in the build are
 * declared; each other screen's method comes back with it (README, Notes).
 */
public interface FitnessInjector {

    void inject(SplashActivity target);

    void inject(PlayDetailActivity target);

    void inject(LeradPlayVideoView target);
    void inject(LoginActivity target);

    void inject(VipPayActivity target);

    void inject(ExchangeDialog target);
    void inject(AIThemeDetailActivity target);

    void inject(AITrainingActivity target);
    void inject(MakePlanActivity target);

    void inject(PlanCommendDialog target);

    void inject(AllPlanListActivity target);
    void inject(HomeActivity target);

    void inject(HomeTabFragment target);

    void inject(MineFragment target);

    void inject(QuestionFeedbackActivity target);

    void inject(ThemeDetailActivity target);

    void inject(PlanDetailActivity target);

    void inject(AIPlanDetailActivity target);

    void inject(MyPlanActivity target);

    void inject(AllTrainRecordActivity target);

    void inject(AllCollectActivity target);

    void inject(AllCourseListActivity target);
    void inject(TrainingActivity target);
}
