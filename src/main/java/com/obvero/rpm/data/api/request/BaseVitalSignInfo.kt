/*
 * Holds one vital-sign measurement as Gson-exposed JSON fields and can also encode it as a
 * fixed-size little-endian binary record. isSame compares only identity fields (hardware id, unit,
 * device model, vital sign), never value or times. mergeBaseMeasure overwrites this object's
 * fields from another measurement. toBuffer maps fields to codes through FrameHelper, truncates
 * several numbers to fewer bytes, and concatenates the pieces in a fixed order. toBuffer is open,
 * so subclasses may replace the encoding.
 */
package com.obvero.rpm.data.api.request

import com.obvero.omh.HealthUnits
import com.obvero.rpm.helper.FrameHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calnebex.rxcom.model.toHex

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Vital sign measure result
 */
open class BaseVitalSignInfo(
    @field:Expose @field:SerializedName("vitalSign") var vitalSign: String? = "",
    @field:Expose @field:SerializedName("sessionId") var ssid: Long? = 0,
    @field:Expose @field:SerializedName("hwId") var hwid: String? = "",
    @field:Expose @field:SerializedName("deviceModel") var deviceModel: String? = "",
    @field:Expose @field:SerializedName("value") var value: Any? = null,
    @field:Expose @field:SerializedName("unit") var unit: HealthUnits? = null,
    @field:Expose @field:SerializedName("inputType") var inputType: String? = "s",
    @field:Expose @field:SerializedName("startDateTime") var startDateTime: Long? = 0,
    @field:Expose @field:SerializedName("endDateTime") var endDateTime: Long? = 0,
    @field:Expose @field:SerializedName("platform") var platform: String? = "",
    @field:Expose @field:SerializedName("meal_rel") var mealRel: String? = null,
    @field:Expose @field:SerializedName("sleep_rel") var sleepRel: String? = null,
    @field:Expose @field:SerializedName("specimen_src") var specimenSrc: String? = null
) {

    /**
     * Is same measure datas
     */
    fun isSame(other: BaseVitalSignInfo) = this.hwid == other.hwid
            && this.unit == other.unit
            && unit == other.unit
            && this.deviceModel == other.deviceModel
            && this.vitalSign == other.vitalSign

    /**
     * Merge all measure data, values included
     */
    fun mergeBaseMeasure(measureVs: BaseVitalSignInfo?) {
        // A null source leaves this object unchanged.
        if (measureVs == null) {
            return
        }
        // Every field is copied as is, nulls included, so nothing from this object survives except
        // through the source.
        this.inputType = measureVs.inputType
        this.deviceModel = measureVs.deviceModel
        this.ssid = measureVs.ssid
        this.hwid = measureVs.hwid
        this.vitalSign = measureVs.vitalSign
        this.value = measureVs.value
        this.unit = measureVs.unit

        this.startDateTime = measureVs.startDateTime
        this.endDateTime = measureVs.endDateTime
        this.platform = measureVs.platform

        this.mealRel = measureVs.mealRel
        this.sleepRel = measureVs.sleepRel
        this.specimenSrc = measureVs.specimenSrc
    }

    /**
     * Requires non-null ssid, hwid and endDateTime, because each is dereferenced with !! and
     * throws NullPointerException when null.
     */
    open fun toBuffer() : ByteArray {

        val vitalSignBuff = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
                .put(FrameHelper.getVitalSignCode(this.vitalSign)).array()

        // Because the byte order is little-endian, copyOfRange(0,6) keeps the six lowest bytes.
        // For example, 0x0102030405060708 becomes 08 07 06 05 04 03, and the two high bytes are
        // dropped.
        val ssidBuff = ByteBuffer.allocate(Long.SIZE_BYTES)
            .order(ByteOrder.LITTLE_ENDIAN).putLong(this.ssid!!).array().copyOfRange(0,6)

        // hwid must be a decimal number string, otherwise toLong throws NumberFormatException. For
        // example, "258" becomes 02 01 00 00 00 00 00 00.
        val hwidLong = this.hwid!!.toLong(10)
        val hwidBuff = ByteBuffer.allocate(Long.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).putLong(hwidLong).array()

        // Only the low two bytes of the model code are kept.
        val modelCode = FrameHelper.getDeviceModel(this.deviceModel)
        val modelBuff = ByteBuffer.allocate(Int.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(modelCode).array()
            .copyOfRange(0, 2)

        // FrameHelper turns the untyped value into one int according to the vital sign, and that
        // int always takes four bytes.
        val intValue = FrameHelper.constructValueData(value, vitalSign)
        val valueBuff = ByteBuffer.allocate(Int.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(intValue).array()

        // Logs the value type after constructValueData has run; a null value is printed as null.
        println("construct vitalSign=${this.vitalSign} value_type ${this.value?.javaClass?.kotlin?.simpleName} value=${this.value}" +
                " intValue=${intValue} value_buff=${valueBuff.toHex()}")

        val unitBuff = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(FrameHelper.getUnitCode(this.unit)).array()
        val inputTypeBuff = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(FrameHelper.getInputType(this.inputType)).array()
        // The measure time written to the record is endDateTime; startDateTime is not encoded at
        // all.
        val meauserTimeBuff = ByteBuffer.allocate(Long.SIZE_BYTES)
            .order(ByteOrder.LITTLE_ENDIAN).putLong(this.endDateTime!!).array().copyOfRange(0,6)

        val mealRelBuff = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(FrameHelper.getMealRelationCode(this.mealRel)).array()
        val sleepRelBuff = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(FrameHelper.getSleepRelationCode(this.sleepRel)).array()
        val specimenSrcBuff = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(FrameHelper.getSpecimenSrcCode(this.specimenSrc)).array()

        // The order here defines the record layout: 1+6+8+2+4+1+1+6+1+1+1 bytes, which totals 32
        // bytes for every instance.
        val buff: ByteArray = vitalSignBuff + ssidBuff + hwidBuff + modelBuff + valueBuff + unitBuff +
                inputTypeBuff + meauserTimeBuff + mealRelBuff + sleepRelBuff + specimenSrcBuff

        return buff
    }
}
