/*
 * Each constant holds the string that LocalReminderRecord.type stores and compares against.
 */
package com.obvero.rpm.data.local.db.entity

enum class LocalReminderType(val value: String) {
    ONE_TIME("onetime"),
    REPEAT("repeat"),
    REMOTE("remote"),
    REMOTE_SCHEDULE("remote_schedule")
}
