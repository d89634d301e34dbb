/*
 * Callbacks through which AIPlanDetailPresenter drives the AI plan screen.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.AICourseInfoVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.List;

interface AIPlanDetailView extends Viewer {

    /**
     * 计划详情加载完成
     *
     * @param planInfo 计划数据
     */
    void onPlanDetailLoaded(AIPlanDetailResponse.AIPlanDetailInfo planInfo);

    /**
     * AI计划添加成功
     *
     * @param info       开始计划的返回数据
     * @param showTip 是否显示计划已开始的提示
     */
    void onPlanStarted(AIStartPlanResponse info, boolean showTip);

    /**
     * Receives one view model per day row built from the loaded plan, after onPlanDetailLoaded.
     */
    void showCourses(List<AICourseInfoVM> courses);

    /**
     * Called when the rejoinPlan request returns 200.
     */
    void onPlanAdded();
    /**
     * Called when fetching the plan detail fails.
     */
    void showEmpty();

    /**
     * Called when the removePlan request returns 200.
     */
    void onPlanDeleted();
}
