/*
 * Declares reactive calls to add or remove a course from the collection, each emitting a Boolean,
 * and to fetch collected courses page by page.
 */
package com.dalsaria.health.fitness.provider.api

import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseListData

import io.reactivex.Observable

/**
 * Note：收藏接口
 */
interface CollectApi {

    fun addCollect(
        courseId: String,
        courseType: Int
    ): Observable<Boolean>

    fun removeCollect(
        courseId: String,
        courseType: Int
    ): Observable<Boolean>

    fun getCollectCourses(
        page: Int,
        pageSize: Int
    ): Observable<CollectCourseListData>
}
