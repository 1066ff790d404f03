/*
 * Models a reminder from the API and works out which scheduler entry applies today and tomorrow.
 * getScheduleToday returns a ScheduleToday that always carries the reminder message. It fills
 * todayItem and nextItem only when status is active, startDate and schedulers are present, and
 * type is DAILY, WEEKLY or BIWEEKLY, matched ignoring case. Any other type, such as CUSTOM, gets
 * no items, and entries count only when their status is true.
 */
package com.obvero.rpm.data.api.response

import com.obvero.rpm.helper.DateTimeHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.util.Calendar
import timber.log.Timber

data class Reminder(
    @Expose @SerializedName("startDate") val startDate: String?,
    @Expose @SerializedName("dmpReminderMessage") val dmpMessageReminder: DmpMessageReminder?,
    @Expose @SerializedName("scheduler") val schedulers: ArrayList<SchedulerItem>?,
    @Expose @SerializedName("type") val type: String?,
    @Expose @SerializedName("status") val status: String?,
    @Expose @SerializedName("patientId") val patientId: String?,
    @Expose @SerializedName("dmpTemplateId") val dmpTemplateId: String?
){
    /**
     * flagNextDay affects only the DAILY branch; WEEKLY and BIWEEKLY fill nextItem whenever
     * tomorrow has an enabled entry.
     */
    @Throws(ParseException::class)
    fun getScheduleToday(flagNextDay : Boolean = false) : ScheduleToday{
        Timber.i("getScheduleNext flagNextDay = $flagNextDay dmpMessageReminder = ${dmpMessageReminder}")
        var item : SchedulerItem? = null

        var schedule = ScheduleToday()
        schedule.dmpMessageReminder = dmpMessageReminder

        // The ignoreCase argument is false, so status must match the ACTIVE value exactly; a null
        // or different status returns the schedule with no items.
        if (status == null || !status.equals(DmpStateType.ACTIVE.value, false)){
            Timber.i("getScheduleNext not ACTIVE")
            return schedule
        }

        if (startDate == null){
            Timber.i("getScheduleNext startDate == null")
            return schedule
        }

        if (schedulers == null){
            Timber.i("getScheduleNext schedulers == null")
            return schedule
        }

        val todayCalender = Calendar.getInstance()
        val nextCalender = Calendar.getInstance()
        nextCalender.add(Calendar.DATE, 1)

        var startCalender = DateTimeHelper.convert8601ToCalendar(startDate)
        if (type != null && type.equals(ReminderType.DAILY.key, ignoreCase = true)){
            // DAILY reads only the first scheduler entry; with flagNextDay the same entry also
            // serves as tomorrow's.
            if (schedulers.get(0).status == true) {
                item = schedulers.get(0)
                schedule.todayItem = item

                if (flagNextDay) {
                    schedule.nextItem = item
                }
            }
            Timber.i("getScheduleNext DAILY")
            return schedule
        }

        // Calendar.DAY_OF_WEEK is 1-based (Sunday = 1); weekDay is 0-based
        var todayOfWeek : Int = todayCalender.get(Calendar.DAY_OF_WEEK) - 1
        if (type != null && type.equals(ReminderType.WEEKLY.key, ignoreCase = true)){
            for (schedulerItem in schedulers){
                // Each matching enabled entry overwrites the previous one, so the last match in
                // the list wins.
                if (schedulerItem.weekDay != null && schedulerItem.weekDay == todayOfWeek && schedulerItem.status == true){
                    item = schedulerItem
                    schedule.todayItem = item
                }

                // Wraps Saturday to Sunday: todayOfWeek 6 gives (6 + 1) % 7 = 0.
                var nextDayOfWeek : Int = (todayOfWeek+1)%7
                if (schedulerItem.weekDay != null && schedulerItem.weekDay == nextDayOfWeek && schedulerItem.status == true){
                    schedule.nextItem = schedulerItem
                }
            }
            Timber.i("getScheduleNext WEEKLY")
            return schedule
        }

        if (type != null && type.equals(ReminderType.BIWEEKLY.key, ignoreCase = true)){
            // Days of the second week of the cycle are indexed 7..13
            if (!DateTimeHelper.isSameWeekIndex(todayCalender, startCalender)){
                // When isSameWeekIndex is false for today and startCalender, today is shifted into
                // the second week, so a Tuesday (2) becomes 9.
                todayOfWeek += 7
            }
            for (schedulerItem in schedulers){
                if (schedulerItem.weekDay != null && schedulerItem.weekDay == todayOfWeek && schedulerItem.status == true){
                    item = schedulerItem
                    schedule.todayItem = item
                }
                // Index 13, the second Saturday, wraps to 0, the first Sunday, while 6 leads to 7,
                // the second week's Sunday.
                var nextDayOfWeek = (todayOfWeek+1)%14
                if (schedulerItem.weekDay != null && schedulerItem.weekDay == nextDayOfWeek && schedulerItem.status == true){
                    schedule.nextItem = schedulerItem
                }
            }
            Timber.i("getScheduleNext BIWEEKLY")
            return schedule
        }

        Timber.i("getScheduleNext Unknow")
        return schedule
    }
}
