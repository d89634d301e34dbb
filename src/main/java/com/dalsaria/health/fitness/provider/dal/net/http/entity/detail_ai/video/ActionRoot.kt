package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * {
 * "action": {
 * "action_id": "2",
 * "action_name": "负重单臂弓步"
 * },
 * "rest_second": 10,
 * "total_group": 10
 * }
 * msg中字段含义:
 * action_id//动作id；
 * total_group：动作组数；
 * rest_second：休息时长；
 */
data class ActionRoot(
        @SerializedName("is_free")
        val isFree: Int,
        @SerializedName("total_group")
        val totalGroup: Int,
        @SerializedName("rest_second")
        val restTime: Long,

        val action: VideoActionInfo?
) : Serializable
