package com.obvero.omh.schema

import com.obvero.omh.HealthUnits
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class is used to specify the unit of int-type measurements
 *
 * Example: 2 seconds
 *
 * value = 2 and units = HealthUnits.SECONDS
 *
 */

data class MeasureIntValue(
        @Expose
        @SerializedName("value")
        var value: Int,

        @Expose
        @SerializedName("unit")
        var unit: HealthUnits? = null
) {
        /**
         * A null unit is dropped from the output, so MeasureIntValue(2) prints {"value":2}. A new
         * Gson is built on every call.
         */
        override fun toString(): String  = Gson().toJson(this)
}
