/*
 * Describes one VIP plan with its current and old price, a description, a tag image and a payment
 * URL.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.pay

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a nullable String, so an absent JSON key leaves it null.
 */
data class VipPayListEntity(
    val id: String?,
    @SerializedName("price")
    val curPrice: String?,
    @SerializedName("oldprice")
    val oldPrice: String?,
    @SerializedName("title_desc")
    val titleDesc: String?,
    @SerializedName("tag_pic")
    val desPic: String?,
    @SerializedName("pay_url")
    val payUrl: String?
) : Serializable
