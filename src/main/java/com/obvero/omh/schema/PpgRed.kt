/*
 * Handles ppg_red samples the same way: a flat value, timestamp, value, timestamp array
 * convertible to and from Point lists.
 */
package com.obvero.omh.schema

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PpgRed(
    @Expose
    @SerializedName("ppg_red")
    val ppgRed: MeasureIntArray,

    @Expose
    @SerializedName("effective_time_frame")
    val effectiveTimeFrame: EffectiveTimeFrame,
)  {
    fun toPoints() : List<Point> {
        val points = mutableListOf<Point>()
        var i = 0
        // Integer division counts whole pairs; with six entries q is 3, and the do-while body runs
        // only when q is positive.
        val q = ppgRed.value.size / 2
        if (q > 0) {
            do {
                points.add(Point(ppgRed.value[i * 2] as Int, ppgRed.value[i * 2 + 1] as Long))
            } while (++i < q)
        }
        return points
    }

    companion object {
        fun fromPoints(points: List<Point>) : PpgRed {
            // first() throws on an empty list; a single point gives an interval whose start equals
            // its end.
            val from = points.first()
            val to   = points.last()
            // Flattened as value, time, value, time, ...
            val value = mutableListOf<Any>()
            points.forEach {
                value.addAll(listOf(it.value, it.time))
            }
            val ov = MeasureIntArray(value)
            val timeFrame = EffectiveTimeFrame(null, TimeInterval(from.time, to.time))
            return PpgRed(ov, timeFrame)
        }
    }
}
