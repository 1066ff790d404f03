/*
 * Stores simplified_ecg samples as a flat float array of value and timestamp, scaling by 100
 * between its float values and the integer values of Point.
 */
package com.obvero.omh.schema

import com.obvero.omh.HealthUnits
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class SimplifiedEcg(
    @Expose
    @SerializedName("simplified_ecg")
    val simplifiedEcg: MeasureFloatArray,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame
) {
    fun getEcgPoints() : List<Point> {
        val points = mutableListOf<Point>()
        var i = 0
        val q = simplifiedEcg.value.size / 2
        if (q > 0) {
            do {
                // Each float is multiplied by TEMP_VALUE and truncated toward zero: 1.23 becomes
                // 123, while -0.019 becomes -1.
                points.add(Point(( (simplifiedEcg.value[i*2] as Float) * TEMP_VALUE).toInt(), simplifiedEcg.value[i*2 + 1] as Long))
            } while (++i < q)
        }
        return points
    }

    companion object {

        const val TEMP_VALUE = 100f

        fun fromPoints(points: List<Point>) : SimplifiedEcg {
            val from = points.first()
            val to   = points.last()
            // Flattened as value, time, value, time, ...
            val value = mutableListOf<Any>()
            points.forEach {
                // Divides by a literal 100f, which must match TEMP_VALUE for values to round-trip;
                // 123 becomes 1.23 before setScale(5).
                val num = it.value.toFloat() / 100f
                value.addAll(listOf(BigDecimal(num.toString()).setScale(5).toFloat(), it.time))
            }
            val ov = MeasureFloatArray(value, HealthUnits.MV)
            // The interval runs from the first to the last point's time; an empty list has already
            // thrown at first().
            val timeFrame = EffectiveTimeFrame(null, TimeInterval(from.time, to.time))
            return SimplifiedEcg(ov, timeFrame)
        }
    }
}
