package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlan;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;

import io.reactivex.n;

import java.util.HashMap;

/**
 * AI 计划生成服务
 */
public interface MakePlanService {
    /**
     * 获取计划信息
     */
    n<MakePlan> createPlan(HashMap<String, String> map);

    /**
     * 获取计划问题相关信息
     */
    n<MakePlanQuestion> fetchPlanQuestions();

    /**
     * 开始计划
     */
    n<AIStartPlanResponse> startAiPlanById(String id);

    /**
     * 获取计划问题
     */
    n<MakePlanQuestion> fetchMakePlanQuestions();

    /**
     * 获取定制计划详情
     */
    n<MakePlan> fetchMakePlanById(String planId);
}
