package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.PlanInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse;
import com.dalsaria.health.fitness.provider.plan.model.PlanDayEntry;

import io.reactivex.Observable;

import java.util.List;

/**
 * 计划相关的接口
 */
public interface PlanService {

    Observable<PlanInfo> fetchPlan(String planCode);

    Observable<Integer> removePlan(String planCode);

    Observable<Integer> restartAiPlan(String userPlanId);

    Observable<Integer> restartPlan(String planCode);

    /**
     * Typed Observable<Void>, so callers learn the outcome from completion or error, not from an item.
     */
    Observable<Void> addPlan(String planCode);

    /**
     * The only method returning a plain List instead of an n stream. It builds entries from plan
     * items the caller already holds.
     */
    List<PlanDayEntry> buildPlanItems(List<PlanInfo.ItemsBean> planInfoItems);

    Observable<Integer> cancelAiPlan(String userPlanId);

    Observable<AIPlanDetailResponse.AIPlanDetailInfo> fetchPlanDetail(String plancode, String dayCode);

    /**
     * 开始 AI 计划
     *
     * @param id 计划 id
     * @return AIStartPlanResponse
     */
    Observable<AIStartPlanResponse> startAiPlan(String id);
}
