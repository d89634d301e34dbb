package com.dalsaria.health.fitness.ui.pay

import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.ServerTimeEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipTypeEntity
import com.dalsaria.mvparchitecture.view.MvpView

/**
 * Each load has a success and a failure callback. Only showServerTime may receive null from
 * PayPresenterImpl; a null list or price page is dropped there.
 */
interface PayView : MvpView {
    fun showVipTypes(types: MutableList<VipTypeEntity>)

    fun onVipTypesFailed()

    fun showVipPay(vipPay: VipPayEntity)

    fun onVipPayFailed()

    fun showServerTime(serverTime: ServerTimeEntity?)

    fun onServerTimeFailed()
}
