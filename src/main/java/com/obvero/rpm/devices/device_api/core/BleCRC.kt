/*
 * A single bitwise routine, used by the frame builders while the CRC slot at the end of the buffer
 * is still empty.
 */
package com.obvero.rpm.devices.device_api.core

/**
 * CRC-8 of the ER1-style BLE command packets: polynomial x^8 + x^2 + x + 1 (0x07), start value 0,
 * over every byte but the last, which is the slot the CRC goes into.
 */
object BleCRC {

    @JvmStatic
    fun calCRC8(buf: ByteArray): Int {
        var crc = 0
        // A buffer of one byte or none gives 0.
        for (i in 0 until buf.size - 1) {
            crc = crc xor (buf[i].toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1
            }
            crc = crc and 0xFF
        }
        return crc
    }
}
