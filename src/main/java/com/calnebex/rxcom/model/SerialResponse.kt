/*
 * Converts a seven-byte response packet to and from SerialResponse: version byte, command byte,
 * four-byte little-endian packet id, then a status byte mapped through SerialResponseCode.
 */
package com.calnebex.rxcom.model

import com.calnebex.rxcom.utils.unsigned

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class SerialResponse(
    val version: Int = 0,
    val commandId: Int = 0,
    val packetId: Int = 0,
    val responseCode: SerialResponseCode? = null,
    val serverCode: Int = 0) {

    fun isAck() = responseCode == SerialResponseCode.ACK

    fun isUnAuthorized() = responseCode == SerialResponseCode.UNAUTHORIZED

    fun isNack() = responseCode == SerialResponseCode.NACK

     fun toBuffer(): ByteArray {
        val bafVersion = byteArrayOf(version.toByte())
        val bafCommandId = byteArrayOf(commandId.toByte())
        // Low byte first, so packetId 258 becomes 02 01 00 00.
        val bafPacketId = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(packetId).array()
        // Only ACK writes 1; NACK, UNAUTHORIZED and a null code all write 0, and serverCode itself
        // is never written.
        val bafServerCode = byteArrayOf((if(responseCode == SerialResponseCode.ACK) 1 else 0).toByte())
        return bafVersion + bafCommandId + bafPacketId + bafServerCode
    }

    companion object {
        /**
         * Needs at least seven bytes or indexing throws; an unmatched status byte gives a null
         * responseCode but keeps the raw serverCode.
         */
        fun fromBuffer(bytes: ByteArray) : SerialResponse {
            val version = bytes[0].unsigned()
            val commandId = bytes[1].unsigned()
            val packetId = ByteBuffer.wrap(bytes, 2,4).order(ByteOrder.LITTLE_ENDIAN).int
            val serverCode = bytes[6].unsigned()
            val code = SerialResponseCode.fromCode(serverCode)
            return SerialResponse(
                version = version,
                commandId = commandId,
                packetId = packetId,
                responseCode = code,
                serverCode = serverCode
            )
        }
    }
}
