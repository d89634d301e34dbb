package com.dalsaria.health.fitness.provider.dal.net.http.entity.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *
 *ai健身首页返回tab信息
 *
 */
data class AIHomeTabItemEntity(
    val id: Int,//自增ID,页面ID
    @SerializedName("layout_id")
    val aiId: Int,//布局id
    @SerializedName("name")
    val title: String?,//名字
    @SerializedName("background_img")
    val background: String?,//背景图，侧边栏用
    @SerializedName("is_old")
    val isOld: Int,//是否老兵用户  首页顶部logo用  1、老兵 0、不是
    @SerializedName("jump_link")
    val jumpLink: String?,//会员跳转
    @SerializedName("jump_type")
    val jumpType: Int,//是否会员才能使用，1、是会员可用 0、全部可用
    val selected: Int,//是否选中 1、选中 0、未选中
    val is_config: Int//数据是否配置过 -1、未配置 1、已配置
) : Serializable
