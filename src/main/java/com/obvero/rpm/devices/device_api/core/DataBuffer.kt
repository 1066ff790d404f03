/*
 * Both getters go through two helpers. readRaw assembles size bytes from offset, low byte first,
 * into a long, and signed sign-extends a field of a given bit width. The getters differ only in
 * how they split the raw value.
 */
package com.obvero.rpm.devices.device_api.core

import kotlin.math.pow

/**
 * Reads little-endian numbers out of a BLE characteristic value. The format codes are those of
 * BluetoothGattCharacteristic (high nibble: 1 unsigned, 2 signed, 3 IEEE-11073 float; low nibble:
 * width in bytes), so either set of constants may be passed. Reading past the end throws.
 */
class DataBuffer(val value: ByteArray) {

    companion object {
        const val FORMAT_UINT8 = 0x11
        const val FORMAT_UINT16 = 0x12
        const val FORMAT_SFLOAT = 0x32
        const val FORMAT_FLOAT = 0x34
    }

    fun getIntValue(formatType: Int, offset: Int): Int {
        val size = formatType and 0xF
        require(formatType shr 4 == 1 || formatType shr 4 == 2) { "not an integer format: $formatType" }
        val raw = readRaw(offset, size)
        // Example: on byte 0xFE, format 0x21 gives -2 and FORMAT_UINT8 gives 254.
        return if (formatType shr 4 == 2) signed(raw, size * 8) else raw.toInt()
    }

    /**
     * SFLOAT: 12-bit mantissa, 4-bit exponent; FLOAT: 24-bit mantissa, 8-bit exponent; both signed,
     * value = mantissa * 10^exponent. Special codes (NaN, infinities) come out as their raw number.
     */
    fun getFloatValue(formatType: Int, offset: Int): Float {
        val (mantissaBits, size) = when (formatType) {
            FORMAT_SFLOAT -> 12 to 2
            FORMAT_FLOAT -> 24 to 4
            else -> throw IllegalArgumentException("not a float format: $formatType")
        }
        val raw = readRaw(offset, size)
        // Example: SFLOAT 0xF07D has mantissa 0x07D, which is 125, and exponent 0xF, which is -1,
        // giving 12.5.
        val mantissa = signed(raw and ((1L shl mantissaBits) - 1), mantissaBits)
        val exponent = signed(raw shr mantissaBits, size * 8 - mantissaBits)
        return (mantissa * 10.0.pow(exponent)).toFloat()
    }

    private fun readRaw(offset: Int, size: Int): Long {
        var result = 0L
        for (i in 0 until size) {
            // Masking before the shift keeps a negative byte from filling the upper bits with
            // ones.
            result = result or ((value[offset + i].toLong() and 0xFF) shl (8 * i))
        }
        return result
    }

    private fun signed(raw: Long, bits: Int): Int =
        if (raw and (1L shl (bits - 1)) != 0L) (raw - (1L shl bits)).toInt() else raw.toInt()
}
