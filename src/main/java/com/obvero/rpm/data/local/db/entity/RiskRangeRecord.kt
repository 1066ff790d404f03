/*
 * Room entity storing classification ranges per vital sign and gender, at most one row per pair
 * because of the unique index; the companion SQL creates the same table and index by hand.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.obvero.omh.schema.advance.ClassificationRange
import com.google.gson.annotations.Expose

@Entity(
    tableName = "RiskRangeRecord",
    indices = [
        Index(
            name = "index_RiskRangeRecord_vitalSign_gender",
            value = ["vitalSign","gender"], unique = true
        )
    ]
)
data class RiskRangeRecord(
    @Expose var vitalSign: String,
    @Expose var gender: String,
    @Expose var classificationRanges: ArrayList<ClassificationRange>? = null,
    @Expose var version: String? = null
) {
    /**
     * Kept out of the constructor, so data class equality and copy ignore it; 0 lets Room assign
     * the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    companion object {
        var Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `RiskRangeRecord` (`vitalSign` TEXT NOT NULL, `gender` TEXT NOT NULL, `classificationRanges` TEXT, `version` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
        var Create_INDEX_CMD= "CREATE UNIQUE INDEX IF NOT EXISTS `index_RiskRangeRecord_vitalSign_gender` ON `RiskRangeRecord` (`vitalSign`, `gender`)"
    }
}
