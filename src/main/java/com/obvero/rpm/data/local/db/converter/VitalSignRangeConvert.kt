/*
 * Room type converters that store a list of VitalSignRange as one Gson JSON array in a text column
 * and decode it back; a null list stays NULL.
 */
package com.obvero.rpm.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.omh.schema.advance.VitalSignRange
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class VitalSignRangeConvert @Inject constructor() {
    companion object {

        @TypeConverter
        @JvmStatic
        fun fromVitalSignRanges(log: ArrayList<VitalSignRange>?): String? {
            if (log == null) {
                return null
            }

            val gson = Gson()
            // TypeToken carries the generic element type past erasure so Gson writes and reads the
            // entries as VitalSignRange, not generic maps.
            val type = object : TypeToken<ArrayList<VitalSignRange>>() {}.type
            return gson.toJson(log, type)
        }

        @TypeConverter
        @JvmStatic
        fun toVitaSignRanges(logString: String?): ArrayList<VitalSignRange>? {
            if (logString == null) {
                return null
            }

            val gson = Gson()
            val type = object : TypeToken<ArrayList<VitalSignRange>>() {}.type
            return gson.fromJson(logString, type)

        }
    }
}
