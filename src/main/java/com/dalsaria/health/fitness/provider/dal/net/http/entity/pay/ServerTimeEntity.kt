/*
 * Carries a server timestamp, kept as a nullable string, and is Serializable.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.pay

import java.io.Serializable

data class ServerTimeEntity(val timestamp: String?) : Serializable
