/*
 * Holds one recommended course from the recommend array of a detail response.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Here the extend key maps to desc, while AIThemeDetailNewNetInfo maps it to extendDes. is_ai and
 * course_vip are kept as strings.
 */
data class Recommend(@SerializedName("course_id") val courseId: String?,
                     @SerializedName("cover_img_url") val imgUrl: String?,
                     val title: String?,
                     @SerializedName("extend") val desc: String?,
                     @SerializedName("is_ai") val isAI: String?,
                     @SerializedName("course_vip") val courseVip: String?) : Serializable
