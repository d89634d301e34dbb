/*
 * Property reference for the data property of AllPlansListResponse. It reports the owner class,
 * the property name and the JVM getter signature, and get reads data from a receiver.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansDataEntity
import com.dalsaria.health.fitness.provider.dal.net.http.response.all_list.AllPlansListResponse

import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object AllPlansDataProperty : PropertyReference1() {

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AllPlansListResponse::class.java)
    }

    override val name: String
        get() = "data"

    override fun getSignature(): String {
        return "getData()Lcom/dalsaria/health/fitness/provider/dal/net/http/entity/all_list/AllPlansDataEntity;"
    }

    override fun get(receiver: Any?): AllPlansDataEntity? {
        // The unchecked cast throws for a null receiver or one of any other type. A null data
        // value is returned as null.
        return (receiver as AllPlansListResponse).data
    }
}
