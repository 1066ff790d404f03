/*
 * Room type converters that keep a WatchCalibration in one text column as Gson JSON and rebuild it
 * on read.
 */
package com.obvero.rpm.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.rpm.data.model.WatchCalibration
import com.google.gson.Gson
import javax.inject.Inject

class WatchCalibrationConverter @Inject constructor() {
    companion object {

        @TypeConverter
        @JvmStatic
        fun fromWatchCalibration(log: WatchCalibration?): String? {
            // Checked first so a null calibration becomes SQL NULL rather than the JSON text null
            // that Gson would write.
            if (log == null) {
                return null
            }

            val gson = Gson()
            return gson.toJson(log, WatchCalibration::class.java)
        }

        @TypeConverter
        @JvmStatic
        fun toWatchCalibration(logString: String?): WatchCalibration? {
            if (logString == null) {
                return null
            }

            val gson = Gson()
            return gson.fromJson(logString, WatchCalibration::class.java)
        }
    }
}
