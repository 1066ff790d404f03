/*
 * Builds the watch's notification frames, which a test sends on TX; the model does not answer
 * writes to RX.
 */
package standin.ble

import java.util.UUID
import kotlin.math.roundToInt
import standin.ble.BleDeviceStandIn.Companion.service

/**
 * The stand-in device's part for the wtc smart watch (driver `T68_Band`): advertises as "T68" and offers the UART
 * service 6E400001 with RX 6E400002, which the app writes its commands to, and TX 6E400003, on which the band
 * notifies its frames: AB 00, the count of the bytes after the third, FF, the command, then its data. The frames of
 * the wearer's readings that a run hands it: realtime heart rate, SpO2 and blood pressure (31 with the kind), the
 * one-key measuring of them all (32 80), body temperature (86 80, degrees then tenths).
 */
class T68Watch : BleDeviceStandIn.Model {
    override val name = "T68"

    override fun services() = listOf(service(SERVICE, RX, TX))

    companion object {
        val SERVICE: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        val RX: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        val TX: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")

        fun heartRate(bpm: Int) = frame(0x31, 0x0A, bpm)
        fun bloodOxygen(percent: Int) = frame(0x31, 0x12, percent)
        fun bloodPressure(systolic: Int, diastolic: Int) = frame(0x31, 0x22, systolic, diastolic)
        fun allAtOnce(pulse: Int, percent: Int, systolic: Int, diastolic: Int) = frame(0x32, 0x80, pulse, percent, systolic, diastolic)
        // 36.6 °C gives 366 tenths, sent as 36 and 6.
        fun bodyTemperature(degrees: Double) = (degrees * 10).roundToInt().let { frame(0x86, 0x80, it / 10, it % 10) }

        // The third byte counts the FF and the data, so heartRate(72) gives AB 00 04 FF 31 0A 48.
        private fun frame(vararg data: Int) = (intArrayOf(0xAB, 0, data.size + 1, 0xFF) + data).map { it.toByte() }.toByteArray()
    }
}
