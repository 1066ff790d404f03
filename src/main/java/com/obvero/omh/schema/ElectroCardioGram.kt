/*
 * Bundles a list of ECG samples with the interval they cover, and converts them to and from
 * integer points scaled by TEMP_VALUE. A round trip through both directions loses whatever the
 * truncation to Int drops.
 */
package com.obvero.omh.schema

import com.obvero.omh.HealthUnits
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ElectroCardioGram(
    @Expose
    @SerializedName("electro_cardio_gram")
    var value: List<ECG>,
    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    fun getEcgPoints(): List<Point> {
        return value.map {
            // Scales each reading by 100 and truncates it, so 1.237 becomes 123, and stamps it
            // with the sample's endTime.
            Point((TEMP_VALUE*it.value).toInt(), it.dateTime.endTime)
        }
    }

    companion object {
        const val TEMP_VALUE = 100.0f
        fun fromPoints(points: List<Point>) : ElectroCardioGram {
            // first() and last() throw on an empty list, and the interval assumes the points are
            // in time order.
            val sTime = points.first().time
            val eTime = points.last().time

            val listEcg = points.map {
                ECG(it.value / TEMP_VALUE, HealthUnits.MV, EffectiveTimeFrame(it.time))
            }
            return ElectroCardioGram(listEcg, EffectiveTimeFrame(timeInterval = TimeInterval(sTime, eTime)))
        }
    }
}
