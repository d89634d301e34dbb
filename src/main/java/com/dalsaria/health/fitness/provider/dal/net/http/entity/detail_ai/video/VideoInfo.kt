/*
 * Describes one video course as read by Gson: its id, title, a zip archive with its MD5, and the
 * list of action roots.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * title and zip map to keys of the same name; actionList, the two file paths and duration are vars
 * that can be set after parsing.
 */
data class VideoInfo(
    @SerializedName("course_id")
    val courseId: String?,
    val title: String?,
    val zip: String?,
    @SerializedName("zip_md5")
    val zipMd5: String?,
    @SerializedName("course_action")
    var actionRootList: List<ActionRoot>?,
    var actionList: List<VideoActionInfo>?,
    var musicFilePath: String?,
    var modelStandardPointFilePath: String?,
    var duration: Long
) : Serializable
