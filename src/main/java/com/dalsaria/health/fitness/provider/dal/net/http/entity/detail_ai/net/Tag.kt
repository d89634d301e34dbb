/*
 * Serializable holder for a tag's numeric id and optional name.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net

import java.io.Serializable

data class Tag(val tag_id: Int, val tag_name: String?) : Serializable
