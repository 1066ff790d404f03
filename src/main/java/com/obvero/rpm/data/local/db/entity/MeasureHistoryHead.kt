package com.obvero.rpm.data.local.db.entity

import android.content.ContentValues
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode
import com.obvero.rpm.data.local.db.converter.LogConverters
import com.obvero.rpm.data.local.db.models.SyncStatus
import com.google.gson.Gson

/**
 * One row of measure_history_head: the summary of one measurement, whose readings are the
 * [MeasureHistoryValue] rows with the same measure_id. Deleting the device deletes its heads.
 */
@Entity(
    tableName = "measure_history_head",
    indices = [Index("hwid", "user_id", "device_model"), Index("user_id", "hwid"), Index("device_model"),
        Index("start_time"), Index("end_time"), Index("sync_status"), Index("session_id")],
    foreignKeys = [ForeignKey(
        entity = HealthDevice::class,
        parentColumns = ["hw_identifier", "user_id", "model"],
        childColumns = ["hwid", "user_id", "device_model"],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * userId and companyId have no default; hwid, user_id and device_model must match a HealthDevice
 * row, except that SQLite skips the foreign-key check when hwId or deviceModel is null.
 */
data class MeasureHistoryHead(
    @ColumnInfo(name = "user_id") var userId: String,
    @ColumnInfo(name = "company_id") var companyId: String,
    @ColumnInfo(name = "hwid") var hwId: Long? = null,
    @ColumnInfo(name = "device_id") var deviceId: String? = null,
    @ColumnInfo(name = "device_model") var deviceModel: String? = null,
    @ColumnInfo(name = "session_id") var sessionId: Long = 0,
    @ColumnInfo(name = "start_time") var startTime: Long = 0,
    @ColumnInfo(name = "end_time") var endTime: Long = 0,
    var sequence: Long = 0,
    var ts: String = "",
    @ColumnInfo(name = "sync_status") var syncStatus: SyncStatus = SyncStatus.PENDING,
    @ColumnInfo(name = "utc_offset") var utcOffset: String = "",
    @ColumnInfo(name = "rpm_platform") var rpmPlatform: PlatformCode = PlatformCode.MOBILE,
    @ColumnInfo(name = "input_type") var inputType: InputType = InputType.WIRELESS,
    @ColumnInfo(name = "sent_date") var sentDate: Long = System.currentTimeMillis()
) {
    /**
     * Declared outside the constructor, so the data class's equals, hashCode and copy ignore it:
     * two heads differing only in measure_id are equal.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "measure_id")
    var id: Long = 0

    /**
     * The row as written by a raw insert (the 26 to 27 migration); a NULL measure_id lets
     * AUTOINCREMENT assign the key.
     */
    val sqlInsert: ContentValues get() {
        val values = ContentValues()
        // Keys are backtick-quoted column names, so an insert writes them into its SQL as quoted
        // identifiers.
        values.put("`user_id`", userId)
        values.put("`company_id`", companyId)
        // A null hwId or deviceId is stored as SQL NULL.
        values.put("`hwid`", hwId)
        values.put("`device_id`", deviceId)
        values.put("`device_model`", deviceModel)
        values.put("`session_id`", sessionId)
        values.put("`start_time`", startTime)
        values.put("`end_time`", endTime)
        values.put("`sequence`", sequence)
        values.put("`ts`", ts)
        // Enum columns go in as their LogConverters form, since ContentValues cannot hold the enum
        // objects.
        values.put("`sync_status`", LogConverters.fromSyncStatus(syncStatus))
        values.put("`utc_offset`", utcOffset)
        values.put("`rpm_platform`", LogConverters.fromPlatformCode(rpmPlatform))
        values.put("`input_type`", LogConverters.fromInputType(inputType))
        values.put("`sent_date`", sentDate)
        values.putNull("`measure_id`")
        return values
    }

    override fun toString(): String {
        // Gson writes id too, and PlatformCode by its @SerializedName.
        return Gson().toJson(this)
    }
}
