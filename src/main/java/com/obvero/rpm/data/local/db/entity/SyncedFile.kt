/*
 * Room entity recording a file for a hardware id and user, with a non-unique index over that pair
 * for lookups.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = SYNC_FILES_TABLE_NAME,
    indices = [
        Index(
            name = "index_synced_files_hwid_user_id",
            value = ["hwid","user_id"]
        )
    ]
)
data class SyncedFile(
    @ColumnInfo(name = "hwid") var hwid: String,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "path") var path: String,
    @ColumnInfo(name = "user_id") var userId: String,
    @ColumnInfo(name = "sync_pending") var sync_pending: Boolean = true,
    @ColumnInfo(name = "created_at") var createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "updated_at") var updatedAt: Long? = null
){
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    companion object {
        /**
         * The table name is hardcoded here, so it must change together with SYNC_FILES_TABLE_NAME.
         */
        const val Create_INDEX_CMD = "CREATE INDEX IF NOT EXISTS `index_synced_files_hwid_user_id` ON synced_files (`hwid`, `user_id`)"
    }
}
