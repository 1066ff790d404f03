/*
 * Mutable holder for two schedule items, a reminder and two string ids, all null by default.
 */
package com.obvero.rpm.data.api.response

class ScheduleToday(
    var todayItem: SchedulerItem? = null,
    var nextItem: SchedulerItem? = null,
    var dmpMessageReminder: DmpMessageReminder? = null,
    var dmpId: String? = null,
    var dmpAlias: String? = null
)
