/*
 * Formats HyperLog entries as one line. The ISO-8601 UTC timestamp is reparsed into a short form,
 * followed by the device SDK level, a one-letter level code and the tag. Both formatters are
 * shared per instance and guarded by a lock on formatter.
 */
package com.obvero.rpm.helper

import android.content.Context
import android.os.Build

import com.hypertrack.hyperlog.LogFormat

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

class SimpleLogFormat(context: Context) : LogFormat(context) {

    @Transient
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
    @Transient
    val simpleDateFormat = SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.US)

    companion object {
        // Unrecognized names, including lowercase ones, become "N".
        private fun getLogLevelName(messageLogLevel: String): String {
            return when (messageLogLevel) {
                "INFO" -> "I"
                "DEBUG" -> "D"
                "WARN" -> "W"
                "ERROR" -> "E"
                "VERBOSE" -> "V"
                "ASSERT" -> "A"
                else -> "N"
            }
        }
    }

    override fun getFormattedLogMessage(
        logLevelName: String,
        tag: String,
        message: String,
        timeStamp: String,
        senderName: String,
        osVersion: String,
        deviceUUID: String
    ): String {
        // The trailing Z in the pattern is a quoted literal, so the parse zone must be set to UTC
        // explicitly. simpleDateFormat keeps the default zone, so the output shows local time.
        synchronized(formatter) { formatter.timeZone = TimeZone.getTimeZone("UTC") }

        var time = timeStamp

        try {
            time = synchronized(formatter) { simpleDateFormat.format(formatter.parse(timeStamp)!!) }
        } catch (e: ParseException) {
            Timber.e(e, "parse exception failed")
        }

        // If parsing failed, the raw timestamp is used as the time.
        return time + " | " +
                Build.VERSION.SDK_INT + " | " +
                "[" + getLogLevelName(logLevelName) + "/" + tag + "]: " + message
    }

}
