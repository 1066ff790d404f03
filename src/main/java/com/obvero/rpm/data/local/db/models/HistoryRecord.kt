package com.obvero.rpm.data.local.db.models

import androidx.room.ColumnInfo
import com.obvero.omh.schema.Point
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode
import com.obvero.rpm.data.local.db.entity.MeasureHistoryHead
import com.obvero.rpm.data.local.db.entity.MeasureHistoryValue
import com.google.gson.Gson

/**
 * One flattened row of a measurement head joined with one of its values. getHead and getValue
 * split it back into the two entities, both keyed by measureId.
 */
data class HistoryRecord(
    @ColumnInfo(name = "measure_id") var measureId: Long,                      //This comes from the head object
    @ColumnInfo(name = "user_id") var userId: String,                      //This comes from the head object
    @ColumnInfo(name = "company_id") var companyId: String,                   //This comes from the head object
    @ColumnInfo(name = "hwid") var hwId: Long? = null,                   //This comes from the head object
    @ColumnInfo(name = "device_id") var deviceId: String? = null,             //This comes from the head object
    @ColumnInfo(name = "device_model") var deviceModel: String? = null,          //This comes from the head object
    @ColumnInfo(name = "session_id") var sessionId: Long = 0,                  //This comes from the head object
    @ColumnInfo(name = "start_time") var startTime: Long = 0,                  //This comes from the head object
    @ColumnInfo(name = "end_time") var endTime: Long = 0,                    //This comes from the head object
    var sequence: Long = 0,                  //This comes from the head object
    var ts: String = "",                      //This comes from the head object
    @ColumnInfo(name = "sync_status") var syncStatus: SyncStatus = SyncStatus.PENDING, //This comes from the head object
    @ColumnInfo(name = "utc_offset") var utcOffset: String = "",               //This comes from the head object
    @ColumnInfo(name = "rpm_platform") var rpmPlatform: PlatformCode = PlatformCode.MOBILE,          //This comes from the head object
    @ColumnInfo(name = "input_type") var inputType: InputType = InputType.WIRELESS,              //This comes from the head object
    @ColumnInfo(name = "sent_date") var sentDate: Long = System.currentTimeMillis(),                 //This comes from the head object
    @ColumnInfo(name = "value_id") var valueId: Long,                        //This comes from the value object
    @ColumnInfo(name = "vital_sign") var vitalSign: String = "",               //This comes from the value object
    var attribute: String = "",               //This comes from the value object
    @ColumnInfo(name = "data_type") var dataType: MeasureDataType = MeasureDataType.UNDEFINED, //This comes from the value object
    @ColumnInfo(name = "int_value") var intValue: Int? = null,                //This comes from the value object
    @ColumnInfo(name = "float_value") var floatValue: Float? = null,                 //This comes from the value object
    @ColumnInfo(name = "data_blob") val dataBlob: List<Point>? = null,               //This comes from the value object
    var unit: String = "",                    //This comes from the value object
    @ColumnInfo(name = "value_start_time") var valueStartTime: Long? = null,              //This comes from the value object
    @ColumnInfo(name = "value_end_time") var valueEndTime: Long = 0,               //This comes from the value object
) {
    // Only the fields passed below go into the head. rpmPlatform, inputType and sentDate stay on
    // this record.
    val head: MeasureHistoryHead get() {
        val head =
            MeasureHistoryHead(
                userId = userId,
                companyId = companyId,
                hwId = hwId,
                deviceId = deviceId,
                deviceModel = deviceModel,
                sessionId = sessionId,
                startTime = startTime,
                endTime = endTime,
                sequence = sequence,
                ts = ts,
                syncStatus = syncStatus,
                utcOffset = utcOffset,
            )
        // The id is assigned after construction, so the head keeps measureId rather than whatever
        // id the constructor starts with.
        head.id = this.measureId
        return head
    }

    // The value takes this record's measureId, which ties it to the head built by getHead.
    val value: MeasureHistoryValue get() =
        MeasureHistoryValue(
            measureId = this.measureId,
            vitalSign = vitalSign,
            attribute = attribute,
            dataType = dataType,
            intValue = intValue,
            floatValue = floatValue,
            dataBlob = dataBlob,
            unit = unit,
            startTime = valueStartTime,
            endTime = valueEndTime,
        )

    // Serializes every property to JSON, dataBlob points included, so the output grows with the
    // blob size. A new Gson is made on each call.
    override fun toString(): String {
        val gson = Gson()
        val jsonString = gson.toJson(this)
        return jsonString
    }
}
