/*
 * Describes one exercise action inside a course: its id, name, image and preview video path.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All four fields are nullable, so a missing JSON key leaves only that field null.
 */
data class CourseAction(@SerializedName("action_id") val actionId: String?,
                        @SerializedName("action_name") val actionName: String?,
                        @SerializedName("img_url") val imgUrl: String?,
                        @SerializedName("video_path") val previewVideo: String?) : Serializable
