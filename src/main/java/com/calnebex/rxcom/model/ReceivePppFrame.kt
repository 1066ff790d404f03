/*
 * Models one PPP-style frame from the device. fromFrame strips the marker bytes and Base64-decodes
 * the body into address, control, protocol, payload and a 4-byte CRC32. It rejects any frame whose
 * checksum does not match. toFrame writes the same layout back, and getPacketId reads an id out of
 * the payload. The CRC covers address, control, protocol and payload, so changing payload leaves
 * crc32 stale until it is recomputed.
 */
package com.calnebex.rxcom.model

import com.calnebex.rxcom.utils.Base64
import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN
import java.util.zip.CRC32

data class ReceivePppFrame constructor(
  var payload: ByteArray,
  val address: Byte = 0x65,
  val control: Byte = 0x0,
  val protocol: Byte = 0x0,
  var crc32: Long = 0
) {

  /**
   * Uses the default address, control and protocol and derives crc32 from them and the payload,
   * giving a frame for which isCrcValid holds.
   */
  constructor(payload: ByteArray) : this(payload, 0x65, 0x0, 0x0) {
    val addressBuffer = ByteBuffer.allocate(1).put(address).array()
    val controlBuffer = ByteBuffer.allocate(1).put(control).array()
    val protocolBuffer = ByteBuffer.allocate(1).put(protocol).array()
    val totalData = addressBuffer + controlBuffer + protocolBuffer + payload
    val crc: CRC32 = CRC32()
    crc.update(totalData)
    crc32 = crc.value
  }

  companion object {
    private const val START_FRAME_INDICATOR = 0x7e.toByte()
    private const val END_FRAME_INDICATOR = 0x5e.toByte()
    fun fromFrame(data: ByteArray): ReceivePppFrame {
      // frame: start byte, base64(address, control, protocol, payload, crc32), end byte
      val subData = data.copyOfRange(1, data.size - 2)
      val output = Base64.decode(subData, 0)
      val buffer = ByteBuffer.wrap(output)
      val address = buffer.get(0)
      val control = buffer.get(1)
      val protocol = buffer.get(2)
      // Decoded size minus 3 header bytes and 4 CRC bytes, e.g. 13 decoded bytes give a 6-byte
      // payload; a result below zero makes the frame be refused.
      val payloadSize = output.size - 3 - 4
      if (payloadSize < 0) {
        throw IllegalArgumentException("incorrect data frame")
      }
      val payload = output.copyOfRange(3, 3 + payloadSize)
      val ppp = ReceivePppFrame(payload, address, control, protocol)
      val crcBuffer = output.copyOfRange(3 + payloadSize, 3 + payloadSize + 4)
      // The 4 CRC bytes fill the low half of a zeroed 8-byte buffer, so the little-endian read
      // gives an unsigned value in CRC32.value's range, e.g. 78 56 34 12 gives 0x12345678.
      val crcReceived =
        ByteBuffer.wrap(ByteBuffer.allocate(8).put(crcBuffer).array()).order(LITTLE_ENDIAN)
          .long
      // The frame is created with crc32 0 and only then given the received value, so isCrcValid
      // compares it with one recomputed from the decoded fields.
      ppp.crc32 = crcReceived
      if (!ppp.isCrcValid()) {
        throw java.lang.IllegalArgumentException("invalid crc")
      }
      return ppp
    }
  }

  fun getPacketId(): Int {
    // Payload bytes 2 to 5 hold the id little-endian; -1 is returned when the payload is shorter
    // than 6 bytes.
    if (payload.size < 6) return -1
    return ByteBuffer.wrap(payload, 2, 4).order(LITTLE_ENDIAN).int
  }

  fun toFrame(): ByteArray {
    val startBuffer = ByteBuffer.allocate(1).put(START_FRAME_INDICATOR).array()
    val addressBuffer = ByteBuffer.allocate(1).put(address).array()
    val controlBuffer = ByteBuffer.allocate(1).put(control).array()
    val protocolBuffer = ByteBuffer.allocate(1).put(protocol).array()
    // Only the low 4 bytes of crc32 are written, matching the 4 bytes fromFrame reads back.
    val totalData =
      addressBuffer + controlBuffer + protocolBuffer + payload + ByteBuffer.allocate(8)
        .order(LITTLE_ENDIAN).putLong(crc32).array().copyOfRange(0, 4)

    val base64 = Base64.encode(totalData, 0)
    val endBuffer = ByteBuffer.allocate(1).put(END_FRAME_INDICATOR).array()
    return startBuffer + base64 + endBuffer
  }

  fun isCrcValid(): Boolean {
    val addressBuffer = ByteBuffer.allocate(1).put(address).array()
    val controlBuffer = ByteBuffer.allocate(1).put(control).array()
    val protocolBuffer = ByteBuffer.allocate(1).put(protocol).array()
    val totalData = addressBuffer + controlBuffer + protocolBuffer + payload
    val crc: CRC32 = CRC32()
    crc.update(totalData)
    return crc.value == crc32
  }

  /**
   * Compares payload by content, since the generated data-class equality would compare ByteArray
   * references; hashCode uses contentHashCode so both agree.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as ReceivePppFrame
    if (!payload.contentEquals(other.payload)) return false
    if (address != other.address) return false
    if (control != other.control) return false
    if (protocol != other.protocol) return false
    return crc32 == other.crc32
  }

  override fun hashCode(): Int {
    var result = payload.contentHashCode()
    result = 31 * result + address
    result = 31 * result + control
    result = 31 * result + protocol
    result = 31 * result + crc32.hashCode()
    return result
  }
}
