package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list_ai

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc description:Ai课程列表
 */
data class AIAllPlansEntity(
    //AI计划id
    @SerializedName("plan_id")
    val aiId: String?,
    //老Id
    @SerializedName("old_plan_id")
    val oldId: String?,
    @SerializedName("plan_name")
    val title: String?,
    @SerializedName("extend")
    val desc: String?,
    @SerializedName("img_url")
    val cover_pic: String?,
    //跳转连接
    @SerializedName("jump_link")
    val jumpLink: String?,
    //是否是AI计划
    @SerializedName("is_ai")
    val isAIPlan: Int,
    //内容类型
    @SerializedName("type_id")
    val contentTypeId: String?,
    @SerializedName("type_name")
    val contentTypeName: String?
) : Serializable
