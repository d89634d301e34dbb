/*
 * Holds the paging counters sent with a collected-course list. Gson matches these unannotated
 * property names to the JSON keys directly.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.collect

import java.io.Serializable

data class CollectPageEntity(
        val total: Long,
        val count: Long,
        val per_page: Long,
        val current_page: Long,
        val total_pages: Long
) : Serializable
