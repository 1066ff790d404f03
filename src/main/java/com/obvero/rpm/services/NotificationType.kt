/*
 * Pairs each notification kind with the string held in value.
 */
package com.obvero.rpm.services

enum class NotificationType(val value: String) {
    GENERAL("general"),
    DMP_REMINDER("dmp_reminder")
}
