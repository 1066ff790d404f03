/*
 * Stores one blood-glucose reading as a Room row tied to a HealthDevice row through the composite
 * (hwid, user_id) key, so deleting that device deletes its readings. The companion holds
 * hand-written SQL for creating the same table and index. Equality and hashing use only hwid,
 * userId and time, ignoring id and the reading itself.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.obvero.omh.schema.BloodGlucose
import com.google.gson.annotations.Expose

const val GLUCOSE_TABLE_NAME = "GlucoseRecord"

@Entity(tableName = GLUCOSE_TABLE_NAME,
    indices = [Index("hwid", "user_id")],
    foreignKeys = [
        ForeignKey(
            entity = HealthDevice::class,
            parentColumns = arrayOf("hwid", "user_id"),
            childColumns = arrayOf("hwid", "user_id"),
            onUpdate = ForeignKey.NO_ACTION,
            onDelete = ForeignKey.CASCADE,
        )])
data class GlucoseRecord(
    var hwid: String,
    @ColumnInfo(name = "user_id") var userId: String,
    @ColumnInfo(name = "time") var time: Long?,
    @Expose
    @ColumnInfo(name = "blood_glucose")
    var bloodGlucose: BloodGlucose? = null
) {
    companion object {
        /**
         * Columns mirror the entity, with id last as the autoincrement key and the reading stored
         * as TEXT.
         */
        const val Create_SQL_CMD =
                "CREATE TABLE IF NOT EXISTS `$GLUCOSE_TABLE_NAME` " +
                "(`hwid` TEXT NOT NULL, `user_id` TEXT NOT NULL, `time` INTEGER, `blood_glucose` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "FOREIGN KEY(`hwid`, `user_id`) REFERENCES `healthdevice`(`hwid`, `user_id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"

        const val Create_INDEX_CMD = "CREATE INDEX IF NOT EXISTS `index_glucose_records_hwid_user_id` ON $GLUCOSE_TABLE_NAME (`hwid`, `user_id`)"

    }

    @PrimaryKey(autoGenerate = true)
    var id = 0L

    // The time column is copied from the reading's effectiveTimeFrame; a missing frame throws
    // NullPointerException.
    constructor(hwid: String, userId: String, bloodGlucose: BloodGlucose) : this(
        hwid, userId, bloodGlucose.effectiveTimeFrame!!.time, bloodGlucose
    )

    // Two rows with matching hwid, userId and time compare equal even when their ids or glucose
    // values differ.
    override fun equals(other: Any?): Boolean {
        if (other !is GlucoseRecord)
            return false
        return  other.hwid == hwid && other.userId == userId && other.time == time
    }

    // Matches equals field for field, so equal records share a hash; a null time contributes 0.
    override fun hashCode(): Int {
        var result = hwid.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }
}
