/*
 * Stores one DMP setting per patient as a Room row, with the whole DmpSetting kept as TEXT in the
 * dmpSetting column beside copies of its ids, status, version and update time. A unique index on
 * dmpId and patientId allows one row per pair, but SQLite treats NULLs as distinct in such an
 * index, so rows with a null id do not collide. Equality and hashing use only patientId, dmpId,
 * version and status, and ignore updatedAt, the setting body, lastSetupAlarmAt and id.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.obvero.rpm.data.api.response.DmpSetting
import com.obvero.rpm.data.api.response.DmpStateType
import com.google.gson.Gson

@Entity(tableName = DMP_TABLE_NAME, indices = [Index(value = ["dmpId", "patientId"], unique = true)])
data class DmpRecord(
    var patientId: String?,
    var dmpId: String?,
    var status: String?,
    var version: String?,
    var updatedAt: String?,
    var dmpSetting: DmpSetting?,
    var lastSetupAlarmAt: Long?
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    constructor(dmpSetting: DmpSetting) : this(
        dmpSetting.patientId,
        dmpSetting.dmpId,
        dmpSetting.status,
        dmpSetting.version,
        dmpSetting.updatedAt,
        dmpSetting,
        null
    )

    /**
     * The comparison ignores the case of the stored status and gives false when status is null;
     * because the property has no backing field, Room gives it no column.
     */
    val isActive: Boolean
        get() = status?.uppercase()?.let { it == DmpStateType.ACTIVE.value } ?: false

    override fun equals(other: Any?): Boolean {
        if (other !is DmpRecord) {
            return false
        }
        return other.patientId == patientId && other.dmpId == dmpId && other.version == version && other.status == status
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    override fun hashCode(): Int {
        var result = patientId.hashCode()
        result = 31 * result + dmpId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    companion object {
        const val Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `$DMP_TABLE_NAME` (" +
                "`patientId` TEXT, `dmpId` TEXT, `status` TEXT, `version` TEXT, `updatedAt` TEXT, `dmpSetting` TEXT, `lastSetupAlarmAt` INTEGER, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                ")"

        const val Create_INDEX_CMD = "CREATE UNIQUE INDEX IF NOT EXISTS `index_DmpRecord_dmpId_patientId` ON " +
                DMP_TABLE_NAME + " (`dmpId`, `patientId`)"
    }
}
