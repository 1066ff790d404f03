/*
 * Room type converters that store a whole list of ClassificationRange as one Gson JSON array in a
 * text column and decode it back, keeping a null list as NULL.
 */
package com.obvero.rpm.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.omh.schema.advance.ClassificationRange
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class ClassificationRangeConverter @Inject constructor() {
    companion object {

        @TypeConverter
        @JvmStatic
        fun fromClassificationRanges(log: ArrayList<ClassificationRange>?): String? {
            if (log == null) {
                return null
            }

            val gson = Gson()
            // The TypeToken keeps the element type that erasure would drop, so Gson knows the list
            // holds ClassificationRange entries.
            val type = object : TypeToken<ArrayList<ClassificationRange>>() {}.type
            return gson.toJson(log, type)
        }

        @TypeConverter
        @JvmStatic
        fun toClassificationRanges(logString: String?): ArrayList<ClassificationRange>? {
            if (logString == null) {
                return null
            }

            val gson = Gson()
            val type =
                object : TypeToken<ArrayList<ClassificationRange>>() {}.type
            return gson.fromJson(logString, type)

        }
    }
}
