/*
 * Wraps one CourseAction with its is_free flag, as listed under course_action.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CourseActionRoot(@SerializedName("is_free") val isFree: Int,
                            val action: CourseAction?) : Serializable
