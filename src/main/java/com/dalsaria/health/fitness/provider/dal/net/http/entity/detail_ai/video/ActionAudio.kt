package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *return
 * {"audio_total_second": 2,
 * "action_audio_id": "11"}或{"audio_total_second": 2}
 *
 * msg中字段意义
 * audio_total_second：音频总时长
 * action_audio_id：音频id
 */
data class ActionAudio(
        @SerializedName("action_audio_id")
        val actionAudioId: String?,
        //单位秒
        @SerializedName("audio_total_second")
        val audioTotalTime: Long,
        var audioStartTime: Long,
        var audioFilePath: String?
) : Serializable
