/*
 * Carries one nullable AllPlansDataEntity as data on top of BaseHttpResponse; readers must check
 * data for null first.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.all_list

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansDataEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse

data class AllPlansListResponse constructor(
    val data: AllPlansDataEntity?

) : BaseHttpResponse()
