/*
 * Response wrapper whose nullable data field holds the VIP payment entity returned by the server.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.pay

import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse

data class VipPayResponse(val data: VipPayEntity?) : BaseHttpResponse()
