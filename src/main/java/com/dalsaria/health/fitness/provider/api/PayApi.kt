/*
 * Declares reactive payment calls: fetch pay details for a VIP type, query an order's status, list
 * VIP types and query the server time.
 */
package com.dalsaria.health.fitness.provider.api

import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.ServerTimeEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipTypeEntity

import io.reactivex.Observable

/**
 * Note：支付接口
 */
interface PayApi {
    fun getVipPay(
            vipTypeId: Int
    ): Observable<VipPayEntity>

    fun queryPayStatus(
            orderId: String
    ): Observable<BaseHttpResponse>

    fun getVipTypes(
    ): Observable<List<VipTypeEntity>>

    /**
     * Takes the timestamp as a String rather than as a number.
     */
    fun getServerTime(
        timestamp: String
    ): Observable<ServerTimeEntity>
}
