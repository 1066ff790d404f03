/*
 * Stores a run of green PPG samples as one flat array that alternates value and time. Its time
 * interval spans the first and last sample, and the class converts to and from point lists.
 */
package com.obvero.omh.schema

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PpgGreen(
    @Expose
    @SerializedName("ppg_green")
    val ppgGreen: MeasureIntArray,

    @Expose
    @SerializedName("effective_time_frame")
    val effectiveTimeFrame: EffectiveTimeFrame
) {
    fun toPoints(): List<Point> {
        val points = mutableListOf<Point>()
        // Elements are read in pairs, so an odd trailing element is dropped; a size of 5 yields 2
        // points.
        for (i in 0..(ppgGreen.value.size / 2 - 1)) {
            points.add(Point(ppgGreen.value[i * 2] as Int, ppgGreen.value[i * 2 + 1] as Long))
        }
        return points
    }

    companion object {
        fun fromPoints(points: List<Point>): PpgGreen {
            // The list must not be empty, because first() and last() throw on an empty list.
            val startTime = points.first().time
            val endTime = points.last().time
            // Flattens to [v0, t0, v1, t1, ...], the layout that toPoints reads back.
            val data = points.flatMap { listOf(it.value, it.time) }
            return PpgGreen(
                ppgGreen = MeasureIntArray(value = data),
                effectiveTimeFrame = EffectiveTimeFrame(
                    timeInterval = TimeInterval(startTime, endTime)
                )
            )
        }
    }
}
