/*
 * Property reference for the data property of AllVideosListResponse. It gives the owner class, the
 * name and the JVM getter signature, and get reads data from a receiver.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosDataEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.all_list.AllVideosListResponse

import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object AllVideosDataProperty : PropertyReference1() {

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AllVideosListResponse::class.java)
    }

    override val name: String
        get() = "data"

    override fun getSignature(): String {
        return "getData()Lcom/dalsaria/health/fitness/provider/dal/net/http/entity/all_list/AllVideosDataEntity;"
    }

    override fun get(receiver: Any?): AllVideosDataEntity? {
        // The cast throws when the receiver is null or not an AllVideosListResponse. A null data
        // value passes through as null.
        return (receiver as AllVideosListResponse).data
    }
}
