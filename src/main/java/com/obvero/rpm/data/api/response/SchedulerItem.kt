/*
 * Gson model for one weekday's schedule. It turns the "hour:minute" strings in times into Calendar
 * instances, dated today or, when asked, tomorrow.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class SchedulerItem(
    @Expose
    @SerializedName("time")
    val times: ArrayList<String>?,
    @Expose
    @SerializedName("status")
    val status: Boolean?,
    @Expose
    @SerializedName("weekDay")
    val weekDay: Int?
) {

    fun getTimeAsCalender(flagNextDay: Boolean = false): ArrayList<Calendar> {
        val calendars = arrayListOf<Calendar>()
        // Throws if times is null, and the returned list keeps the order of the strings.
        times!!.forEach { time ->
            calendars.add(getCalendar(time, flagNextDay))
        }
        return calendars
    }

    private fun getCalendar(timeString: String, flagNextDay: Boolean = false): Calendar {
        // A string with no colon, or with a part that is not a number, throws here or at toInt.
        val hourString = timeString.split(":")[0]
        val minuteString = timeString.split(":")[1]
        val hour = hourString.toInt()
        val minute = minuteString.toInt()
        // Starts from the current instant, so seconds and milliseconds carry over: "08:30" gives
        // today at 8:30 plus the current seconds.
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            if (flagNextDay) {
                add(Calendar.DAY_OF_MONTH, 1)
            }
        }
    }
}
