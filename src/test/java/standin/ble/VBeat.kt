/*
 * Plays the recorder's side of its request and answer exchange. answer checks a write, builds the
 * content for its command, wraps it in the header and CRC, and cuts it into notifications. The
 * recording second and the open file persist across calls, so F3 and F4 only act on a file that an
 * earlier F2 found.
 */
package standin.ble

import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the holtb VBeat ECG recorder (driver `VBeatECG`): advertises as "VBEAT-ER1",
 * offers the write characteristic 8B00ACE7 and the notifying 0734594A (service 14839AC4), and answers each request
 * (A5, the command and its complement, 00, a sequence number, the content's length, the content, the CRC-8) with one
 * packet: A5, the command and its complement, 01, the request's sequence number, the content's length
 * (little-endian), the content, and the CRC-8 (polynomial 0x07) of all before it, in notifications of up to 200
 * bytes (the MTU the app asks for, less 3). A realtime request (03) is answered with the device's run status (the
 * [heartRate] the run hands it, battery, the recording second, which counts on with each packet) and the [wave]
 * samples it hands it; nothing while [heartRate] is null. The [recordings] the run hands it are its files, named by
 * their start (yyyyMMddHHmmss): F1 lists them (their count, then each name in 16 bytes), F2 opens one by name
 * (answered with its size), F3 reads up to 512 bytes of it from an offset, F4 closes it.
 */
class VBeat(
    @Volatile var heartRate: Int? = null,
    @Volatile var wave: List<Int> = emptyList(),
    recordings: Map<LocalDateTime, ByteArray> = emptyMap()
) : BleDeviceStandIn.Model {
    override val name = "VBEAT-ER1"
    /**
     * Advanced before it is written, so the first realtime answer reports 1.
     */
    private var second = 0
    /**
     * Keys become the names that F1 lists and F2 looks up. Two recordings starting in the same
     * second share a name, and the later one in the map is kept.
     */
    private val files = recordings.mapKeys { it.key.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) }
    private var open: ByteArray? = null

    override fun services() = listOf(service(SERVICE, WRITE, NOTIFY))

    override fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        if (characteristic != WRITE || value.size < 8 || value[0] != 0xA5.toByte()) return emptyList()
        val content = ByteArrayOutputStream()
        // Little-endian, low byte first: le(300, 2) writes 0x2C then 0x01.
        fun le(v: Int, bytes: Int) = repeat(bytes) { content.write(v shr (8 * it) and 0xFF) }
        fun offset() = (0 until 4).sumOf { (value[7 + it].toInt() and 0xFF) shl (8 * it) }
        when (value[1].toInt() and 0xFF) {
            0x03 -> {
                // A null heartRate ends the call with no packet. With three wave samples the
                // content is 2 + 1 + 1 + 4 + 1 + 11 + 2 + 6 = 28 bytes.
                le(heartRate ?: return emptyList(), 2); content.write(0); content.write(87); le(++second, 4); content.write(1)
                content.write(ByteArray(11)); le(wave.size, 2); wave.forEach { le(it, 2) }
            }
            0xF1 -> { content.write(files.size); files.keys.forEach { content.write(it.toByteArray().copyOf(16)) } }
            // An unknown name returns before the assignment, so no answer is sent and a file
            // opened earlier stays open.
            0xF2 -> { open = files[String(value, 7, 16).trimEnd('\u0000')] ?: return emptyList(); le(open!!.size, 4) }
            // At most 512 bytes are sent: a 1000-byte file read at offset 512 gives 488.
            0xF3 -> open?.let { content.write(it, offset(), minOf(512, it.size - offset())) }
            0xF4 -> open = null
            else -> return emptyList()
        }
        val body = byteArrayOf(0xA5.toByte(), value[1], value[2], 1, value[4], content.size().toByte(), (content.size() shr 8).toByte()) +
            content.toByteArray()
        // A full 512-byte read makes 7 + 512 + 1 = 520 bytes, sent as notifications of 200, 200
        // and 120.
        return (body + crc8(body)).asList().chunked(200).map { NOTIFY to it.toByteArray() }
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("14839ac4-7d7e-415c-9a42-167340cf2339")
        val WRITE: UUID = UUID.fromString("8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3")
        val NOTIFY: UUID = UUID.fromString("0734594a-a8e7-4b1a-a6b1-cd5243059a57")

        /**
         * Starts at 0 with no final XOR. Each bit step shifts left and XORs in 0x07 when the top
         * bit was set.
         */
        private fun crc8(bytes: ByteArray): Byte = bytes.fold(0) { crc, b ->
            (0 until 8).fold(crc xor (b.toInt() and 0xFF)) { c, _ -> if (c and 0x80 != 0) (c shl 1 xor 0x07) and 0xFF else c shl 1 and 0xFF }
        }.toByte()
    }
}
