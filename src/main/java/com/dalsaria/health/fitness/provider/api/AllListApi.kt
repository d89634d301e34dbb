/*
 * Declares the reactive calls for the all-list pages: paged video and plan lists filtered by tag
 * maps, and the filter options for each list.
 */
package com.dalsaria.health.fitness.provider.api

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansDataEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosDataEntity

import io.reactivex.Observable

/**
 * Note：全部页面接口
 */
interface AllListApi {

    /**
     * Videos and plans both take a page size, a page and a map of tags.
     */
    fun getAllVideos(
        pageSize: Int,
        page: Long,
        tags: Map<String, String>
    ): Observable<AllVideosDataEntity>

    /**
     * Same parameters as getAllVideos. Page is a Long here, unlike the Int page in CollectApi.
     */
    fun getAllPlans(
        pageSize: Int,
        page: Long,
        tags: Map<String, String>
    ): Observable<AllPlansDataEntity>

    fun getVideoFilters(): Observable<List<AllListFilterEntity>>

    fun getPlanFilters(): Observable<List<AllListFilterEntity>>
}
