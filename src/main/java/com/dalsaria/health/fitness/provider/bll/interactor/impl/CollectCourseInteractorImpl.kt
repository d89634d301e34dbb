package com.dalsaria.health.fitness.provider.bll.interactor.impl

import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms
import com.dalsaria.health.fitness.provider.api.CollectApi
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseListData
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse
import com.dalsaria.health.fitness.provider.dal.net.http.response.collect.AllCollectCourseListResponse
import io.reactivex.n

class CollectCourseInteractorImpl : RxTransforms(), CollectApi {
    init {
        // Injection must run here, before any request uses xRequestCreator, or reading it throws
        // UninitializedPropertyAccessException.
        getComponent().inject(this)
    }

    /**
     * No initializer here: one would run after the init block and overwrite the injected value.
     */
    lateinit var xRequestCreator: UrlBuilder

    /**
     * Emits only the isBizSucceed(false) result, not the response body.
     */
    override fun addCollect(planId: String?, isAi: Int): n<Boolean> =
        xRequestCreator.buildUrl("/v16/saveCollectCourse")
            .apply {
                p()
                b("plan_id", planId)
                b("is_ai", isAi)
            }
            .a(BaseHttpResponse::class.java)
            .b(RxSchedulers.getNetScheduler())
            .a(RxTransforms.mapResponse { response ->
                response.isBizSucceed(false)
            })

    /**
     * Same request shape as addCollect; only the path differs.
     */
    override fun removeCollect(planId: String?, isAi: Int): n<Boolean> =
        xRequestCreator.buildUrl("/v16/delCollectCourse")
            .apply {
                p()
                b("plan_id", planId)
                b("is_ai", isAi)
            }
            .a(BaseHttpResponse::class.java)
            .b(RxSchedulers.getNetScheduler())
            .a(RxTransforms.mapResponse { response ->
                response.isBizSucceed(false)
            })

    /**
     * Emits only response.data; the paging arguments go straight to per_page and page.
     */
    override fun getCollectCourses(page: Int, perPage: Int): n<CollectCourseListData> =
        xRequestCreator.buildUrl("/v16/getCollectCourseList")
            .apply {
                a()
                b("per_page", perPage)
                b("page", page)
            }
            .a(AllCollectCourseListResponse::class.java)
            .b(RxSchedulers.getNetScheduler())
            .a(RxTransforms.mapResponse { response ->
                response.data
            })

    companion object
}
