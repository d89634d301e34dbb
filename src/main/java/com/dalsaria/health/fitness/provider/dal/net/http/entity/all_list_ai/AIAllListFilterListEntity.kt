/*
 * Gson maps one root filter tag with its nested child tags; each field, the child list included,
 * may be null.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list_ai

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AIAllListFilterListEntity(
    @SerializedName("tag_id")
    val filterRootTagId: String?,
    @SerializedName("tag_simple")
    val filterRootName: String?,
    val children: List<AIAllListFilterChildEntity>?
) : Serializable
