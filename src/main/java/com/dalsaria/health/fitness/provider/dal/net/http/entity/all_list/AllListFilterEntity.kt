/*
 * One filter group: title, key and its selectable items, all nullable.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list

import java.io.Serializable

data class AllListFilterEntity(
    val title: String?,
    val key: String?,
    val items: List<AllListFilterItemEntity>?
) : Serializable
