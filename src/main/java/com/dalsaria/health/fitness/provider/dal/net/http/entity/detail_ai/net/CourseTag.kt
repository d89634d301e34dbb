/*
 * Links a course to a Tag by id, with a sort value for ordering.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net

import java.io.Serializable

data class CourseTag(val course_id: Int,
                     val sort: Int,
                     val tag: Tag?,
                     val tag_id: Int) : Serializable
