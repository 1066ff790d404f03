/*
 * Converts between Calendar or Date values and text. Each call makes a fresh US-locale
 * SimpleDateFormat, and none of the patterns carry a zone, so parsing and formatting use the
 * default time zone. The parsing methods start from Calendar.getInstance, so the returned Calendar
 * keeps the current time if the parser yields null, and a ParseException escapes on bad input.
 * isSameWeekIndex separately tells whether two calendars fall on the same slot of a repeating
 * cycle of weeks.
 */
package com.obvero.rpm.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateTimeHelper {
    companion object {

        //date format
        private const val ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"
        private const val DATE_FORMAT = "MM/dd/yyyy"
        private const val TIME_FORMAT = "HH:mm"

        //================================================
        // CONVERT
        //================================================

        private fun convert8601ToDate(iso8601DateStr: String): Date? {
            val f = SimpleDateFormat(ISO_8601_FORMAT, Locale.US)
            val result: Date?
            result = f.parse(iso8601DateStr)
            return result
        }

        fun convert8601ToCalendar(iso8601DateStr: String): Calendar {
            val date = convert8601ToDate(iso8601DateStr)
            val cal = Calendar.getInstance(Locale.US)
            if (date != null) {
                cal.time = date
            }
            return cal
        }

        fun convertTo8601(input: Date): String {
            val f = SimpleDateFormat(ISO_8601_FORMAT, Locale.US)
            return f.format(input)
        }

        fun convertTo8601(input: Calendar): String {
            val f = SimpleDateFormat(ISO_8601_FORMAT, Locale.US)
            return f.format(input.time)
        }

        /**
         * Clones both inputs so add() leaves the caller's calendars untouched. It moves the second
         * clone by whole cycles until both share a year, then compares week numbers modulo the
         * cycle length. For example, with 2 weeks, weeks 10 and 4 both give 0, so the result is
         * true, while weeks 10 and 5 give false.
         */
        fun isSameWeekIndex(cal1: Calendar, cal2: Calendar, durationWeeks: Int = 2): Boolean {
            val cal1clone = cal1.clone() as Calendar
            val cal2clone = cal2.clone() as Calendar

            // Steps the second calendar forward when the first is later and backward otherwise, so
            // the year gap shrinks on every pass of the loop.
            val sign = if (cal1clone.after(cal2clone)) 1 else -1
            while (cal1clone.get(Calendar.YEAR) != cal2clone.get(Calendar.YEAR)) {
                cal2clone.add(Calendar.WEEK_OF_YEAR, sign * durationWeeks)
            }

            return (cal1clone.get(Calendar.WEEK_OF_YEAR) % durationWeeks ==
                    (cal2clone.get(Calendar.WEEK_OF_YEAR) % durationWeeks))
        }

        fun convertToDateString(input: Calendar, format: String = DATE_FORMAT): String {
            val f = SimpleDateFormat(format, Locale.US)
            return f.format(input.time)
        }

        fun convertToTimeString(input: Calendar, format: String = TIME_FORMAT): String {
            val f = SimpleDateFormat(format, Locale.US)
            return f.format(input.time)
        }

        fun convertToDate(input: String, format: String = DATE_FORMAT): Calendar {
            val f = SimpleDateFormat(format, Locale.US)
            val cal = Calendar.getInstance(Locale.US)
            val date = f.parse(input)
            if (date != null) {
                cal.time = date
            }
            return cal
        }
    }
}
