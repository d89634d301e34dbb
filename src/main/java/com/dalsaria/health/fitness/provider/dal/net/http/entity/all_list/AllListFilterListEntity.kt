/*
 * Wraps a nullable list of filter groups as one payload.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list

import java.io.Serializable

data class AllListFilterListEntity(
    val list: List<AllListFilterEntity>?
) : Serializable
