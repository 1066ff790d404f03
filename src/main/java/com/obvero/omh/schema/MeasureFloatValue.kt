package com.obvero.omh.schema

import com.obvero.omh.HealthUnits
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class is used to specify the unit of float-type measurements
 *
 * Example: 2 seconds
 *
 * value = 2 and units = HealthUnits.SECONDS
 *
 */

data class MeasureFloatValue(
    @Expose
    @SerializedName("value")
    val value: Float,

    @Expose
    @SerializedName("unit")
    val unit: HealthUnits? = null
) {
    /**
     * A null unit is left out, so MeasureFloatValue(2f) prints {"value":2.0}; Gson writes the
     * Float with a decimal point.
     */
    override fun toString(): String = Gson().toJson(this)
}
