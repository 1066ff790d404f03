/*
 * Room type converters that keep a BloodGlucose in one text column as Gson JSON and rebuild the
 * object when the row is read.
 */
package com.obvero.rpm.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.omh.schema.BloodGlucose
import com.google.gson.Gson
import javax.inject.Inject

class BloodGlucoseConverter @Inject constructor() {
    companion object {

        @TypeConverter
        @JvmStatic
        fun fromBloodGlucose(log: BloodGlucose?): String? {
            // Checked first so a null value is stored as SQL NULL, not the JSON text null that
            // Gson would produce.
            if (log == null) {
                return null
            }

            val gson = Gson()
            return gson.toJson(log, BloodGlucose::class.java)
        }

        @TypeConverter
        @JvmStatic
        fun toBloodGlucose(logString: String?): BloodGlucose? {
            if (logString == null) {
                return null
            }

            val gson = Gson()
            return gson.fromJson(logString, BloodGlucose::class.java)
        }
    }
}
