package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlan;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * AI 计划生成服务
 */
public interface MakePlanService {
    /**
     * 获取计划信息
     */
    Observable<MakePlan> createPlan(HashMap<String, String> map);

    /**
     * 获取计划问题相关信息
     */
    Observable<MakePlanQuestion> fetchPlanQuestions();

    /**
     * 开始计划
     */
    Observable<AIStartPlanResponse> startAiPlanById(String id);

    /**
     * 获取计划问题
     */
    Observable<MakePlanQuestion> fetchMakePlanQuestions();

    /**
     * 按标签生成 AI 计划
     */
    Observable<MakePlan> createAiPlan(String tagId);
}
