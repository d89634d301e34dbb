/*
 * Holds one course detail response as Gson parses it from JSON, with SerializedName mapping JSON
 * keys to different Kotlin names. Actions, tags and recommendations nest as lists of
 * CourseActionRoot, CourseTag and Recommend, each of which may be null when its key is absent. The
 * class implements Serializable, as do the nested classes in this package.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Properties without SerializedName, such as desc, first_abc, people, title, total_comment and
 * sex, are read from JSON keys that match their names exactly. Totals such as total_action_num and
 * total_expect_calorie arrive as strings. isCollect is the only var, so it can change after
 * parsing. An absent Int key leaves that Int at 0.
 */
data class AIThemeDetailNewNetInfo(@SerializedName("course_action") val actionList: List<CourseActionRoot>?,
                                   @SerializedName("course_id") val id: String?,
                                   @SerializedName("is_collect") var isCollect: Int,
                                   @SerializedName("course_vip") val courseVip: String?,
                                   @SerializedName("course_tag") val tagList: List<CourseTag>?,
                                   @SerializedName("screen_img_url") val screenImg: String?,
                                   @SerializedName("cover_img_url") val coverImgUrl: String?,
                                   @SerializedName("extend") val extendDes: String?,
                                   val desc: String?,
                                   val first_abc: String?,
                                   val people: String?,
                                   val title: String?,
                                   @SerializedName("total_action_num") val actNum: String?,
                                   val total_comment: Int,
                                   @SerializedName("total_expect_calorie") val power: String?,
                                   @SerializedName("recommend") val recList: List<Recommend>?,
                                   val sex: Int,
                                   @SerializedName("comment_url") val commentUrl: String?,
                                   @SerializedName("bg_video_url") val previewVideoUrl: String?,
                                   @SerializedName("type_id") val contentTypeId: String?,
                                   @SerializedName("type_name") val contentTypeName: String?,
                                   @SerializedName("source") val contentSource: String?) : Serializable
