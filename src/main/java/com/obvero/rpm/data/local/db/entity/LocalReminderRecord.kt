/*
 * Room entity for a reminder that fires at hour:min. The type string picks how the date is found:
 * one-time reminders always qualify, repeat reminders use weekday indexes in repeatDatas (0 for
 * Sunday to 6 for Saturday), and remote reminders use the parsed dateRelated or today. needRemind
 * combines these checks. It is the only method that throws ParseException, through
 * relatedRemoteCalendar. The companion holds the raw SQL for creating the table and later adding
 * columns. Equality and hashing use only the row id, dmpId and userId.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvero.rpm.constant.Constants
import com.obvero.rpm.helper.DateTimeHelper
import com.google.gson.Gson
import java.text.ParseException
import java.util.Calendar

const val DMP_REMINDER_TABLE_NAME = "LocalReminderRecord"
const val ALARM_PENDING_REQUEST_TABLE = "AlarmPendingRequest"

@Entity(tableName = DMP_REMINDER_TABLE_NAME)
data class LocalReminderRecord constructor(
    var userId: String?,
    var dmpId: String?,
    var dmpAlias: String?,
    var note: String?,
    var hour: Int,
    var min: Int,
    var type: String,
    var enable: Int? = 1,
    var repeatDatas: ArrayList<Int>? = null,
    var createdAt: Long? = Calendar.getInstance().timeInMillis,
    var notificationTitle:String? = "Acme Health Reminder",
    var dateRelated:String? = null
) {
    /**
     * Until insert this is 0, so two unsaved records with the same dmpId and userId are equal
     * under equals.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    override fun equals(other: Any?): Boolean {
        if (other !is LocalReminderRecord) {
            return false
        }
        val record = other
        return record.id == this.id &&
                record.dmpId == this.dmpId &&
                record.userId == this.userId
    }

    fun isOneTime(): Boolean {
        return type == LocalReminderType.ONE_TIME.value
    }

    fun isRepeat(): Boolean{
        return type == LocalReminderType.REPEAT.value
    }

    fun isRemote(): Boolean{
        return type == LocalReminderType.REMOTE.value
    }

    fun isRemoteSchedule(): Boolean{
        return type == LocalReminderType.REMOTE_SCHEDULE.value
    }

    fun hasScheduleOn(calendar: Calendar):Boolean{
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). For example, Wednesday gives 4 - 1 =
        // 3, which matches repeatDatas [1, 3].
        val currentDayIdx = calendar.get(Calendar.DAY_OF_WEEK) - 1
        return repeatDatas != null && repeatDatas!!.contains(currentDayIdx)
    }

    fun isEnable(): Boolean{
        // A null enable counts as disabled here. needRemind rejects only an enable value of 0.
        return enable !=null && enable == 1
    }

    /**
     * Takes today's date with the reminder's hour and minute and zero seconds. Passing true moves
     * it to the next day.
     */
    fun relatedCalendar(flagNextDay: Boolean? = false): Calendar {
        val thisCalendar = Calendar.getInstance()
        thisCalendar.set(Calendar.HOUR_OF_DAY,hour)
        thisCalendar.set(Calendar.MINUTE,min)
        thisCalendar.set(Calendar.SECOND,0)

        if (flagNextDay == true){
            thisCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        val localCal= thisCalendar.clone() as Calendar
        return localCal
    }

    @Throws(ParseException::class)
    fun relatedRemoteCalendar(): Calendar{
        // With no dateRelated the date is today. Otherwise DateTimeHelper parses it, and a bad
        // string throws ParseException.
        val cal = if (dateRelated == null){
            Calendar.getInstance()
        } else{
            DateTimeHelper.convertToDate(dateRelated!!)
        }

        cal.set(Calendar.HOUR_OF_DAY,hour)
        cal.set(Calendar.MINUTE,min)
        cal.set(Calendar.SECOND,0)

        return cal
    }

    /**
     * The checks run in order: disabled, then a repeat today still ahead, then a repeat tomorrow
     * if flagNextDay, then one-time, then remote types still ahead. For example, a repeat on [1]
     * (Monday) at 08:00, checked Monday at 09:00 with flagNextDay, misses today. Tuesday (2) is
     * not listed, so the result is false.
     */
    @Throws(ParseException::class)
    fun needRemind(flagNextDay: Boolean = false): Boolean{
        if (enable != null && enable == 0) return false
        val currentCal = Calendar.getInstance()
        val nextCal = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        if (isRepeat() && hasScheduleOn(currentCal) && relatedCalendar().after(currentCal)){
            return true;
        }

        if (flagNextDay && isRepeat() && hasScheduleOn(nextCal) && relatedCalendar(true).after(currentCal)){
            return true
        }

        // A one-time reminder qualifies whatever its hour and minute.
        if (isOneTime()){
            return true
        }

        if ((isRemote() || isRemoteSchedule()) && relatedRemoteCalendar().after(currentCal)){
            return true;
        }

        return false
    }

    fun getAllWeekDate(): String{
        var alldatas = ""

        if (isRepeat()){
            // For repeat reminders a null repeatDatas fails at the !!. Each index must be a valid
            // position in DAYS_IN_WEEK. The names are joined with commas and no trailing comma.
            for ((i,data) in this.repeatDatas!!.withIndex()){
                alldatas += Constants.ReminderSetting.DAYS_IN_WEEK[data]
                if (i < this.repeatDatas!!.size - 1) {
                    alldatas += ","
                }
            }
        }

        return alldatas
    }

    /**
     * Returns the day list for repeat reminders, the type's stored value for the other known
     * types, and null for an unknown type string.
     */
    fun getWeeklyInfo(): String?{
        val weeklyInfo =
            if (isOneTime()){
                LocalReminderType.ONE_TIME.value
            }
            else if (isRepeat()){
                getAllWeekDate()
            }
            else if (isRemote()){
                LocalReminderType.REMOTE.value
            }
            else if (isRemoteSchedule()){
                LocalReminderType.REMOTE_SCHEDULE.value
            }
            else null

        return weeklyInfo
    }

    companion object{
        /**
         * This schema has no notificationTitle or dateRelated columns. The two upgrade commands
         * below add them.
         */
        const val Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `${DMP_REMINDER_TABLE_NAME}` " +
                "(`userId` TEXT, " +
                "`dmpId` TEXT, " +
                "`dmpAlias` TEXT, " +
                "`note` TEXT, " +
                "`hour` INTEGER NOT NULL, " +
                "`min` INTEGER NOT NULL, " +
                "`type` TEXT NOT NULL, " +
                "`enable` INTEGER, " +
                "`repeatDatas` TEXT, " +
                "`createdAt` INTEGER, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )"

        /**
         * The column is added without a default, so existing rows read dateRelated as null and
         * fall back to today's date.
         */
        const val  Upgrade_SQL_CMD1 = "ALTER TABLE ${DMP_REMINDER_TABLE_NAME} ADD COLUMN dateRelated TEXT"

        const val  Upgrade_SQL_CMD2 = "ALTER TABLE ${DMP_REMINDER_TABLE_NAME} ADD COLUMN notificationTitle TEXT"
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * Hashes the fields that equals compares: id, dmpId and userId.
     */
    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (dmpId?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        return result
    }
}
