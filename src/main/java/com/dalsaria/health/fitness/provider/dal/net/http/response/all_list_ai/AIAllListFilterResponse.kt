/*
 * Carries a nullable list of AIAllListFilterListEntity on top of BaseHttpResponse; a null list and
 * an empty list are distinct states.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.all_list_ai

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list_ai.AIAllListFilterListEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse

data class AIAllListFilterResponse constructor(
    val data: List<AIAllListFilterListEntity>?

) : BaseHttpResponse()
