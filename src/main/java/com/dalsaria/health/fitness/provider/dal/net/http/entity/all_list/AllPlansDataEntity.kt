package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list

import java.io.Serializable

/**
 * @desc 计划数据
 */
data class AllPlansDataEntity(
    val list: List<AllPlansEntity>?,
    val paginate: AllListPageEntity?
) : Serializable
