/*
 * Gson response model for a scheduled entry whose start time arrives as text and is also offered
 * as a parsed Date.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class PatientSchedule(
    @Expose
    @SerializedName("title")
    var title: String?,

    @Expose
    @SerializedName("patientNote")
    var patientNote: String?,

    @Expose
    @SerializedName("startTime")
    var startTime: String?,

    @Expose
    @SerializedName("reminder")
    var reminder: Int?,
) {
    val startTimeInDate: Date?
        get() {
            // A new formatter on every read keeps instances unshared; the pattern has no zone, so
            // the device's default zone applies.
            val sdf = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()
            )
            var startAtDate: Date? = null

            try {
                // A null startTime or unparseable text yields null; any trailing text after the
                // pattern is ignored.
                startAtDate = startTime?.let { sdf.parse(it) }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return startAtDate
        }

    override fun toString() = Gson().toJson(this)
}
