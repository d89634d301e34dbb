/*
 * One filter option by id and name; isSelect is mutable, default false.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list

import java.io.Serializable

data class AllListFilterItemEntity(
    val id: String?,
    val name: String?,
    var isSelect: Boolean = false
) : Serializable // 默认不选中
