/*
 * Holds one ECG recording's raw bytes, timestamp and device id together with its display
 * attributes, and can be built from several device file descriptors. The EcgBean and
 * DailyCheckItem constructors go through a six-argument one that parses data into an ECGInnerItem.
 * The FileBean constructor leaves info null and type HAND_CHEST. Equality uses time alone.
 */
package com.obvero.rpm.devices.device_api.holter

import com.obvero.rpm.data.local.file.model.FileInfo
import com.obvero.rpm.devices.device_api.ecg.bean.FileBean
import com.obvero.rpm.devices.device_api.holter.bean.EcgBean
import com.obvero.rpm.devices.device_api.holter.format.DailyCheckItem
import com.obvero.rpm.devices.device_api.holter.format.ECGInnerItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class HolterEcgRecord(
    var data: ByteArray = ByteArray(0),
    val time: Date,
    val mac: String,
    var isContainSpeech: Boolean = false,
    var face: HolterEcgFace = HolterEcgFace.OTHER,
    var type: HolterEcgType = HolterEcgType.TWO_LEAD,
    val info: ECGInnerItem?)  {

    constructor(data: ByteArray, time: Date, mMacAddress: String) : this(
        data, time, mMacAddress, false, HolterEcgFace.OTHER, HolterEcgType.HAND_CHEST, null
    )

    /**
     * Only the three FileInfo-based constructors set this. Reading it on a record built any other
     * way throws UninitializedPropertyAccessException.
     */
    lateinit var path: String

    constructor(hwid: String, ecg: EcgBean, file: FileInfo) : this(
        file.data,
        ecg.date,
        hwid,
        ecg.voice == 1,
        HolterEcgFace.from(ecg.face),
        HolterEcgType.from(ecg.way)
    ) {
        path = file.path
    }

    constructor(hwid: String, file: FileBean, fileInfo: FileInfo) : this(
        fileInfo.data,
        file.date,
        hwid
    ) {
        path = fileInfo.path
    }

    constructor(hwid: String, dlc: DailyCheckItem, file: FileInfo) : this(
        file.data,
        dlc.date,
        hwid,
        dlc.voiceFlag == 1,
        HolterEcgFace.from(dlc.spo2ImgResult),
        HolterEcgType.HAND_HAND
    ) {
        path = file.path
    }

    /**
     * For six-argument calls Kotlin prefers this over the primary constructor, because no defaults
     * are needed. As a result, info is parsed from data here.
     */
    constructor(
        data: ByteArray,
        time: Date,
        mMacAddress: String,
        isContainSpeech: Boolean,
        face: HolterEcgFace,
        type: HolterEcgType
    ) : this(
        data,
        time,
        mMacAddress,
        isContainSpeech,
        face,
        type,
        info = ECGInnerItem(data)
    )

    val timeString: String
        get() {
            // Produces 14 digits ordered from year to second in the default time zone, so the
            // strings sort in time order.
            val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            return formatter.format(time)
        }

    fun drawableMeasureType() = type.drawable

    fun drawableFaceType() = face.drawable

    fun tintColor() = face.tintColor

    val displayTime: String
        get() {
            // hh is a 12-hour clock with no AM/PM marker, so 14:05:09 and 02:05:09 both show as
            // 02:05:09.
            val formatter = SimpleDateFormat("hh:mm:ss", Locale.getDefault())
            return formatter.format(time)
        }

    val displayDate: String
        get() {
            val formatter = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
            return formatter.format(time)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HolterEcgRecord

        // Records with the same timestamp are equal even if their mac or data differ, so a set or
        // map keeps only one per time.
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        return time.hashCode()
    }
}
