/*
 * Checks typed dates and times by stripping the separators, requiring exactly the pattern's digit
 * count, then parsing strictly.
 */
package com.obvero.rpm.helper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateValidator {

    /**
     * A real date typed as MM/dd/yyyy (the slashes may be left out), such as "02/29/2024".
     */
    fun isDateInputValid(date: String): Boolean = isValid(date.replace("/", ""), "MMddyyyy")

    /**
     * A time of day typed as HH:mm (the colon may be left out), such as "23:05".
     */
    fun isTimeInputValid(time: String): Boolean = isValid(time.replace(":", ""), "HHmm")

    private fun isValid(digits: String, pattern: String): Boolean {
        // Counts characters against the pattern: MMddyyyy needs 8 digits, so "2/9/2024" leaves 6
        // and fails.
        if (digits.length != pattern.length || !digits.all(Char::isDigit)) return false
        return try {
            // Non-lenient parsing rejects 02/30/2024 and 24:00, which lenient parsing would roll
            // over into the next day or month.
            SimpleDateFormat(pattern, Locale.ENGLISH).apply { isLenient = false }.parse(digits)
            true
        } catch (e: ParseException) {
            false
        }
    }
}
