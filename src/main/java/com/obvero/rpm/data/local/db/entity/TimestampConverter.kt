/*
 * Room type converters between Date and strings in the pattern held by format. Parsing reads the
 * text as UTC and yields null for null or unparseable input, while formatting goes through
 * DateTimeHelper with the same pattern.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.TypeConverter
import com.obvero.rpm.helper.DateTimeHelper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

class TimestampConverter @Inject constructor(){
    companion object {
        const val format = "yyyy-MM-dd'T'HH:mm:ss.SSS"
        @JvmStatic
        @TypeConverter
        fun fromTimestamp(value: String?): Date? {
            return value?.let {
                // A fresh SimpleDateFormat per call means the formatter, which is not thread-safe,
                // is never shared; a parse failure is logged and mapped to null rather than
                // thrown.
                try {
                    // Stored timestamps are parsed as UTC
                    val dateFormat = SimpleDateFormat(format, Locale.ENGLISH).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }

                    val date: Date?=dateFormat.parse(value)
                    date
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }
            }
        }

        @JvmStatic
        @TypeConverter
        fun toString(date: Date?): String? {
            return date?.let {
                val calendar = Calendar.getInstance().apply { this.time = date }
                calendar?.let { DateTimeHelper.convertToTimeString(calendar, format) }
            }
        }
    }
}
