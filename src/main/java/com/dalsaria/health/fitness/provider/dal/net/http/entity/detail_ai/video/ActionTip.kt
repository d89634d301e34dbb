/*
 * Serializable pair of a tip's name and content, which Gson reads from the JSON keys tips_name and
 * tips_value.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ActionTip(@SerializedName("tips_name")
                     val tipName: String?,
                     @SerializedName("tips_value")
                     val tipContent: String?) : Serializable
