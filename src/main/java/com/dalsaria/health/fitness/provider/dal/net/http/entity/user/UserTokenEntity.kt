/*
 * Holds an access token, its token type and expires_in as a Serializable value.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.user

import java.io.Serializable

data class UserTokenEntity constructor(
    val access_token: String?,
    val token_type: String?,
    val expires_in: Long

) : Serializable
