/*
 * Lets Room store a DmpSetting as a Gson JSON string and read it back, passing null through
 * unchanged in both directions. The functions live in the companion with JvmStatic so that Room
 * can call them as static methods.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.TypeConverter
import com.obvero.rpm.data.api.response.DmpSetting
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class DmpConverter @Inject
constructor() {
    companion object {
        @JvmStatic
        @TypeConverter
        fun fromDmpSetting(dmp: DmpSetting?): String? {
            if (dmp == null) {
                return null
            }

            val type = object : TypeToken<DmpSetting>() {}.type
            return Gson().toJson(dmp, type)
        }

        @JvmStatic
        @TypeConverter
        fun toDmpSetting(logString: String?): DmpSetting? {
            if (logString == null) {
                return null
            }

            val type = object : TypeToken<DmpSetting>() {}.type
            // Gson throws JsonSyntaxException on malformed text.
            return Gson().fromJson(logString, type)
        }
    }
}
