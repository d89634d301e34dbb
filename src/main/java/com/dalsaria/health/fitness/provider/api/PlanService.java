package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.PlanInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse;
import com.dalsaria.health.fitness.provider.plan.model.PlanDayEntry;

import io.reactivex.n;

import java.util.List;

/**
 * 计划相关的接口
 */
public interface PlanService {

    n<PlanInfo> fetchPlan(String planCode);

    n<Integer> fetchPlanStats(String planCode);

    n<Integer> fetchPlanProgress(String planCode);

    n<Integer> unlockPlan(String planCode);

    /**
     * Typed n<Void>, so callers learn the outcome from completion or error, not from an item.
     */
    n<Void> deletePlan(String planCode);

    /**
     * The only method returning a plain List instead of an n stream. It builds entries from plan
     * items the caller already holds.
     */
    List<PlanDayEntry> buildPlanItems(List<PlanInfo.ItemsBean> planInfoItems);

    n<Integer> fetchPlanDayStatus(String planCode);

    n<AIPlanDetailResponse.AIPlanDetailInfo> fetchPlanDetail(String plancode, String dayCode);

    /**
     * 开始 AI 计划
     *
     * @param id 计划 id
     * @return AIStartPlanResponse
     */
    n<AIStartPlanResponse> startAiPlan(String id);
}
