/*
 * Base for parsed holter records: it holds the raw bytes, a download flag and a date, which
 * timeString renders as yyyyMMddHHmmss.
 */
package com.obvero.rpm.devices.device_api.holter.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class CommonItem {
    companion object {
        const val HOLTER_FILE_FORMAT = "yyyyMMddHHmmss"
    }

    var dataBuf = byteArrayOf()
    var isDownloaded = false

    lateinit var date: Date

    /**
     * Uses the default locale on each read, and date must be set first.
     */
    val timeString: String
        get() {
            val simpleDateFormat = SimpleDateFormat(HOLTER_FILE_FORMAT, Locale.getDefault())
            return simpleDateFormat.format(date)
        }
}
