/*
 * Response wrapper holding a nullable list of VIP type entities.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.pay

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse

data class VipTypeResponse(val data: List<VipTypeEntity>?) : BaseHttpResponse()
