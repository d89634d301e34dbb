/*
 * Declares one call that fetches plans for a given page and size as an Observable of
 * MyPlanResponse.MyPlanData.
 */
package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;

import io.reactivex.Observable;

/**
 * 计划相关的接口
 */
public interface MyPlanService {

    Observable<MyPlanResponse.MyPlanData> fetchMyPlans(int page, int size);

}
