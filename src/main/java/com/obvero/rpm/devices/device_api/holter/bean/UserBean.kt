/*
 * Mutable data class with a default for every field. dobDisplay formats birthday through
 * LocaleHelper on each read, and drawableIcon is the same drawable for every user, whatever ico
 * holds.
 */
package com.obvero.rpm.devices.device_api.holter.bean

import com.obvero.rpm.R
import com.obvero.rpm.helper.LocaleHelper
import java.util.Date

/**
 * One user profile stored on the Holter device, as UserInfo reads it from the user file; the id
 * prefixes that user's data file names.
 */
data class UserBean(
    var id: String = "",
    var name: String = "",
    var ico: Int = 0,
    var sex: Int = 0,
    var birthday: Date = Date(),
    var weight: Int = 0,
    var height: Int = 0,
) {
    val dobDisplay: String
        get() = LocaleHelper.formatDate(birthday)

    val drawableIcon: Int
        get() = R.drawable.ic_person_black_24dp
}
