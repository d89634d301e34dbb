package com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list

import java.io.Serializable

/**
 * @desc 视频数据
 */
data class AllVideosDataEntity(
    val list: List<AllVideosEntity>?,
    val paginate: AllListPageEntity?
) : Serializable
