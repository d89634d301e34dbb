/*
 * Describes a VIP payment page: its background image, purchasable plans and contact URL, all
 * mapped from JSON keys by Gson.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.pay

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * typeId is var and unannotated, so callers can assign it after parsing.
 */
data class VipPayEntity(
    @SerializedName("page_bg")
    val pageBg: String?,
    @SerializedName("list")
    val vipList: List<VipPayListEntity>?,
    @SerializedName("contact_url")
    val contactUrl: String?,
    var typeId: Int//1老用户绿升级按钮、2老用户紫金升级按钮、3banner支付1开通、4银色升级按钮、5续费、6未开通用户
) : Serializable
