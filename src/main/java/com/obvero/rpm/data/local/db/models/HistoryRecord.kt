package com.obvero.rpm.data.local.db.models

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
    var measureId: Long,                      //This comes from the head object
    var userId: String,                      //This comes from the head object
    var companyId: String,                   //This comes from the head object
    var hwId: Long? = null,                   //This comes from the head object
    var deviceId: String? = null,             //This comes from the head object
    var deviceModel: String? = null,          //This comes from the head object
    var sessionId: Long = 0,                  //This comes from the head object
    var startTime: Long = 0,                  //This comes from the head object
    var endTime: Long = 0,                    //This comes from the head object
    var sequence: Long = 0,                  //This comes from the head object
    var ts: String = "",                      //This comes from the head object
    var syncStatus: SyncStatus = SyncStatus.PENDING, //This comes from the head object
    var utcOffset: String = "",               //This comes from the head object
    var rpmPlatform: PlatformCode = PlatformCode.MOBILE,          //This comes from the head object
    var inputType: InputType = InputType.WIRELESS,              //This comes from the head object
    var sentDate: Long = System.currentTimeMillis(),                 //This comes from the head object
    var valueId: Long,                        //This comes from the value object
    var vitalSign: String = "",               //This comes from the value object
    var attribute: String = "",               //This comes from the value object
    var dataType: MeasureDataType = MeasureDataType.UNDEFINED, //This comes from the value object
    var intValue: Int? = null,                //This comes from the value object
    var floatValue: Float? = null,                 //This comes from the value object
    val dataBlob: List<Point>? = null,               //This comes from the value object
    var unit: String = "",                    //This comes from the value object
    var valueStartTime: Long? = null,              //This comes from the value object
    var valueEndTime: Long = 0,               //This comes from the value object
) {
    // Only the fields passed below go into the head. rpmPlatform, inputType and sentDate stay on
    // this record.
    fun getHead(): MeasureHistoryHead {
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

    // historyRecordId is set to measureId, which ties this value to the head built by getHead.
    fun getValue(): MeasureHistoryValue =
        MeasureHistoryValue(
            historyRecordId = this.measureId,
            vitalSign = vitalSign,
            attribute = attribute,
            dataType = dataType,
            dataInt = intValue,
            dataFloat = floatValue,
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
