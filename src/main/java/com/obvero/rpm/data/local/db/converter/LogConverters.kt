/*
 * Room type converters that store four code-based types as text columns and look them up again
 * through each type's fromCode function; a null value stays null in both directions.
 */
package com.obvero.rpm.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode
import com.obvero.rpm.data.local.db.models.MeasureDataType
import com.obvero.rpm.data.local.db.models.SyncStatus
import com.google.gson.Gson

object LogConverters {

    @TypeConverter
    @JvmStatic
    fun fromPlatformCode(code: PlatformCode?): String? {
        if (code == null) {
            return null
        }

        val gson = Gson()
        // PlatformCode is written in its Gson JSON form, while toPlatformCode passes the stored
        // text unchanged to PlatformCode.fromCode.
        return gson.toJson(code)
    }

    @TypeConverter
    @JvmStatic
    fun toPlatformCode(raw: String?): PlatformCode? {
        if (raw != null) {
            return PlatformCode.fromCode(raw)
        }
        return null
    }

    @TypeConverter
    @JvmStatic
    fun fromInputType(type: InputType?): String? {
        // InputType is written with toCode(), the text that InputType.fromCode reads back in
        // toInputType.
        return type?.toCode()
    }

    @TypeConverter
    @JvmStatic
    fun toInputType(raw: String?): InputType? {
        if (raw != null) {
            return InputType.fromCode(raw)
        }
        return null
    }

    @TypeConverter
    @JvmStatic
    fun fromSyncStatus(status: SyncStatus?): String? {
        // SyncStatus and MeasureDataType below are both stored by their code property and restored
        // with fromCode.
        return status?.code
    }

    @TypeConverter
    @JvmStatic
    fun toSyncStatus(raw: String?): SyncStatus? {
        if (raw != null) {
            return SyncStatus.fromCode(raw)
        }
        return null
    }

    @TypeConverter
    @JvmStatic
    fun fromMeasureDataType(type: MeasureDataType?): String? {
        return type?.code
    }

    @TypeConverter
    @JvmStatic
    fun toMeasureDataType(raw: String?): MeasureDataType? {
        if (raw != null) {
            return MeasureDataType.fromCode(raw)
        }
        return null
    }
}
