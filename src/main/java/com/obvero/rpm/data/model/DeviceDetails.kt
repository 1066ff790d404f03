/*
 * Gathers OS, hardware, app version and time zone details in one singleton, initialized from Build
 * on first access.
 */
package com.obvero.rpm.data.model

import android.os.Build
import java.util.TimeZone

object DeviceDetails {
    @JvmField
    var osName: String = "android"
    @JvmField
    var osVersion: Int = Build.VERSION.SDK_INT
    var manufacturer: String = Build.MANUFACTURER
    var brand: String = Build.BRAND
    var device: String = Build.DEVICE
    var model: String = Build.MODEL
    @JvmField
    var deviceName: String
    @JvmField
    var appVersionName: String = "3.65.3.644"
    var appVersionCode: Int = 644
    @JvmField
    var osVersionName: String = Build.VERSION.RELEASE
    @JvmField
    var timeZone: String = ""

    init {
        deviceName = "$manufacturer $model"
        // rawOffset is in milliseconds and ignores daylight saving, and integer division keeps
        // only whole hours, so 19800000 gives 5.
        val timezoneOffset = TimeZone.getDefault().rawOffset / 3600000
        // Negative values already print their own minus sign, giving for example GMT -3 or GMT +5.
        val timezonePrefix = if (timezoneOffset >= 0) "GMT +" else "GMT "
        timeZone = "$timezonePrefix$timezoneOffset"
    }
}
