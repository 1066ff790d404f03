/*
 * Adds a validity flag and lists of pre- and post-condition questions to a base vital-sign record.
 * The record can be written as bytes, filled from another record, or copied. toBuffer adds its own
 * fields after the base class bytes. mergeMissingInfo merges the base fields first and then these
 * three. clone depends on toString producing the Gson JSON that it parses back.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class VitalSignInfo(
    @SerializedName("isVitalSignValid")
    @Expose
    var isVitalSignValid: Boolean? = false,
    @SerializedName("preCondition")
    @Expose
    var preConditions: List<DmpQuestion>? = emptyList(),
    @SerializedName("postCondition")
    @Expose
    var postConditions: List<DmpQuestion>? = emptyList()
) : BaseVitalSignInfo() {
    override fun toBuffer(): ByteArray {
        val sourceArray = super.toBuffer()
        // is vitalSign valid
        val vitalSignValid = when (this.isVitalSignValid) {
            true -> 1
            else -> 0
        }
        val vitalSignValiBytes = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(vitalSignValid.toByte()).array()

        // pre condition size
        val preConditionSize = this.preConditions?.size ?: 0
        // The count is one byte, and toByte keeps only the low eight bits, so 300 questions would
        // be written as 44.
        val preSizeBytes = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(preConditionSize.toByte()).array()

        // pre condition array
        val preByteslist = mutableListOf<Byte>()
        // Questions are joined with no separator, so a reader needs each DmpQuestion's own byte
        // format to split them.
        this.preConditions?.forEach {
            val preConditionByte = it.toBuffer()
            preByteslist.addAll(preConditionByte.toList())
        }
        // post condition size
        val postConditionSize = this.postConditions?.size ?: 0
        val postSizeBytes = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(postConditionSize.toByte()).array()

        // post condition array
        val postByteslist = mutableListOf<Byte>()
        this.postConditions?.forEach {
            val postConditionByte = it.toBuffer()
            postByteslist.addAll(postConditionByte.toList())
        }

        // For example, a valid record with no conditions adds 01 00 00 after the base bytes.
        return sourceArray + vitalSignValiBytes + preSizeBytes + preByteslist.toByteArray() + postSizeBytes + postByteslist.toByteArray()
    }

    fun mergeMissingInfo(measureVs: BaseVitalSignInfo?) {
        if (measureVs == null) return
        super.mergeBaseMeasure(measureVs)
        when (measureVs) {
            is VitalSignInfo -> {
                // Nulls are copied as well, and the same list objects are assigned rather than
                // copied.
                this.isVitalSignValid = measureVs.isVitalSignValid
                this.preConditions = measureVs.preConditions
                this.postConditions = measureVs.postConditions
            }
        }
    }

    // Deep copy through a JSON round trip
    fun clone(): VitalSignInfo {
        // Changing toString would change what clone copies.
        val jsonObject = this.toString()
        val gson = Gson()
        return gson.fromJson(jsonObject, VitalSignInfo::class.java)
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
