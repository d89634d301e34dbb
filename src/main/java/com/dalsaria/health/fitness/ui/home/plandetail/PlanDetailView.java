/*
 * Callbacks PlanDetailActivity implements to show a plan's header, its course list and the results
 * of joining, restarting and removing it.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.PlanInfo;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.CourseInfoVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.List;

interface PlanDetailView extends Viewer {

    /**
     * 计划详情加载完成
     *
     * @param planInfo 计划数据
     */
    void onPlanInfoLoaded(PlanInfo planInfo);

    /**
     * 计划下所有课程加载完成
     *
     * @param courses 计划课程
     */
    void showCourses(List<CourseInfoVM> courses);

    /**
     * 计划添加成功
     *
     * @param needHint 是否需要提醒
     */
    void onPlanAdded(boolean needHint);

    /**
     * 计划重启成功
     */
    void onRestarted();

    /**
     * 计划删除完成
     */
    void onPlanRemoved();

    /**
     * PlanDetailActivity answers by calling showNoData(1, "").
     */
    void showError();
}
