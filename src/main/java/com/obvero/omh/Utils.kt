package com.obvero.omh

import java.util.Locale

object Utils {

    // Formats a hardware id as an upper-case, colon separated MAC address; null if it has more than 12 hex digits
    fun num2mac(hwId: Long?): String? {
        // A null id throws here rather than returning null.
        var str = java.lang.Long.toHexString(hwId!!)
        str = if (str.length > 12) {
            return null
        } else {
            // Pads to twelve digits, e.g. 0x1A2B becomes "000000001a2b" before splitting into
            // pairs.
            padStart(str, 12, '0')!!
        }
        // Upper-casing with Locale.ROOT keeps hex letters stable regardless of the device locale.
        return java.lang.String.format(
            "%s:%s:%s:%s:%s:%s",
            str.substring(0, 2),
            str.substring(2, 4),
            str.substring(4, 6),
            str.substring(6, 8),
            str.substring(8, 10),
            str.substring(10, 12)
        ).uppercase(Locale.ROOT)
    }

    // Null or empty input is returned unchanged
    private fun padStart(string: String?, minLength: Int, padChar: Char): String? {
        if (string.isNullOrEmpty()) {
            return string
        }
        if (string.length >= minLength) {
            return string
        }
        val builder = StringBuilder(minLength)
        // Prepends exactly minLength minus the current length, e.g. "abc" to 12 gets nine pad
        // characters.
        for (i in string.length until minLength) {
            builder.append(padChar)
        }
        return builder.append(string).toString()
    }
}
