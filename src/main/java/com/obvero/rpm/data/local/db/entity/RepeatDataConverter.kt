/*
 * Room type converters that store an ArrayList of Int as a Gson JSON array string and read it
 * back, passing null through unchanged in both directions.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class RepeatDataConverter@Inject constructor() {

    companion object {
        @JvmStatic
        @TypeConverter
        fun fromRepeatData(data : ArrayList<Int>?): String? {
            return data?.let {
                val listType = object : TypeToken<ArrayList<Int?>?>() {}.type
                Gson().toJson(it, listType)
            }
        }

        @JvmStatic
        @TypeConverter
        fun toRepeatData(logString: String?): ArrayList<Int>? =
            logString?.let {
                val listType = object : TypeToken<ArrayList<Int?>?>() {}.type
                // The TypeToken makes Gson build integer elements, which the cast then exposes as
                // ArrayList<Int>.
                Gson().fromJson<Any>(it, listType) as ArrayList<Int>?
            }


    }
}
