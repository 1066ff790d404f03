/*
 * Keeps one body temperature reading per row, keyed through a composite foreign key to a device
 * and user pair in HealthDevice, so deleting that device row deletes its readings. The secondary
 * constructor takes the time from the reading's effective time frame. Records compare and hash by
 * hwid, userId and time alone. The companion repeats the schema as raw SQL whose table, cascade
 * and index names match the annotations.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.Index
import androidx.room.PrimaryKey
import com.obvero.omh.schema.BodyTemperature
import com.google.gson.annotations.Expose

@Entity(indices = [Index(value = ["hwid", "user_id"], name = "index_body_temperature_hwid_user_id")],
    foreignKeys = [ForeignKey(entity = HealthDevice::class,
            parentColumns = ["hwid", "user_id"],
            childColumns = ["hwid", "user_id"],
            onDelete = CASCADE)])
data class BodyTemperatureRecord(
    var hwid: String,
    @ColumnInfo(name = "user_id") var userId: String,
    var time: Long?,
    @Expose
    @ColumnInfo(name = "body_temperature")
    var bodyTemperature: BodyTemperature? = null) {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * Throws NullPointerException when the reading has no effective time frame.
     */
    constructor(hwid: String, userId: String, bodyTemperature: BodyTemperature) : this(
        hwid, userId, bodyTemperature.effectiveTimeFrame!!.time, bodyTemperature
    )

    override fun equals(other: Any?): Boolean {
        if (other !is BodyTemperatureRecord) {
            return false
        }
        // The temperature value is left out, so two readings for the same device, user and time
        // count as equal even if their values differ; hashCode below uses the same three fields.
        return other.hwid == hwid && other.userId == userId && other.time == time
    }

    override fun hashCode(): Int {
        var result = hwid.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BodyTemperatureRecord(hwid=$hwid, userId=$userId, time=$time, bodyTemperature=$bodyTemperature)"
    }

    companion object {
        const val Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `$BODY_TEMPORATURE_TABLE_NAME` (" +
                "`hwid` TEXT NOT NULL, " +
                "`user_id` TEXT NOT NULL, " +
                "`time` INTEGER, " +
                "`body_temperature` TEXT, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "FOREIGN KEY(`hwid`, `user_id`) REFERENCES `healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                ")"

        const val Create_INDEX_CMD = "CREATE INDEX IF NOT EXISTS `index_body_temperature_hwid_user_id` ON " +
                BODY_TEMPORATURE_TABLE_NAME + " (`hwid`, `user_id`)"
    }
}
