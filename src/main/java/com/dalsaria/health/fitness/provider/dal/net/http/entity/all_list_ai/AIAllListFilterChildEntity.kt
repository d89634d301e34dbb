/*
 * Gson maps the tag_id, parent_id and tag_simple keys of one child filter tag onto these nullable
 * fields.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list_ai

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AIAllListFilterChildEntity(
    @SerializedName("tag_id")
    val filterChildTagId: String?,
    @SerializedName("parent_id")
    val filterParentId: String?,
    @SerializedName("tag_simple")
    val filterChildTagName: String?
): Serializable
