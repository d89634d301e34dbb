/*
 * Calls the VIP endpoints for pay options, code-based pay status, VIP types and server time, and
 * each call returns an Observable subscribed on the network scheduler. getVipPay and getVipTypes
 * unwrap their response's data through mapResponse. queryPayStatus passes the whole
 * BaseHttpResponse through unchanged. getServerTime unwraps data with a plain map instead.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl

import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers
import com.dalsaria.health.fitness.provider.api.PayApi
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.ServerTimeEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.ServerTimeResponse
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipPayResponse
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipTypeEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipTypeResponse
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder
import io.reactivex.Observable

class VipInteractorImpl : RxTransforms(), PayApi {
    /**
     * Filled by apiComponent.inject in init, before any method can build a request.
     */
    lateinit var xRequestCreator: UrlBuilder

    init {
        apiComponent.inject(this)
    }

    override fun getVipPay(navId: Int): Observable<VipPayEntity> =
        xRequestCreator.buildUrl("/v15/vip").apply {
            get()
            addParameter("nav_id", navId)
        }.execute(VipPayResponse::class.java)
            .subscribeOn(RxSchedulers.getNetScheduler()).compose(mapResponse(VipPayResponse::data))

    /**
     * This is a POST carrying the code. compose { it } returns the stream as it is, so callers get
     * the raw BaseHttpResponse rather than an unwrapped data field.
     */
    override fun queryPayStatus(code: String): Observable<BaseHttpResponse> =
        xRequestCreator.buildUrl("/v15/vip_code").apply {
            post()
            addParameter("code", code)
        }.execute(BaseHttpResponse::class.java)
            .subscribeOn(RxSchedulers.getNetScheduler())
            .compose { it }

    override fun getVipTypes(): Observable<List<VipTypeEntity>> =
        xRequestCreator.buildUrl("/v15/vip_nav").apply {
            get()
        }.execute(VipTypeResponse::class.java)
            .subscribeOn(RxSchedulers.getNetScheduler())
            .compose(mapResponse(VipTypeResponse::data))

    /**
     * Unlike the other calls, this builds from an absolute address with appKey placed directly in
     * its query string. It also sets isAIBridge and unwraps data with map rather than mapResponse.
     */
    override fun getServerTime(appKey:String): Observable<ServerTimeEntity> =
        xRequestCreator.buildUrl("https://time.example/timestamp?appkey=$appKey").apply {
            post()
            isAIBridge = true
        }.execute(ServerTimeResponse::class.java)
            .subscribeOn(RxSchedulers.getNetScheduler())
            .map(ServerTimeResponse::data)

}
