/*
 * Holds one action of a video course as read from JSON by Gson. Gson maps each annotated property
 * to the key named in its annotation and every other property to a key with the property's own
 * name. Implementing Serializable lets instances go through Java object serialization.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The var fields (group count, rest, group and start times, file paths, time points and isFree)
 * can be reassigned after parsing. groupCalorie is also a var, though its value is read from the
 * key calorie.
 */
data class VideoActionInfo(
    @SerializedName("action_id")
    val actionId: String?,
    @SerializedName("img_url")
    val actionPic: String?,
    @SerializedName("action_name")
    val actionName: String?,
    @SerializedName("tips_img_url")
    val tipPic: String?,
    @SerializedName("video_second")
    val netVideoSecond: Float,
    @SerializedName("action_audio")
    val actionAudio: List<ActionAudio>?,
    @SerializedName("action_tips")
    val actionTip: List<ActionTip>?,
    @SerializedName("calorie")
    var groupCalorie: Long,
    var totalGroup: Int,
    var restTime: Long,
    var groupTime: Long,
    var actionTotalTime: Long,
    var actionStartTime: Long,
    var restStartTime: Long,
    var videoFilePath: String?,
    var videoPointFilePath: String?,
    var timePointList: List<TimePointEntity>?,
    var actionNameAudioFilePath: String?,
    var isFree: Boolean
) : Serializable
