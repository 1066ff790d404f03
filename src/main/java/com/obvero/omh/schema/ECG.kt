/*
 * Holds one electrocardiogram sample: a reading, its unit and its time frame. None of them may be
 * null, and Gson writes them as value, unit and effective_time_frame.
 */
package com.obvero.omh.schema

import com.obvero.omh.HealthUnits
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ECG(
        @Expose
        @SerializedName("value")
        var value: Float,
        @Expose
        @SerializedName("unit")
        var unit: HealthUnits,
        @Expose
        @SerializedName("effective_time_frame")
        var dateTime: EffectiveTimeFrame
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
