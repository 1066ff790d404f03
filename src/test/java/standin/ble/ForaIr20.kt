/*
 * Models the thermometer's record-reading commands. answer checks the 51 head and dispatches on
 * the command byte: 2B returns the record count, while 25 and 26 read the record at the requested
 * index, so the app asks for the count first and then for each index. frame builds every reply
 * with its A5 trailer and checksum.
 */
package standin.ble

import java.time.LocalDateTime
import java.util.UUID
import kotlin.math.roundToInt
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the thermoc thermometer (driver `ForaIr20Thermo`): advertises as "FORA IR20" and
 * offers the characteristic 00001524 (service 00001523, base 1212-efde-1523-785feabcd123), which the app writes its
 * commands to and on which the thermometer notifies its answers. A frame is 51, the command, four data bytes, A5 (A3
 * from the app), and the low byte of the sum of the seven before. The thermometer keeps the [records] that a run hands
 * it (time, °C, or °F for the times in [fahrenheit]) and answers the count of its records (2B: little-endian), a
 * record's time (25: the date as (year - 2000) << 9 + month << 5 + day, little-endian, then minute and hour, with bit
 * 7 set for a record in °F) and its value (26: object, then ambient temperature, tenths of a degree, little-endian)
 * for the index asked (little-endian).
 */
class ForaIr20(private val records: List<Pair<LocalDateTime, Double>>, private val ambient: Double = 24.0,
               private val fahrenheit: Set<LocalDateTime> = emptySet()) : BleDeviceStandIn.Model {
    override val name = "FORA IR20"

    override fun services() = listOf(service(SERVICE, RECORDS))

    override fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        if (characteristic != RECORDS || value.size < 8 || value[0] != 0x51.toByte()) return emptyList()
        // Commands 25 and 26 index records directly, so an index at or past the count throws
        // IndexOutOfBoundsException.
        val index = (value[2].toInt() and 0xFF) or (value[3].toInt() and 0xFF shl 8)
        return when (value[1].toInt()) {
            0x2B -> listOf(RECORDS to frame(0x2B, records.size, records.size shr 8, 0, 0))
            // A year offset of 24, month 3 and day 5 give 12288 + 96 + 5 = 12389, which goes out
            // as 65 30.
            0x25 -> records[index].first.let { t ->
                val date = (t.year - 2000 shl 9) + (t.monthValue shl 5) + t.dayOfMonth
                // The °F flag applies only when the record's time exactly equals one in
                // fahrenheit.
                listOf(RECORDS to frame(0x25, date, date shr 8, t.minute, t.hour or if (t in fahrenheit) 0x80 else 0))
            }
            0x26 -> {
                // The value is sent in the record's own unit without conversion; 36.6 becomes 366,
                // sent as 6E 01.
                val temp = (records[index].second * 10).roundToInt()
                val room = (ambient * 10).roundToInt()
                listOf(RECORDS to frame(0x26, temp, temp shr 8, room, room shr 8))
            }
            else -> emptyList()
        }
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("00001523-1212-efde-1523-785feabcd123")
        val RECORDS: UUID = UUID.fromString("00001524-1212-efde-1523-785feabcd123")

        private fun frame(command: Int, vararg data: Int): ByteArray {
            // Every value is cut to its low byte. The signed bytes are summed as an Int, and
            // keeping the low 8 bits gives the same checksum as an unsigned sum.
            val bytes = (intArrayOf(0x51, command) + data + 0xA5).map { it.toByte() }
            return (bytes + bytes.sum().toByte()).toByteArray()
        }
    }
}
