/*
 * Carries one nullable AllListFilterListEntity as data on top of BaseHttpResponse, so callers must
 * handle a missing payload.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.all_list

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterListEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse

data class AllListFilterResponse constructor(
    val data: AllListFilterListEntity?

) : BaseHttpResponse()
