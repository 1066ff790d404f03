/*
 * Room type converters that keep a PatientLog in one text column as Gson JSON and rebuild it from
 * that text when the row is read.
 */
package com.obvero.rpm.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.omh.schema.PatientLog
import com.google.gson.Gson
import javax.inject.Inject

class PatientLogDataConverter @Inject constructor() {
    companion object {

        @TypeConverter
        @JvmStatic
        fun fromPatientLog(log: PatientLog?): String? {
            if (log == null) {
                return null
            }

            val gson = Gson()
            return gson.toJson(log, PatientLog::class.java)
        }

        @TypeConverter
        @JvmStatic
        fun toPatientLog(logString: String?): PatientLog? {
            if (logString == null) {
                return null
            }

            val gson = Gson()
            // Decoding uses the same class token as encoding, so the stored JSON maps back onto
            // PatientLog's fields.
            return gson.fromJson(logString, PatientLog::class.java)
        }
    }
}
