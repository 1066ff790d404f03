/*
 * Stores ppg_ir samples as one flat array alternating value and timestamp, and converts it to and
 * from a list of Point objects.
 */
package com.obvero.omh.schema

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PpgIr(
    @Expose
    @SerializedName("ppg_ir")
    val ppgIr: MeasureIntArray,

    @Expose
    @SerializedName("effective_time_frame")
    val effectiveTimeFrame: EffectiveTimeFrame
)   {
    fun toPoints() : List<Point> {
        val points = mutableListOf<Point>()
        var i = 0
        // Pairs round down, so a trailing odd entry is dropped: size 5 yields two points built
        // from indices 0 to 3.
        val q = ppgIr.value.size / 2
        if (q > 0) {
            do {
                points.add(Point(ppgIr.value[i * 2] as Int, ppgIr.value[i * 2 + 1] as Long))
            } while (++i < q)
        }
        return points
    }

    companion object {
        fun fromPoints(points: List<Point>) : PpgIr {
            // An empty list throws here; the interval spans the first and last points' times, so
            // list order decides it.
            val from = points.first()
            val to   = points.last()
            // Flattened as value, time, value, time, ...
            val value = mutableListOf<Any>()
            points.forEach {
                value.addAll(listOf(it.value, it.time))
            }
            val ov = MeasureIntArray(value)
            val timeFrame = EffectiveTimeFrame(null, TimeInterval(from.time, to.time))
            return PpgIr(ov, timeFrame)
        }
    }
}
