/*
 * Describes one user plan as a Serializable data class; most fields default to empty strings or
 * zero when not given.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.myplan

import java.io.Serializable

/**
 * is_ai and course_vip have no defaults, so every constructor call must pass them, though null is
 * allowed. is_ai, type and isDeleteStatus are var, so they can change after creation, and as data
 * class properties they take part in equals and hashCode.
 */
data class MyPlanDataBean(
        val user_plan_id: String? = "",       //用户计划id
        val plan_id: String? = "",            //方案id
        val old_plan_id: String? = "",        //老方案
        val plan_name: String? = "",          //方案名（标题
        val img_url: String? = "",            //方案的图片
        val degree: String? = "",             //难度
        val total_day: Int = 0,               //天数
        val total_course: Int = 0,            //训练总数
        val status: Int = 0,                  //当前状态
        val is_expired: Int = 0,              //是否已过期
        val start_time: Long = 0,             //开始时间
        val current_time: Long = 0,           //当前时间
        val close_time: Long = 0,             //结束时间
        val today: Int = 0,                   //今天
        val today_course: Int = 0,            //今天总数
        var is_ai: String?,              //ai计划or动态
        val course_vip: String?,         //是否开通会员
        var type: Int = 0,                    //计划类型
        var isDeleteStatus: Boolean = false   //是否是删除状态
) : Serializable
