/*
 * Pagination block: overall total, items on this page, page size, current page, page count.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list

import java.io.Serializable

data class AllListPageEntity(
    val total: Long, // 总数
    val count: Long, // 当前页总数
    val per_page: Long, // 每页的总数
    val current_page: Long, // 当前页
    val total_pages: Long // 总页码数
) : Serializable
