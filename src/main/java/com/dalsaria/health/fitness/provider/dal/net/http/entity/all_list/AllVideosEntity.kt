package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc description:课程列表
 */
data class AllVideosEntity(
    val id: String?,
    val title: String?,
    val desc: String?,
    val cover_pic: String?,
    val jumpConfig: JumpConfig?,
    //是否是AI
    @SerializedName("is_ai")
    val isAI: String?,
    //是否是VIP
    @SerializedName("course_vip")
    val courseVip: String?,
    //内容类型
    @SerializedName("type_id")
    val contentTypeId: String?,
    @SerializedName("type_name")
    val contentTypeName: String?,
    //内容来源
    @SerializedName("source")
    val contentSource: String?
) : Serializable
