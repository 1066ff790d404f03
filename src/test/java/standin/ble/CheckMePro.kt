package standin.ble

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the holta Holter monitor (driver `CheckMePro`): advertises as "CHECKME PRO",
 * offers the write characteristic 8B00ACE7 and the notifying 0734594A (service 14839AC4). While the app listens
 * (it writes 01), the monitor streams its realtime packets, which a run hands it through [reading]: 44 bytes,
 * little-endian, five ECG samples at 4, heart rate at 14, five pleth samples (200 less the value) at 25, SpO2 at 37,
 * battery at 42.
 */
class CheckMePro : BleDeviceStandIn.Model {
    override val name = "CHECKME PRO"

    override fun services() = listOf(service(SERVICE, WRITE, NOTIFY))

    companion object {
        val SERVICE: UUID = UUID.fromString("14839ac4-7d7e-415c-9a42-167340cf2339")
        val WRITE: UUID = UUID.fromString("8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3")
        val NOTIFY: UUID = UUID.fromString("0734594a-a8e7-4b1a-a6b1-cd5243059a57")

        /** One realtime packet: [ecg] and [pleth] five samples each. */
        fun reading(heartRate: Int, spo2: Int, ecg: List<Int>, pleth: List<Int>, battery: Int = 80): ByteArray =
            ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
                put(0, 0xAA.toByte()); put(2, 44); put(3, 1)
                ecg.forEachIndexed { i, v -> putShort(4 + 2 * i, v.toShort()) }
                putShort(14, heartRate.toShort()); put(24, 1)
                pleth.forEachIndexed { i, v -> putShort(25 + 2 * i, (200 - v).toShort()) }
                putShort(35, heartRate.toShort()); put(37, spo2.toByte()); put(38, 25); put(39, 1); put(42, battery.toByte())
            }.array()
    }
}
