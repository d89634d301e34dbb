package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video

import java.io.Serializable

/**
 * 实体类
 */

data class TimePointEntity(var time: Long, var pointList: MutableList<PointEntity>?) : Serializable
