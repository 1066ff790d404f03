/*
 * Recognises pedometer replies by matching fixed byte values at the start of a packet, or the last
 * byte for the sync-time result. Each check uses absolute ByteBuffer.get, so a packet shorter than
 * the bytes it tests throws IndexOutOfBoundsException rather than returning false. Little-endian
 * order has no effect on single-byte reads.
 */
package com.obvero.rpm.devices.device_api.pedometer.and987

import java.nio.ByteBuffer
import java.nio.ByteOrder

object AND987Response {

    fun isResetSuccess(packet: ByteArray?): Boolean {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        return (
                (
                        wrapped.get(0) == 0x04.toByte()
                                && wrapped.get(1) == 0xFF.toByte()
                                && wrapped.get(2) == 0x55.toByte()
                        )
                )
    }

    /**
     * Bytes 0x02 and 0x30 match the first two bytes of AND987Cmd.setupParam. Byte 2 is 0x00 here
     * and 0xFF in the trailing check, which tells the two replies apart.
     */
    fun isSetupParamLeadingSuccess(packet: ByteArray?): Boolean {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        return (
                (
                        wrapped.get(0) == 0x02.toByte()
                                && wrapped.get(1) == 0x30.toByte()
                                && wrapped.get(2) == 0x0.toByte()
                        )
                )
    }

    fun isSetupParamTrialingSuccess(packet: ByteArray?): Boolean {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        return (
                (
                        wrapped.get(0) == 0x02.toByte()
                                && wrapped.get(1) == 0x30.toByte()
                                && wrapped.get(2) == 0xFF.toByte()
                        )
                )
    }

    /**
     * Returns true when the final byte is nonzero. An empty packet makes the index -1, and the
     * read throws.
     */
    fun isSyncTimeSuccess(packet: ByteArray): Boolean {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        val lastByte = wrapped.get(packet.size -1)
        return lastByte != 0x00.toByte()
    }

    /**
     * Byte 0 may be 0x02, as in AND987Cmd.syncTimeCmd, or 0x82, which is that value with its top
     * bit set. Byte 1 must be 0x60, the 96 of syncTimeCmd.
     */
    fun isSyncTimeBytes(packet: ByteArray?): Boolean {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        return (
                (
                        (
                                wrapped.get(0) == 0x02.toByte()
                                ) || (
                                    wrapped.get(0) == 0x82.toByte()
                                )
                        )
                        && wrapped.get(1) == 0x60.toByte()
                )
    }

    fun isSteps(packet: ByteArray?): Boolean {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        return (
                    wrapped.get(0) == 0x10.toByte()
                    && wrapped.get(1) == 0xFF.toByte()
        )
    }
}
