/*
 * Holds one request's fields and serializes them as an 18-byte little-endian header: version and
 * commandId take one byte each, then packetId (4), userId (8) and companyId (4). fromBuffer reads
 * the same fields from a 21-byte frame header, after its three leading bytes. Subclasses supply
 * the body by overriding getPayloadBuffer.
 */
package com.calnebex.rxcom.model

import com.calnebex.rxcom.utils.unsigned

import java.nio.ByteBuffer
import java.nio.ByteOrder

//Payload buffer must be created in payloadBuffer attribute
open class SerialRequest(
    val key: String,
    val version: Int,
    val commandId: Int,
    val packetId: Int = 0,
    val userId: Long,
    val companyId: Int,
    var priority: MessagePriority = MessagePriority.NORMAL
) {
    companion object {
        fun fromBuffer(bytes: ByteArray): SerialRequest? {
            // The full 21 bytes are needed because version sits at index 3 and companyId ends at
            // index 20; extra bytes are ignored.
            if (bytes.size < 21) return null

            val version = bytes[3].unsigned()
            val commandId = bytes[4].unsigned()
            var start = 5
            var size = 4
            val packetId = ByteBuffer.wrap(bytes, start, size).order(ByteOrder.LITTLE_ENDIAN).int
            start += size

            size = 8
            val userId = ByteBuffer.wrap(bytes, start, size).order(ByteOrder.LITTLE_ENDIAN).long
            start += size

            size = 4
            val companyId = ByteBuffer.wrap(bytes, start, size).order(ByteOrder.LITTLE_ENDIAN).int

            // Neither key nor priority travels in the header, so parsed requests get UNDEFINED_KEY
            // and NORMAL.
            return SerialRequest(UNDEFINED_KEY, version, commandId, packetId, userId, companyId)
        }

        private val UNDEFINED_KEY = ""
    }

    //Serialized minimal byte buffer
    fun getHeaderBuffer(): ByteArray {
        // toByte keeps only the low 8 bits, so a version of 300 serializes as 44.
        val version = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(version.toByte()).array()
        val commandId = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(commandId.toByte()).array()
        val packetId = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(packetId).array()
        val userId = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(userId).array()
        val companyId = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(companyId).array()

        return version + commandId + packetId + userId + companyId
    }

    //Payload must be created in this attribute
    open fun getPayloadBuffer(): ByteArray = byteArrayOf()

    override fun toString(): String {
        return "{ key: $key, version: $version, commandId: $commandId, packetId: $packetId }"
    }
}
