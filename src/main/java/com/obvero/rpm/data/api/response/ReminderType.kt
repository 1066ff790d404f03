/*
 * Reminder type keys; Reminder compares DAILY, WEEKLY and BIWEEKLY with its type, ignoring case.
 */
package com.obvero.rpm.data.api.response

enum class ReminderType (val key: String) {
    DAILY("DAILY"),
    CUSTOM("CUSTOM"),
    WEEKLY("WEEKLY"),
    BIWEEKLY("BIWEEKLY"),
}
