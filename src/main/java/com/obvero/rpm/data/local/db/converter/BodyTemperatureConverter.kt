/*
 * Room type converters that keep a BodyTemperature in one text column as Gson JSON and turn the
 * stored text back into the object on read.
 */
package com.obvero.rpm.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.omh.schema.BodyTemperature
import com.google.gson.Gson
import javax.inject.Inject

class BodyTemperatureConverter @Inject constructor() {
    companion object {

        @TypeConverter
        @JvmStatic
        fun fromBodyTemperature(log: BodyTemperature?): String? {
            if (log == null) {
                return null
            }

            val gson = Gson()
            return gson.toJson(log, BodyTemperature::class.java)
        }

        @TypeConverter
        @JvmStatic
        fun toBodyTemperature(logString: String?): BodyTemperature? {
            // A NULL column yields a null value without calling Gson, mirroring
            // fromBodyTemperature, which writes NULL for a null input.
            if (logString == null) {
                return null
            }

            val gson = Gson()
            return gson.fromJson(logString, BodyTemperature::class.java)
        }
    }
}
