/*
 * Models the band's command protocol and builds its realtime packets. answer handles only writes
 * to COMMAND: it acknowledges each command with an empty packet and, for history requests, replays
 * the records kept for that key as a header, one block a record, and a trailer. The history lists
 * are encoded once in the constructor and are mutable so that delete commands can clear them.
 * packet frames every message and computes its length and CRC.
 */
package standin.ble

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID
import kotlin.math.roundToInt
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the wea E80 band (driver `BandE80Impl` over `RxE80Client`): advertises as "E80",
 * offers the characteristics BE940001, which the app writes its commands to, and BE940003 (service BE940000), on
 * which the band indicates. A packet is the command's type and key, its length (little-endian, all of it), the data,
 * and the CRC-16/CCITT of all before it (low byte first). The band acknowledges each command with an empty packet
 * of the same type and key; a run hands it the realtime packets that it sends while measuring: blood pressure with
 * heart rate (06 03) and ECG samples (06 05, 24-bit little-endian).
 *
 * It keeps the records that a run hands it: [heartRates] (time, bpm), [vitals] (time, SpO2 %, °C) and [pressures]
 * (time, systolic, diastolic). Asked for a history (05 06 heart rate, 05 08 blood pressure, 05 09 the others), it
 * sends a header of the same key (record count, packet count and byte count, little-endian), one block a record
 * (key + 0F: the time in seconds since 1970 UTC, u32, then bpm; or systolic, diastolic; or steps u16, SpO2,
 * respiration, HRV, whole degrees, tenths), and 05 80 (record count, byte count, CRC of the blocks' bytes); a history
 * it keeps none of is an empty packet. It forgets a history when told to delete it (05 42, 05 43, 05 44).
 */
class E80Band(heartRates: List<Pair<LocalDateTime, Int>> = emptyList(), vitals: List<Triple<LocalDateTime, Int, Double>> = emptyList(),
              pressures: List<Triple<LocalDateTime, Int, Int>> = emptyList()) :
    BleDeviceStandIn.Model {
    override val name = "E80"

    /**
     * Keyed by the history request's key; each entry is an already-encoded block payload, the
     * 4-byte time followed by that history's fields.
     */
    private val history = mapOf(
        0x06 to heartRates.map { (time, bpm) -> seconds(time) + byteArrayOf(bpm.toByte()) }.toMutableList(),
        0x08 to pressures.map { (time, systolic, diastolic) -> seconds(time) + byteArrayOf(systolic.toByte(), diastolic.toByte()) }.toMutableList(),
        0x09 to vitals.map { (time, spo2, celsius) ->
            val tenths = (celsius * 10).roundToInt()
            // The steps, respiration and HRV fields are zero; a reading of 36.6 °C becomes 366
            // tenths, sent as 36 and 6.
            seconds(time) + byteArrayOf(0, 0, spo2.toByte(), 0, 0, (tenths / 10).toByte(), (tenths % 10).toByte())
        }.toMutableList())

    override fun services() = listOf(service(SERVICE, COMMAND, INDICATION))

    override fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        // Six bytes is the smallest packet, a head and a CRC with no data; anything shorter is
        // ignored.
        if (characteristic != COMMAND || value.size < 6) return emptyList()
        val type = value[0].toInt() and 0xFF
        val key = value[1].toInt() and 0xFF
        if (type == 5 && key == 0x80) return emptyList() // the app's receipt of a history
        // After the clear, the delete falls through: no history is keyed by 42 to 44, so it gets
        // the plain acknowledgement.
        if (type == 5) DELETES[key]?.let { history[it]?.clear() }
        // Only type 5 reads a history; other types and unknown keys get an empty list and so only
        // the acknowledgement.
        val records = history[key].takeIf { type == 5 }.orEmpty()
        if (records.isEmpty()) return listOf(INDICATION to packet(type, key))
        val bytes = records.reduce(ByteArray::plus)
        val n = records.size
        val crc = crc16(bytes)
        // Three heart-rate records of 5 bytes each give a header with data 03 00 03 00 00 00 0F 00
        // 00 00, then three blocks under key 0x15, then 05 80 with data 03 00 0F 00 and the CRC's
        // low and high bytes; packet keeps only the low byte of each int.
        return listOf(INDICATION to packet(5, key, n, n shr 8, n, n shr 8, 0, 0, bytes.size, bytes.size shr 8, 0, 0)) +
            records.map { INDICATION to packet(5, key + 0x0F, *it.map(Byte::toInt).toIntArray()) } +
            (INDICATION to packet(5, 0x80, n, n shr 8, bytes.size, bytes.size shr 8, crc, crc shr 8))
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("be940000-7333-be46-b7ae-689e71722bd5")
        val COMMAND: UUID = UUID.fromString("be940001-7333-be46-b7ae-689e71722bd5")
        val INDICATION: UUID = UUID.fromString("be940003-7333-be46-b7ae-689e71722bd5")

        /** The delete commands' keys, with the key of the history that each deletes. */
        private val DELETES = mapOf(0x42 to 0x06, 0x43 to 0x08, 0x44 to 0x09)

        fun bloodPressure(systolic: Int, diastolic: Int, heartRate: Int) = packet(6, 3, systolic, diastolic, heartRate)

        /**
         * Each sample goes out as its low 24 bits, low byte first, so -2 becomes FE FF FF.
         */
        fun ecg(samples: List<Int>) = packet(6, 5, *samples.flatMap { listOf(it, it shr 8, it shr 16) }.toIntArray())

        /**
         * The time is read in the JVM's default zone, then stored as epoch seconds truncated to 4
         * bytes, low byte first.
         */
        private fun seconds(time: LocalDateTime): ByteArray =
            time.atZone(ZoneId.systemDefault()).toEpochSecond().let { s -> ByteArray(4) { (s shr 8 * it).toByte() } }

        private fun packet(type: Int, key: Int, vararg data: Int): ByteArray {
            // The length counts the whole packet, the 4-byte head plus the data plus the 2-byte
            // CRC; bloodPressure's three data bytes give 9.
            val size = data.size + 6
            val body = (intArrayOf(type, key, size, size shr 8) + data).map { it.toByte() }.toByteArray()
            val crc = crc16(body)
            return body + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
        }

        /**
         * The CCITT variant with initial value FFFF, polynomial 1021, no reflection and no final
         * xor, masked to 16 bits after each byte; it gives 29B1 for the ASCII digits 1 to 9.
         */
        private fun crc16(bytes: ByteArray): Int {
            var crc = 0xFFFF
            bytes.forEach { b -> crc = crc xor ((b.toInt() and 0xFF) shl 8); repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }; crc = crc and 0xFFFF }
            return crc
        }
    }
}
