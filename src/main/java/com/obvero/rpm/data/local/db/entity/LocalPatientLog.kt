package com.obvero.rpm.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvero.omh.schema.PatientLog
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

const val LOCAL_PATIENT_LOG_TABLE_NAME = "patient_logs"

@Entity(tableName = LOCAL_PATIENT_LOG_TABLE_NAME)
data class LocalPatientLog constructor(
    @Expose
    @SerializedName("userId")
    var userId: String? = null,
    @Expose
    @SerializedName("hwId")
    var hwId: Long? = null,
    @Expose
    @SerializedName("sent_date")
    var sentDate: Long? = null,
    @Expose
    var log: PatientLog? = null,
    @Expose
    @SerializedName("sync_pending")
    var syncPending: Boolean,
    @Expose
    @SerializedName("session_id")
    var sessionId: Long? = null
) {

    /**
     * Stays 0 until Room inserts the row. Because equals skips this field, a saved row and an
     * unsaved copy of it still compare equal.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * The !! makes a null log fail here, before any field is set. New rows start with syncPending
     * true.
     */
    constructor(log: PatientLog?) : this(
        log!!.userId,
        log.hwId,
        log.sentDate,
        log,
        true,
        log.sessionId
    ){
    }


    /**
     * The session id is set in the body rather than passed to the primary constructor. Copying the
     * row id keeps the copy on the same primary key as the source.
     */
    constructor(log: LocalPatientLog):this(
        log.userId,
        log.hwId,
        log.sentDate,
        log.log,
        log.syncPending,
        null
    ){
        id = log.id
        sessionId = log.sessionId
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object {
        /**
         * Rows that exist before this migration get session_id 0 rather than null.
         */
        const val UPGRADE_TABLE_CMD = "ALTER TABLE $LOCAL_PATIENT_LOG_TABLE_NAME "+
                "ADD COLUMN session_id INTEGER DEFAULT 0"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalPatientLog) return false

        if (this.userId != other.userId) return false
        if (this.hwId != other.hwId) return false
        if (this.sentDate != other.sentDate) return false
        if (this.log != other.log) return false
        if (this.syncPending != other.syncPending) return false
        if (this.sessionId != other.sessionId) return false

        return true;
    }

    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (hwId?.hashCode() ?: 0)
        result = 31 * result + (sentDate?.hashCode() ?: 0)
        result = 31 * result + (log?.hashCode() ?: 0)
        result = 31 * result + (if (syncPending) 1 else 0)
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        return result
    }
}
