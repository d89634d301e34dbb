/*
 * Serializable VIP type item, with a mutable selection flag that starts as false.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.pay

import java.io.Serializable

data class VipTypeEntity(
    val id: Int,
    val name: String?,
    val desc: String?,
    val attribute: String?,
    var isSelect: Boolean = false
):Serializable
