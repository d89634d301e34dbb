/*
 * One plan entry in a list response. Through @SerializedName, Gson reads is_ai, course_vip,
 * type_id and type_name into camelCase properties, all kept as Strings; the other properties use
 * their own names as JSON keys.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AllPlansEntity(
    val id: String?,
    val title: String?,
    val desc: String?,
    val cover_pic: String?,
    val jumpConfig: JumpConfig?,
    @SerializedName(value = "is_ai") val isAI: String?, // 是否ai计划
    @SerializedName(value = "course_vip") val courseVip: String?,// 是否vip
    @SerializedName(value = "type_id") val contentTypeId: String?,
    @SerializedName(value = "type_name") val contentTypeName: String?
) : Serializable
