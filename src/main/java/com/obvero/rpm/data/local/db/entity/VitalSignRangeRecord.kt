/*
 * Room entity storing the list of vital sign ranges for one model, at most one row per model
 * because of the unique index, with companion SQL that builds the same table and index by hand.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.obvero.omh.schema.advance.VitalSignRange
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(
    tableName = "VitalSignRangeRecord",
    indices = [Index(name = "index_VitalSignRangeRecord_model", value = ["model"], unique = true)]
)
data class VitalSignRangeRecord(
    @Expose var model: String,
    @Expose @SerializedName("vital_sign") @ColumnInfo(name = "vital_sign") var vitalSign: ArrayList<VitalSignRange>,
    @Expose var version: String? = null
){
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    companion object {
        var Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `VitalSignRangeRecord` (`model` TEXT NOT NULL, `vital_sign` TEXT NOT NULL, `version` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
        var Create_INDEX_CMD = "CREATE UNIQUE INDEX IF NOT EXISTS `index_VitalSignRangeRecord_model` ON `VitalSignRangeRecord` (`model`)"
    }
}
