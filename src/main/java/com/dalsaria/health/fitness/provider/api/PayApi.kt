package com.dalsaria.health.fitness.provider.api

import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.ServerTimeEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipTypeEntity

import io.reactivex.n

/**
 * Note：支付接口
 */
interface PayApi {
    fun getVipPay(
            vipTypeId: Int
    ): n<VipPayEntity>

    /**
     * This returns the bare BaseHttpResponse rather than an entity.
     */
    fun queryPayStatus(
            orderId: String
    ): n<BaseHttpResponse>

    fun getVipTypes(
    ): n<List<VipTypeEntity>>

    /**
     * timestamp is a String here, unlike the Long timestamps in AllListApi.
     */
    fun getServerTime(
        timestamp: String
    ): n<ServerTimeEntity>
}
