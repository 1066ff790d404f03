/*
 * Room entity with mutable fields, so Room can set each column after the no-argument construction.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson

/**
 * A notification shown to the user and kept in app_notifications, one list per user.
 */
@Entity(tableName = "app_notifications")
class AppNotification {
    var name: String? = null
    var content: String? = null
    /**
     * Defaults to the creation time in epoch milliseconds; a row loaded by Room gets the stored
     * value.
     */
    @ColumnInfo(name = "sent_at") var sentAt: Long = System.currentTimeMillis()
    @ColumnInfo(name = "is_read") var read: Boolean = false
    var url: String? = null
    @ColumnInfo(name = "app_url") var appUrl: String? = null
    var type: String? = null
    @ColumnInfo(name = "user_id") var userId: String? = null

    /**
     * An id of 0 tells Room to generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
