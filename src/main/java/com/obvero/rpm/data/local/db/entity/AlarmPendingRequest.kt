/*
 * Stores one pending alarm request as a Room row that ties a user to a local reminder, with an
 * optional remind time. Equality and hashing use the four constructor fields and ignore the
 * generated id, so a saved row equals an unsaved copy of it. toString renders the row as JSON with
 * Gson, and the companion holds the raw CREATE TABLE text.
 */
package com.obvero.rpm.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import java.util.Calendar

@Entity(tableName = ALARM_PENDING_REQUEST_TABLE)
data class AlarmPendingRequest(
    @ColumnInfo(name = "user_id") var userId: String?,
    @ColumnInfo(name = "local_reminder_id") var localReminderId: Long?,
    @ColumnInfo(name = "created_at") var createdAt: Long? = Calendar.getInstance().timeInMillis,
    @ColumnInfo(name = "remind_at") var remindAt: Long? = null){

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlarmPendingRequest) return false

        if (userId != other.userId) return false
        if (localReminderId != other.localReminderId) return false
        if (createdAt != other.createdAt) return false
        if (remindAt != other.remindAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + localReminderId.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + remindAt.hashCode()
        return result
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object {
        const val Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `AlarmPendingRequest` (" +
                "`user_id` TEXT, `local_reminder_id` INTEGER, `created_at` INTEGER, `remind_at` INTEGER," +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                ")"
    }
}
