/*
 * Carries list paging numbers as five non-null Long fields that also support Java serialization.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list_ai

import java.io.Serializable

data class AIAllListPageEntity(
    val total: Long,
    val count: Long,
    val per_page: Long,
    val current_page: Long,
    val total_pages: Long
): Serializable
