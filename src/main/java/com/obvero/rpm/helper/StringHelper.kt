/*
 * Turns raw values into display strings: padded numbers, clock-style durations, vital-sign
 * readings with HealthUnits symbols, numbers with up to two decimals, URLs with an extra query,
 * and hex text to and from bytes. The duration and vital-sign formatters are built on padStart,
 * padEnd and format, so changing padding rules changes their output too. Every member is a
 * stateless function on a singleton object.
 */
package com.obvero.rpm.helper

import android.content.Context
import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.calnebex.rxcom.utils.unsigned
import java.net.URI
import java.text.DecimalFormat
import java.util.Locale

object StringHelper {

    /**
     * Prepends padChar until the length reaches minLength, so padStart("7", 2, '0') gives "07".
     * Null or empty input comes back unchanged, so "" stays "".
     */
    fun padStart(string: String?, minLength: Int, padChar: Char): String? {
        if (string == null || string.isEmpty()) return string
        if (string.length >= minLength) {
            return string
        } else {
            val sb = StringBuilder(minLength)
            var i = string.length
            while (i < minLength) {
                sb.append(padChar)
                i++
            }
            sb.append(string)
            return sb.toString()
        }
    }

    /**
     * Same rules as padStart but pads on the right, so "72" with minLength 3 and a space becomes
     * "72 ".
     */
    fun padEnd(string: String?, minLength: Int, padChar: Char): String? {
        if (string == null || string.isEmpty()) return string
        if (string.length >= minLength) {
            return string
        } else {
            val sb = StringBuilder(minLength)
            sb.append(string)
            var i = string.length
            while (i < minLength) {
                sb.append(padChar)
                i++
            }
            return sb.toString()
        }
    }

    /**
     * Uses the default locale, so digits follow device settings; a null format throws through the
     * !! assertion.
     */
    @JvmStatic
    fun format(format: String?, vararg args: Any?): String = java.lang.String.format(Locale.getDefault(), format!!, *args)

    /**
     * The unit constants start at 1, so timer is read as seconds. Whole days are dropped first:
     * 3725 gives hours 1, minutes 2 and seconds 5, which fill duration_with_params as "01", "02"
     * and "05".
     */
    @JvmStatic
    fun formatDuration(context: Context, timer: Long): String {
        var timer = timer

        val secondsInMilli: Long = 1
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24

        timer %= daysInMilli

        val elapsedHours = (timer / hoursInMilli).toInt()
        timer %= hoursInMilli

        val elapsedMinutes = (timer / minutesInMilli).toInt()
        timer %= minutesInMilli

        val elapsedSeconds = (timer / secondsInMilli).toInt()

        val h = padStart(elapsedHours.toString(), 2, '0')
        val m = padStart(elapsedMinutes.toString(), 2, '0')
        val s = padStart(elapsedSeconds.toString(), 2, '0')
        return format(context.getString(R.string.duration_with_params), h, m, s)
    }

    /**
     * Drops days and then hours, keeping minutes and seconds, so 3725 becomes 125 after both
     * remainders and returns "02:05".
     */
    @JvmStatic
    fun formatTimerSimple(timer: Long): String {
        var timer = timer

        val secondsInMilli: Long = 1
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24

        timer %= daysInMilli

        timer %= hoursInMilli

        val elapsedMinutes = (timer / minutesInMilli).toInt()
        timer %= minutesInMilli

        val elapsedSeconds = (timer / secondsInMilli).toInt()

        val minutes = padStart(elapsedMinutes.toString(), 2, '0')
        val seconds = padStart(elapsedSeconds.toString(), 2, '0')
        return "$minutes:$seconds"
    }

    /**
     * The value is padded to three characters on the right, so 72 yields "72 " followed by a space
     * and the BPM symbol.
     */
    @JvmStatic
    fun formatHeartRate(value: Int): String =
        format("%s %s", padEnd(value.toString(), 3, ' '), HealthUnits.BPM.symbol)

    @JvmStatic
    fun formatOxygenSaturation(value: Int): String =
        format("%s %s", padStart(value.toString(), 2, ' '), HealthUnits.PERCENT.symbol)

    @JvmStatic
    fun formatBloodPressure(systolic: Int, diastolic: Int) =
        format("%d/%d %s", systolic, diastolic, HealthUnits.MM_HG.symbol)

    @JvmStatic
    fun formatTemperature(value: String?, unit: String?) =
        format("%s %s", value, unit)

    /**
     * The #.## pattern keeps at most two fraction digits and drops trailing zeros, so 2.0 gives
     * "2" and 3.456 gives "3.46".
     */
    @JvmStatic
    fun formatFloat(value: Float) =
        DecimalFormat("#.##").format(value.toDouble())

    @JvmStatic
    fun formatDouble(value: Double) =
        DecimalFormat("#.##").format(value)

    /**
     * Joins appendQuery to any existing query with '&' and keeps scheme, authority, path and
     * fragment. A null or unparsable URL, or any other exception, yields "".
     */
    @JvmStatic
    fun appendQuery(url: String?, appendQuery: String): String {
        return try {
            val oldUri = URI.create(url)

            val newQuery: String = when (val oldQuery = oldUri.query) {
                null -> appendQuery
                else -> "$oldQuery&$appendQuery" // Add on to existing query.
            }
            URI(
                oldUri.scheme, oldUri.authority, oldUri.path,
                newQuery, oldUri.fragment
            ).toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Writes two lowercase hex digits per byte from unsigned(); null gives "".
     */
    @JvmStatic
    fun arrToHexStr(b1: ByteArray?): String {
        if (b1 == null) return ""
        val sb = StringBuilder()
        for (b in b1) {
            sb.append(String.format("%02x", b.unsigned()))
        }
        return sb.toString()
    }

    /**
     * Reads two characters per byte, so an odd trailing character is ignored; "0aff" gives 0x0a
     * and 0xff, and a non-hex pair throws NumberFormatException.
     */
    @JvmStatic
    fun hex2bytes(hexStr: String): ByteArray {
        var len = hexStr.length / 2;
        var buffer = ByteArray(len)
        var idx = 0;
        while (idx < len) {
            buffer[idx] = hexStr.substring(idx * 2, idx * 2 + 2).toInt(16).toByte()
            idx++;
        }
        return buffer;
    }

    @JvmStatic
    fun byteToString(value: Byte) = String.format("%02x", value.unsigned())
}
