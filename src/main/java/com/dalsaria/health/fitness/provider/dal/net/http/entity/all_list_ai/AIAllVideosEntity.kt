/*
 * Holds one video or course entry parsed by Gson from JSON, with each annotated property taking
 * its value from the snake_case key named in its annotation. It is Serializable, so the whole
 * entry can be written and read with Java serialization.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list_ai

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The course_vip and source properties carry no annotation, so Gson reads them from JSON keys
 * spelled exactly like the property names.
 */
data class AIAllVideosEntity(
        @SerializedName("course_id")
        val aiId: String?,
        @SerializedName("old_course_id")
        val oldId: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("extend")
        val desc: String?,
        @SerializedName("cover_img_url")
        val cover_pic: String?,
        @SerializedName("jump_link")
        val jumpLink: String?,
        @SerializedName("is_ai")
        val isAIVideo: Int,
        val course_vip: String?,
        @SerializedName("type_id")
        val contentTypeId: String?,
        @SerializedName("type_name")
        val contentTypeName: String?,
        val source: String?
) : Serializable
