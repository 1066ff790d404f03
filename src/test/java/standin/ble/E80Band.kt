package standin.ble

import java.util.UUID
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the wea E80 band (driver `BandE80Impl` over `RxE80Client`): advertises as "E80",
 * offers the characteristics BE940001, which the app writes its commands to, and BE940003 (service BE940000), on
 * which the band indicates. A packet is the command's type and key, its length (little-endian, all of it), the data,
 * and the CRC-16/CCITT of all before it (low byte first). The band acknowledges each command with an empty packet
 * of the same type and key; a run hands it the realtime packets that it sends while measuring: blood pressure with
 * heart rate (06 03) and ECG samples (06 05, 24-bit little-endian).
 */
class E80Band : BleDeviceStandIn.Model {
    override val name = "E80"

    override fun services() = listOf(service(SERVICE, COMMAND, INDICATION))

    override fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> =
        if (characteristic == COMMAND && value.size >= 6) listOf(INDICATION to packet(value[0].toInt(), value[1].toInt())) else emptyList()

    companion object {
        val SERVICE: UUID = UUID.fromString("be940000-7333-be46-b7ae-689e71722bd5")
        val COMMAND: UUID = UUID.fromString("be940001-7333-be46-b7ae-689e71722bd5")
        val INDICATION: UUID = UUID.fromString("be940003-7333-be46-b7ae-689e71722bd5")

        fun bloodPressure(systolic: Int, diastolic: Int, heartRate: Int) = packet(6, 3, systolic, diastolic, heartRate)

        fun ecg(samples: List<Int>) = packet(6, 5, *samples.flatMap { listOf(it, it shr 8, it shr 16) }.toIntArray())

        private fun packet(type: Int, key: Int, vararg data: Int): ByteArray {
            val size = data.size + 6
            val body = (intArrayOf(type, key, size, size shr 8) + data).map { it.toByte() }.toByteArray()
            var crc = 0xFFFF
            body.forEach { b -> crc = crc xor ((b.toInt() and 0xFF) shl 8); repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }; crc = crc and 0xFFFF }
            return body + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
        }
    }
}
