/*
 * Holds the oximeter's GATT table and builds its notification payloads; a test passes the result
 * of frames to BleDeviceStandIn.send on MEASUREMENT, once per notification.
 */
package standin.ble

import java.util.UUID
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the spo2A pulse oximeter (driver `BerrySPO2`): advertises as "BERRYMED", offers the
 * transparent-UART service 49535343-FE7D-… with the notifying characteristic 49535343-1E4D-…, and streams five-byte
 * frames: byte 0 the head bit 0x80 with the perfusion index in its low nibble, byte 1 the pleth sample (7 bits),
 * byte 2 the bar graph (low nibble) and bit 7 of the pulse as 0x40, byte 3 the pulse's low 7 bits, byte 4 the SpO2.
 */
class BerrySpo2 : BleDeviceStandIn.Model {
    override val name = "BERRYMED"

    override fun services() = listOf(service(UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455"), MEASUREMENT))

    companion object {
        // Each pleth sample becomes one five-byte frame that repeats the same SpO2, pulse and PI,
        // so the default four samples give 20 bytes; frames(98, 130, 3) gives 83, 28, 45, 02, 62
        // for the first sample, since 130 is 0x82 and its bit 7 moves to 0x40 in byte 2.
        val MEASUREMENT: UUID = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616")

        /** A notification of four frames of [spo2] % and [pulse] per minute at perfusion index [pi], with pleth samples [pleth]. */
        fun frames(spo2: Int, pulse: Int, pi: Int, vararg pleth: Int = intArrayOf(40, 60, 80, 60)): ByteArray =
            pleth.flatMap { sample ->
                listOf(0x80 or (pi and 0x0F), sample and 0x7F, 0x05 or (pulse and 0x80 shr 1), pulse and 0x7F, spo2 and 0x7F)
            }.map { it.toByte() }.toByteArray()
    }
}
