/*
 * Builds up one spirometry session from raw notification packets and converts it to
 * SpirometerData. updateFromBytes sorts each packet either by its first two bytes or by an exact
 * match against a fixed finish frame, and stores the values MIRSpirobankDataParser extracts into
 * the mutable fields. type stays WAITING while value packets arrive and becomes RESULT only on the
 * finish frame, which is what callers check before calling toResult.
 */
package com.obvero.rpm.devices.device_api.spirometer.mir

import com.obvero.rpm.devices.device_api.spirometer.MeasureDataType
import com.obvero.rpm.devices.device_api.spirometer.SpirometerData
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * to defaults to construction time and is overwritten on each non-null packet. The nullable fields
 * stay null until a matching packet sets them.
 */
data class MIRSpirobankResponse(
        val from: Long,
        var to: Long = System.currentTimeMillis(),
        var type: MeasureDataType = MeasureDataType.WAITING,
        var fvc: Double? = null,
        var fev1: Double? = null,
        var fev6: Double? = null,
        var fef2575: Double? = null,
        var fev1ByFvc: Double? = null,
        var pef: Double? = null
) {
    fun updateFromBytes(packet: ByteArray?) {
        // A null packet is ignored completely, and to stays unchanged.
        packet ?: return
        to = System.currentTimeMillis()

        // At most one branch runs, in this order. A packet matching none of them only refreshes
        // to. A packet shorter than two bytes throws from the index reads in the header checks.
        when {
            isOutput31(packet) -> updateOutput31(packet)
            isOutput32(packet) -> updateOutput32(packet)
            isFinish(packet) -> updateFinish()
        }
    }

    /**
     * Copies each stored non-null value onto a new SpirometerData built from from, to and the
     * current type. Fields that are null here are not set on the target.
     */
    fun toResult(): SpirometerData {
        val measure = SpirometerData(from, to, type)
        fvc?.let { measure.fvc = it.toDouble() }
        fev1?.let { measure.fev1 = it.toDouble() }
        fev6?.let { measure.fev6 = it.toDouble() }
        fef2575?.let { measure.fef2575 = it.toDouble() }
        pef?.let { measure.pef = it.toDouble() }

        return measure
    }

    private fun updateFinish() {
        type = MeasureDataType.RESULT
    }

    private fun updateOutput32(packet: ByteArray) {
        // fev6 is also written by updateOutput31, so the value from whichever of the two packets
        // arrives last is kept.
        val (fev1ByFvc, fev6) = MIRSpirobankDataParser.getFEVs(packet)
        this.fev1ByFvc = fev1ByFvc
        this.fev6 = fev6
        // A value packet that arrives after a finish resets type, so the next finish frame
        // produces a new result.
        type = MeasureDataType.WAITING
    }

    private fun updateOutput31(packet: ByteArray) {
        // The four values come from the parser by position, so their order here decides which
        // field each one lands in.
        val (fvc, fev1, fev6, fef2575) = MIRSpirobankDataParser.getFVs(packet)
        this.fvc = fvc
        this.fev1 = fev1
        this.fev6 = fev6
        this.fef2575 = fef2575
        type = MeasureDataType.WAITING
    }

    private fun isOutput31(packet: ByteArray): Boolean {
        val buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        // A value packet needs a zero first byte. The second byte selects the parser, here 0x31.
        val gpd = buffer[0] == 0.toByte()
        val command = buffer[1] == 0x31.toByte()
        return gpd && command
    }

    private fun isOutput32(packet: ByteArray): Boolean {
        val buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        val gpd = buffer[0] == 0.toByte()
        val command = buffer[1] == 0x32.toByte()
        return gpd && command
    }

    @Suppress("unused")
    fun isMeasuring(packet: ByteArray): Boolean {
        val buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        val gpd = buffer[0] == 0.toByte()
        val command = buffer[1] == 0x18.toByte()
        return gpd && command
    }

    @Suppress("RedundantIf")
    fun isFinish(packet: ByteArray): Boolean {
        val buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        val expected = ByteBuffer.wrap(finishBytes()).order(ByteOrder.LITTLE_ENDIAN)

        // ByteBuffer.compareTo compares the remaining bytes in order and returns 0 only when
        // length and contents both match. So a longer or truncated packet with the same start does
        // not count as a finish.
        if (buffer.compareTo(expected) == 0) {
            return true
        }

        return false
    }

    /**
     * A new array is built on each call, so nothing can change the reference frame between
     * comparisons.
     */
    private fun finishBytes () = byteArrayOf(
            0x00, 0x1B, 0xFF.toByte(), -1, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x1A
    )
}
