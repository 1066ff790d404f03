/*
 * Holds one oxygen saturation reading, with optional perfusion and pleth samples, as a Gson data
 * class. Pleth samples can be converted to and from points keyed by time.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OxygenSaturation(
    @Expose
    @SerializedName("oxygen_saturation")
    var oxygenSaturation: MeasureIntValue? = null,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame,

    @Expose
    @SerializedName("pi")
    var pi: MeasureFloatValue? = null,

    @Expose
    @SerializedName("pleth")
    var pleths: List<Pleth>? = null
) {
    override fun toString(): String = Gson().toJson(this)

    fun getPlethPoints(): List<Point>? {
        // Samples with no time frame or no end time get time 0, and the result is null when pleths
        // is null.
        return pleths?.map { Point(it.value, it.effectiveTimeFrame?.endTime ?: 0) }
    }

    companion object {
        fun fromPoints(points: List<Point>?): List<Pleth>? {

            if (points == null) {
                return null
            }

            return points.map {
                // Each point's time is stored as the frame's dateTime, while getPlethPoints reads
                // endTime.
                Pleth(it.value, effectiveTimeFrame = EffectiveTimeFrame(dateTime = it.time))
            }
        }
    }
}
