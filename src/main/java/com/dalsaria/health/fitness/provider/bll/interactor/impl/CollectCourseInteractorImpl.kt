/*
 * Wraps three collect-course endpoints as Rx Observables. Each method builds a request from a path
 * through the injected UrlBuilder, adds parameters, executes it against a response class,
 * subscribes on the network scheduler and converts the parsed response with
 * RxTransforms.mapResponse. Add and remove emit isBizSucceed(false); the list call emits the
 * response's data.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl

import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms
import com.dalsaria.health.fitness.provider.api.CollectApi
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseListData
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse
import com.dalsaria.health.fitness.provider.dal.net.http.response.collect.AllCollectCourseListResponse
import io.reactivex.Observable

class CollectCourseInteractorImpl : RxTransforms(), CollectApi {
    init {
        // Runs in the constructor, so the lateinit builder is expected to be set before any method
        // reads it; reading it unset throws UninitializedPropertyAccessException.
        apiComponent.inject(this)
    }

    lateinit var xRequestCreator: UrlBuilder

    /**
     * POSTs plan_id and is_ai, then emits the Boolean from isBizSucceed(false) on the parsed
     * BaseHttpResponse.
     */
    override fun addCollect(planId: String, isAi: Int): Observable<Boolean> =
        xRequestCreator.buildUrl("/v16/saveCollectCourse")
            .apply {
                post()
                addParameter("plan_id", planId)
                addParameter("is_ai", isAi)
            }
            .execute(BaseHttpResponse::class.java)
            .subscribeOn(RxSchedulers.getNetScheduler())
            .compose(RxTransforms.mapResponse { response ->
                response.isBizSucceed(false)
            })

    /**
     * Same request shape as addCollect; only the path differs.
     */
    override fun removeCollect(planId: String, isAi: Int): Observable<Boolean> =
        xRequestCreator.buildUrl("/v16/delCollectCourse")
            .apply {
                post()
                addParameter("plan_id", planId)
                addParameter("is_ai", isAi)
            }
            .execute(BaseHttpResponse::class.java)
            .subscribeOn(RxSchedulers.getNetScheduler())
            .compose(RxTransforms.mapResponse { response ->
                response.isBizSucceed(false)
            })

    /**
     * GET paged by page and per_page; emits only the data payload.
     */
    override fun getCollectCourses(page: Int, perPage: Int): Observable<CollectCourseListData> =
        xRequestCreator.buildUrl("/v16/getCollectCourseList")
            .apply {
                get()
                addParameter("per_page", perPage)
                addParameter("page", page)
            }
            .execute(AllCollectCourseListResponse::class.java)
            .subscribeOn(RxSchedulers.getNetScheduler())
            .compose(RxTransforms.mapResponse { response ->
                response.data
            })

    companion object
}
