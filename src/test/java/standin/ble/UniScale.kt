package standin.ble

import standin.ble.BleDeviceStandIn.Companion.service
import standin.ble.BleDeviceStandIn.Companion.uuid16

/**
 * The stand-in device's part for the scaleA/scaleB body-composition scale (driver `UniScale`): service FFF0 with the
 * command characteristic FFF1 that the app writes its unit to and FFF4 that the results come on, and the battery level
 * 2A19 (service 180F). A result is 11 bytes: scale type at 0 (0xCF a fat scale), the pulse at 1 and its test status at 2
 * (0xC0 finished), the weight in hundredths of a kilogram at 3 and 4 and the impedance at 5 to 7 (little-endian), the
 * unit at 8 (0 kg), the data type at 9 (0 locked, 1 still weighing) and the XOR of the bytes before it at 10.
 */
class UniScale(private val battery: Int = 80) : BleDeviceStandIn.Model {
    override val name = "UNI-SCALE"

    /**
     * The battery characteristic starts with battery as one byte, so the default 80 is sent as
     * 0x50.
     */
    override fun services() = listOf(service(uuid16("FFF0"), uuid16("FFF1"), RESULT),
        service(uuid16("180F"), uuid16("2A19")).apply { characteristics[0].setValue(byteArrayOf(battery.toByte())) })

    companion object {
        val RESULT = uuid16("FFF4")

        /** The packet of the weight locked at [kilograms], with the feet's [impedance] in ohms. */
        fun weight(kilograms: Double, impedance: Int): ByteArray {
            // Rounded to whole hundredths: 70.5 kg gives 7050 (0x1B8A), which is sent as 0x8A then
            // 0x1B.
            val hundredths = Math.round(kilograms * 100).toInt()
            return packet(0, 0, hundredths, impedance, 0)
        }

        /** The packet of the pulse test finished at [pulse] per minute. */
        fun pulse(pulse: Int): ByteArray = packet(pulse, 0xC0, 0, 0, 0)

        private fun packet(pulse: Int, pulseStatus: Int, hundredths: Int, impedance: Int, dataType: Int): ByteArray {
            // Only the low 16 bits of hundredths and the low 24 bits of impedance are kept, so
            // weights above 655.35 kg wrap.
            val bytes = byteArrayOf(0xCF.toByte(), pulse.toByte(), pulseStatus.toByte(), hundredths.toByte(), (hundredths shr 8).toByte(),
                impedance.toByte(), (impedance shr 8).toByte(), (impedance shr 16).toByte(), 0, dataType.toByte(), 0)
            // XOR of bytes 0 to 9. The sign extension from toInt is cut off again by toByte, so
            // only the 8 bits of each byte count.
            bytes[10] = bytes.take(10).fold(0) { sum, b -> sum xor b.toInt() }.toByte()
            return bytes
        }
    }
}
