/*
 * Supplies the BleDeviceStandIn.Model for one blood-pressure monitor: a name, the GATT services to
 * expose, and a reply function that maps each write to a list of notifications. All behaviour goes
 * through answer, which reacts only to writes on TX and replies on RX. Every reply packet is
 * framed by packet, so the framing lives in one place.
 */
package standin.ble

import java.time.LocalDateTime
import java.util.UUID
import standin.ble.BleDeviceStandIn.Companion.service
import standin.ble.BleDeviceStandIn.Companion.uuid16

/**
 * The stand-in device's part for the bpmA blood-pressure monitor (driver `AlphaMedBPM`): advertises as "OBVERO-BPMA",
 * takes commands (FD FD FA, the command, its data, 0D 0A) on FFF2 and answers on FFF1 (in a service FFF0; the driver
 * names only the characteristics). It keeps the [records] that a run hands it; it answers the time setting (09) with
 * its ready byte A5, and the history request (07) with a packet a record, FD FD FE, then systolic, diastolic and mean
 * pressure in mmHg, pulse per minute, the year as century and year of the century, month, day, hour, minute and
 * second, 0D 0A, and ends with an empty last packet (FD FD FF and zeros).
 */
class AlphaMedBpm(private val records: List<Record>) : BleDeviceStandIn.Model {
    /** A stored reading taken at [time]. */
    data class Record(val time: LocalDateTime, val systolic: Int, val diastolic: Int, val mean: Int, val pulse: Int)

    override val name = "OBVERO-BPMA"

    /**
     * The battery service is listed with its level characteristic, but no value is set on it here.
     */
    override fun services() = listOf(service(uuid16("FFF0"), RX, TX), service(uuid16("180F"), uuid16("2A19")))

    override fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        // Writes to another characteristic, writes shorter than four bytes, or writes without FA
        // at index 2 get no reply; the two leading bytes are not examined.
        if (characteristic != TX || value.size < 4 || value[2] != 0xFA.toByte()) return emptyList()
        // The command byte is read as a signed Int, so only values up to 7F can match the cases
        // below.
        return when (value[3].toInt()) {
            0x09 -> listOf(RX to byteArrayOf(0xA5.toByte()))
            // One packet per record in list order, then the end packet; with no records the reply
            // is only the end packet. The year is split so that 2024 gives 20 and 24.
            0x07 -> records.map { r ->
                RX to packet(0xFE, r.systolic, r.diastolic, r.mean, r.pulse, r.time.year / 100, r.time.year % 100,
                    r.time.monthValue, r.time.dayOfMonth, r.time.hour, r.time.minute, r.time.second)
            } + (RX to packet(0xFF, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
            else -> emptyList()
        }
    }

    companion object {
        val RX: UUID = uuid16("FFF1")
        val TX: UUID = uuid16("FFF2")

        /**
         * Each Int is cut to its low byte by toByte, so values above 255 wrap; for example,
         * packet(0xFE, 121) gives FD FD FE 79 0D 0A.
         */
        private fun packet(kind: Int, vararg data: Int): ByteArray =
            (intArrayOf(0xFD, 0xFD, kind) + data + intArrayOf(0x0D, 0x0A)).map { it.toByte() }.toByteArray()
    }
}
