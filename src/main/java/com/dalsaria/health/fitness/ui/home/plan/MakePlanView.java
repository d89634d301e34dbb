/*
 * Callbacks through which MakePlanPresenter2 reports loaded questions, load errors, the
 * recommended plan, AI plan start results and failed submissions to the questionnaire screen.
 */
package com.dalsaria.health.fitness.ui.home.plan;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlan;
import com.dalsaria.health.fitness.ui.home.plan.vm.QuestionVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.List;

/**
 * Function: {制作计划视图接口}
 */

public interface MakePlanView extends Viewer {
    /**
     * Drops the last stored answer after a submission error.
     */
    void onRemoveAnswer();

    void onAddPlanFailed();

    void onAiPlanStarted(AIStartPlanResponse responseBase);

    void onPlanDetailLoaded(MakePlan plan);

    void onQuestionsLoaded(List<QuestionVM> answers);

    void onLoadError();
}
