/*
 * Describes one collected course parsed by Gson. Its snake_case JSON keys are mapped onto the
 * properties. Its type is mutable, and getType settles it the first time it is asked for when it
 * arrives unset.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.collect

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CollectCourseEntity(
        @SerializedName("is_ai")
        val isAI: Int,
        @SerializedName("course_cover_pic")
        val coverPic: String?,
        @SerializedName("course_id")
        val courseId: String?,
        @SerializedName("course_title")
        val courseTitle: String?,
        @SerializedName("course_vip")
        val courseVip: String?,
        @SerializedName("extend")
        val courseDesc: String?,
        @SerializedName("old_course_id")
        val oldCourseId: String?,
        var type: Int
) : Serializable {
    /**
     * With a no-arg constructor, Gson starts from empty strings and a zero type, so keys missing
     * from the JSON leave "" rather than null.
     */
    constructor() : this(0, "", "", "", "", "", "", 0)

    /** Returns the type, first replacing an unset (non-positive) one with [defaultType]. */
    fun getType(defaultType: Int): Int {
        // The default is written back into type, so a second call with another default keeps the
        // first one; e.g. type 0, getType(2) then getType(5) both return 2.
        if (type <= 0) {
            type = defaultType
        }
        return type
    }
}
