/*
 * Response wrapper whose nullable data field holds the user token entity returned by the server.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.user

import com.dalsaria.health.fitness.provider.dal.net.http.entity.user.UserTokenEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse

data class UserTokenResponse(val data: UserTokenEntity?) : BaseHttpResponse()
