/*
 * Serializable point with string coordinates and an integer exclude flag that Gson reads from the
 * JSON key select.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PointEntity(val x: String? = "0", val y: String? = "0", @SerializedName("select")
val isExclude: Int) : Serializable {

    /**
     * A null coordinate prints as 'null' inside the quotes.
     */
    override fun toString(): String {
        return "PointEntity(x='$x', y='$y', isExclude=$isExclude)"
    }
}
