/*
 * Stores one schedule entry fetched for a patient as a Room row in the PatientScheduleRecord
 * table. A record is built either from plain fields or by copying a PatientSchedule response and
 * adding the patient id, fetch date and version. Its computed properties derive calendar times:
 * the start time, and the reminder time reached by stepping back the reminder's minutes. Equality
 * and hashing cover the seven data fields and skip the generated id.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvero.rpm.data.api.response.PatientSchedule
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date

@Entity(tableName = PATIENT_SCHEDULE_TABLE_NAME)
data class PatientScheduleRecord(
    var patientId : String?,
    var dateFetch: String?,
    var version: String?,
    var title: String?,
    var patientNote: String?,
    var startTime: Date?,
    var reminder: Int?
) {
    /**
     * Kept out of the constructor, so copy and equals ignore it; 0 lets Room assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    constructor(
        patientId : String,
        dateFetch: String,
        version: String,
        patientSchedule : PatientSchedule
    ) : this(
        patientId,
        dateFetch,
        version,
        patientSchedule.title,
        patientSchedule.patientNote,
        patientSchedule.startTimeInDate,
        patientSchedule.reminder
    )


    companion object {
        const val Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `PatientScheduleRecord` (`patientId` TEXT, `dateFetch` TEXT, `version` TEXT, `title` TEXT, `patientNote` TEXT, `startTime` TEXT, `reminder` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )"
    }

    override fun equals(other: Any?): Boolean {
        if(other !is PatientScheduleRecord) return false
        if(other.patientId != this.patientId) return false
        if(other.dateFetch != this.dateFetch) return false
        if(other.version != this.version) return false
        if(other.title != this.title) return false
        if(other.startTime != this.startTime) return false
        if(other.patientNote != this.patientNote) return false
        if(other.reminder != this.reminder) return false
        return true
    }

    /**
     * For example, a start of 09:00 with a reminder of 15 gives 08:45, and a null reminder returns
     * the start time unchanged. The add is harmless because startTimeInCalendar builds a new
     * Calendar on each call.
     */
    val reminderTimeInCalendar : Calendar
        get() {
            val reminderTime = startTimeInCalendar
            reminder?.let {
                reminderTime.add(Calendar.MINUTE, -it)
            }
            return reminderTime
        }

    val reminderTime : Date
        get () = reminderTimeInCalendar.time

    /**
     * With no start time, the Calendar keeps the current time from Calendar.getInstance, so both
     * derived times fall back to now.
     */
    val startTimeInCalendar : Calendar
        get() {
            val startTimeCalendar = Calendar.getInstance()
            startTime ?.let {
                startTimeCalendar.time = it
            }
            return startTimeCalendar
        }

    /**
     * True whenever a start time is set, whatever the reminder value.
     */
    fun hasReminder() = startTime != null
    override fun toString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    /**
     * Uses the same 31-multiplier fold over the seven fields that equals checks, with a null
     * counted as 0 and id left out.
     */
    override fun hashCode(): Int {
        var hashCode = (patientId?.hashCode() ?: 0) * 31
        hashCode = (hashCode + (dateFetch?.hashCode() ?: 0)) * 31
        hashCode = (hashCode + (version?.hashCode() ?: 0)) * 31
        hashCode = (hashCode + (title?.hashCode() ?: 0)) * 31
        hashCode = (hashCode + (patientNote?.hashCode() ?: 0)) * 31
        hashCode = (hashCode + (startTime?.hashCode() ?: 0)) * 31
        hashCode += reminder?.hashCode() ?: 0
        return hashCode
    }
}
