/*
 * Says when a measurement applies, either as one instant in dateTime or as a TimeInterval. The
 * getters derive single instants from whichever field is set, choosing by a fixed priority and
 * returning 0 when both are null.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class EffectiveTimeFrame(
    @Expose
    @SerializedName("date_time")
    var dateTime: Long? = null,
    @Expose
    @SerializedName("time_interval")
    var timeInterval: TimeInterval? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * Prefers the instant; if only an interval is set, it reports the interval's end.
     */
    val time: Long get() {
        dateTime?.let {
            return it
        }
        timeInterval?.let {
            return it.endDateTime
        }
        return 0
    }

    /**
     * Prefers the interval's start, so a frame with both fields set gives a different instant here
     * than from time.
     */
    val startTime: Long get() {
        timeInterval?.let {
            return it.startDateTime
        }
        dateTime?.let {
            return it
        }
        return 0
    }

    val endTime: Long get() {
        timeInterval?.let {
            return it.endDateTime
        }
        dateTime?.let {
            return it
        }
        return 0
    }

    /**
     * Drops seconds and milliseconds in the default time zone, so 10:15:42.318 becomes
     * 10:15:00.000 and readings within one minute get equal values.
     */
    val timeUpToMinute: Long get() {
        val timeInMillis = time
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis

    }
}
