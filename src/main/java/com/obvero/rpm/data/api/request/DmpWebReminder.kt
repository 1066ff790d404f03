/*
 * Carries a reminder's epoch-millisecond time, message and plan identifiers as Gson-mapped fields;
 * toString prints the JSON form, and getTimeCalendar turns the time into a Calendar.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class DmpWebReminder(
    @Expose
    @SerializedName("time")
    var time: Long? = null,
    @Expose
    @SerializedName("message")
    var messsage: String? = null,
    @Expose
    @SerializedName("dmpId")
    var dmpId: String? = null,
    @Expose
    @SerializedName("dmpAlias")
    var dmpAlias: String? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * A null time leaves the calendar at the current moment; seconds are zeroed but milliseconds
     * are kept.
     */
    fun getTimeCalendar(): Calendar {
        return Calendar.getInstance().apply {
            this@DmpWebReminder.time?.let {
                timeInMillis = it
            }
            set(Calendar.SECOND, 0)
        }
    }
}
