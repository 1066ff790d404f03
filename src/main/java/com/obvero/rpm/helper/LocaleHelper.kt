/*
 * Formats timestamps and dates as strings with SimpleDateFormat, mostly in the device's default
 * locale. Each call builds its own formatter, since SimpleDateFormat is not thread-safe and these
 * object methods may be called from any thread. The formatLocaleTimeString pair inserts a short
 * "MMM d, HH:mm" time into a string resource.
 */
package com.obvero.rpm.helper

import android.content.Context

import com.obvero.rpm.App

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object LocaleHelper {

    /**
     * The time is recomputed on every read, not cached.
     */
    val currentTime: String
        get() {
            val formatter = SimpleDateFormat("MMM d, HH:mm", Locale.getDefault())
            return formatter.format(Calendar.getInstance().time)
        }

    fun getDisplayPairTime(timestamp:Long): String {
        val formatter =SimpleDateFormat("MMMM dd, yyyy HH:mm", Locale.getDefault())
        // format(Object) accepts the Long as epoch milliseconds.
        return formatter.format(timestamp)
    }


    fun formatTimeAA(timestamp:Long): String {
        return formatTimeAA(Date(timestamp))
    }

    fun formatTimeAA(date: Date?): String {
        // A null date gives an empty string rather than throwing.
        if (date == null) {
            return ""
        }
        val formatter =SimpleDateFormat("HH:mm aa", Locale.getDefault())
        return formatter.format(date)
    }

    fun formatTime(timestamp:Long): String {
        return formatTime(timestamp, Locale.getDefault())
    }

    fun formatTime(timestamp:Long, locale: Locale): String {
        val formatter = SimpleDateFormat("MMM d, HH:mm", locale)
        return formatter.format(timestamp)
    }

    fun formatTimeFullDateTime(timestamp:Long): String {
        val formatter =SimpleDateFormat("MMMM dd, yyyy HH:mm", Locale.getDefault())
        return formatter.format(timestamp)
    }

    fun formatTimeYYMMDDDD(timestamp:Long): String {
        val formatter =SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return formatter.format(timestamp)
    }

    fun formatTimeEEE(timestamp:Long): String {
        val formatter =SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
        return formatter.format(Date(timestamp))
    }

    fun formatLocaleTimeString(formatId: Int, updatedAt: Long?): String {
        // Uses the application context from App.self(), so callers need no Context of their own.
        return formatLocaleTimeString(App.self().applicationContext, formatId, updatedAt)
    }

    fun formatLocaleTimeString(
        context: Context,
        formatId: Int,
        updatedAt: Long?,
    ): String {
        // A missing timestamp gives an empty string, and the resource is never read.
        if (updatedAt == null) return ""
        val templateString = context.resources.getString(formatId)
        return StringHelper.format(templateString, formatTime(updatedAt))
    }

    fun formatDate(date: Date): String {
        val formatter =SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
        return formatter.format(date)
    }


}
