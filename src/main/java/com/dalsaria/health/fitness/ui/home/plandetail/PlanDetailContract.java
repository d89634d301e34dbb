package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.mvparchitecture.presenter.Presenter;

/**
 * The plan detail's requests: the plan with its courses, and adding, restarting and cancelling it.
 */
interface PlanDetailContract extends Presenter {

    void loadPlanDetail(String planCode);

    void restartPlan(String code);

    void cancelPlan(String code);

    void joinPlan(String code, boolean showHint);
}
