/*
 * Fetches paged plan and video lists and their tag filters from the app's list endpoints, and
 * reshapes the responses into the shared list entities that AllListApi returns. Every request is a
 * GET flagged with requestType "aijs". Each public method sets up a UrlBuilder request, runs it on
 * the network scheduler and passes the typed response through mapResponse to one of three private
 * builders. The builders only convert data, and the only shared state is the injected
 * xRequestCreator.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl

import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers
import com.dalsaria.health.fitness.provider.api.AllListApi
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterItemEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListPageEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansDataEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosDataEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list_ai.AIAllListFilterListEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig
import com.dalsaria.health.fitness.provider.dal.net.http.response.all_list_ai.AIAllListFilterResponse
import com.dalsaria.health.fitness.provider.dal.net.http.response.all_list_ai.AIAllPlansListResponse
import com.dalsaria.health.fitness.provider.dal.net.http.response.all_list_ai.AIAllVideosListResponse
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls
import io.reactivex.Observable
import kotlin.math.ceil

class AIAllListInteractorImpl : RxTransforms(), AllListApi {
    /**
     * Set by apiComponent.inject during init, because being lateinit, reading it before injection
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var xRequestCreator: UrlBuilder

    init {
        // Runs at construction, so every request method finds xRequestCreator already set.
        apiComponent.inject(this)
    }

    override fun getAllPlans(pageSize: Int, page: Long, tags: Map<String, String>): Observable<AllPlansDataEntity> {
        return xRequestCreator.buildUrl(ApiUrls.AppApi.planList).apply {
            get()
            // Joins the map's values with commas in key iteration order, with no comma after the
            // last key: {a→"3", b→"7"} gives "3,7". An empty map gives "", and tag_id is still
            // added.
            var tagIds = ""
            tags.keys.forEach {
                    // indexOf scans the key set on each pass, so position comes from iteration
                    // order and not from any stored index.
                    if (tags.keys.indexOf(it) < tags.keys.size - 1) {
                        tagIds = tagIds + tags[it] + ","
                    } else {
                        tagIds = tagIds + tags[it]
                    }
            }

            val logMessage = "requestPlanList tagIds:".plus(tagIds)
            addParameter("requestType","aijs")
            addParameter("tag_id",tagIds)
            addParameter("page_size",pageSize)
            addParameter("page",page)
        }.execute(AIAllPlansListResponse::class.java).subscribeOn(RxSchedulers.getNetScheduler()).compose(mapResponse { buildPlanData(it) })
    }

    /**
     * Video filters come from courseTag and plan filters from appPlanTag, and both go through the
     * same buildFilterList conversion.
     */
    override fun getVideoFilters(): Observable<List<AllListFilterEntity>> {
        return xRequestCreator.buildUrl(ApiUrls.AppApi.courseTag).apply {
            get()
            addParameter("requestType","aijs")
        }.execute(AIAllListFilterResponse::class.java).subscribeOn(RxSchedulers.getNetScheduler()).compose(mapResponse { buildFilterList(it.data) })

    }

    override fun getPlanFilters(): Observable<List<AllListFilterEntity>> {
        return xRequestCreator.buildUrl(ApiUrls.AppApi.appPlanTag).apply {
            get()
            addParameter("requestType","aijs")
        }.execute(AIAllListFilterResponse::class.java).subscribeOn(RxSchedulers.getNetScheduler()).compose(mapResponse { buildFilterList(it.data) })

    }

    /**
     * Uses the same request shape and tag joining as getAllPlans, but against courseList, with the
     * response converted by buildVideoData.
     */
    override fun getAllVideos(pageSize: Int, page: Long, tags: Map<String, String>): Observable<AllVideosDataEntity> {
        return xRequestCreator.buildUrl(ApiUrls.AppApi.courseList).apply {
            get()
            var tagIds = ""
            tags.keys.forEach {
                    if (tags.keys.indexOf(it) < tags.keys.size - 1) {
                        tagIds = tagIds + tags[it] + ","
                    } else {
                        tagIds = tagIds + tags[it]
                    }
            }

            val logMessage = "requestVideoList tagIds:".plus(tagIds)
            addParameter("requestType","aijs")
            addParameter("tag_id",tagIds)
            addParameter("page_size",pageSize)
            addParameter("page",page)
        }.execute(AIAllVideosListResponse::class.java).subscribeOn(RxSchedulers.getNetScheduler()).compose(mapResponse { buildVideoData(it) })
    }

    companion object

    /**
     * 构造筛选条件列表
     * */
    private fun buildFilterList(list: List<AIAllListFilterListEntity>?): List<AllListFilterEntity> {
        // A null or empty input list yields an empty result.
        val result = mutableListOf<AllListFilterEntity>()
        if (list != null && list.isNotEmpty()) {
            list.forEach {
                // Roots whose children list is null or empty are dropped, so the result can be
                // shorter than the input.
                if (it.children?.isNotEmpty() == true) {
                    val itemList = mutableListOf<AllListFilterItemEntity>().apply {
                        // Each kept root gets a leading item whose id is the root tag id itself,
                        // placed ahead of its children.
                        add(AllListFilterItemEntity(it.filterRootTagId, "全部"))
                        it.children.forEach {
                            // Child ids join parent and child tag ids with an underscore, so
                            // parent 5 and child 12 give "5_12". The leading "" makes the
                            // expression string concatenation.
                            add(AllListFilterItemEntity(""+it.filterParentId+"_"+it.filterChildTagId, it.filterChildTagName))
                        }
                    }
                    result.add(AllListFilterEntity(it.filterRootName, it.filterRootTagId,itemList))
                }
            }
        }
        return result
    }


    /**
     * 构造视频列表
     * */
    private fun buildVideoData(response: AIAllVideosListResponse): AllVideosDataEntity {
        // Total pages is total divided by page size, rounded up: total 45 with pageSize 20 gives
        // ceil(2.25) = 3. A pageSize of 0 makes the division Infinity (NaN if total is also 0),
        // which toLong turns into Long.MAX_VALUE (or 0).
        val pageInfo = AllListPageEntity(response.meta.total.toLong(), 0L, response.meta.pageSize.toLong(), response.meta.page.toLong(), ceil(response.meta.total.toDouble() / response.meta.pageSize).toLong())
        //data null
        val data = mutableListOf<AllVideosEntity>()
        if (response.data?.isNotEmpty() == true) {
            response.data?.forEach {
                var jumpLink: JumpConfig? = null
                var videId: String? = ""
                // isAIVideo picks where the id comes from: 1 uses aiId, 0 uses oldId, and any
                // other value leaves the id as an empty string. The flag itself is also passed on
                // as text.
                if (it.isAIVideo == 1) {
                    videId = it.aiId
                } else if (it.isAIVideo == 0) {
                    videId = it.oldId
                }
                // A JumpConfig with type fixed at 1 is built only when jumpLink is non-empty;
                // otherwise the entity gets null.
                if (!it.jumpLink.isNullOrEmpty()) {
                    jumpLink = JumpConfig()
                    jumpLink?.type = 1
                    jumpLink?.link = it.jumpLink
                }
                data.add(AllVideosEntity(videId, it.title, it.desc, it.cover_pic, jumpLink, "${it.isAIVideo}", it.course_vip, it.contentTypeId, it.contentTypeName,it.source))
            }
        }

        return AllVideosDataEntity(data, pageInfo)
    }

    private fun buildPlanData(response: AIAllPlansListResponse): AllPlansDataEntity {
        // Page info is derived exactly as in buildVideoData, including the pageSize 0 case.
        val pageInfo = AllListPageEntity(response.meta.total.toLong(), 0L, response.meta.pageSize.toLong(), response.meta.page.toLong(), ceil(response.meta.total.toDouble() / response.meta.pageSize).toLong())
        //data null
        val data = mutableListOf<AllPlansEntity>()
        if (response.data?.isNotEmpty() == true) {
            response.data?.forEach {
                var jumpLink: JumpConfig? = null
                var planId: String? = ""
                // Makes the same id choice as for videos, keyed on isAIPlan. Unlike videos, no
                // source is passed and the seventh argument is an empty string.
                if (it.isAIPlan == 1) {
                    planId = it.aiId
                } else if (it.isAIPlan == 0) {
                    planId = it.oldId
                }
                if (!it.jumpLink.isNullOrEmpty()) {
                    jumpLink = JumpConfig()
                    jumpLink?.type = 1
                    jumpLink?.link = it.jumpLink
                }
                data.add(AllPlansEntity(planId, it.title, it.desc, it.cover_pic, jumpLink, "${it.isAIPlan}", "", it.contentTypeId, it.contentTypeName))
            }
        }

        return AllPlansDataEntity(data, pageInfo)
    }

}
