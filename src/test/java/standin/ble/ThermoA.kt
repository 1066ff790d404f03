/*
 * Builds the thermometer's 8-byte packets, which a test sends on FFF1; the model does not answer
 * writes.
 */
package standin.ble

import standin.ble.BleDeviceStandIn.Companion.service
import standin.ble.BleDeviceStandIn.Companion.uuid16
import kotlin.math.roundToInt

/**
 * The stand-in device's part for the thermoA thermometer (driver `Thermo`): advertises as "OBVERO-THERMOA", offers
 * service FFF0 with the notifying characteristic FFF1, and sends a reading as the 8-byte packet the driver reads:
 * unit at 2 (0x1A Celsius, 0x15 Fahrenheit), type at 3 (0 a reading, an error code from 0x81), the value in tenths
 * big-endian at 4 and 5.
 */
class ThermoA : BleDeviceStandIn.Model {
    override val name = "OBVERO-THERMOA"

    override fun services() = listOf(service(SERVICE, MEASUREMENT))

    companion object {
        val SERVICE = uuid16("FFF0")
        val MEASUREMENT = uuid16("FFF1")

        /** The packet of one reading of [degrees] in Celsius, or Fahrenheit when [fahrenheit]. */
        fun reading(degrees: Double, fahrenheit: Boolean = false): ByteArray {
            val tenths = (degrees * 10).roundToInt()
            // 37.2 gives 372 tenths, sent as 01 74, and 98.6 °F gives 03 DA; type 0 marks a
            // reading, and the other bytes stay zero.
            return byteArrayOf(0, 0, (if (fahrenheit) 0x15 else 0x1A).toByte(), 0, (tenths shr 8).toByte(), tenths.toByte(), 0, 0)
        }

        /** The packet the thermometer sends instead of a reading when it fails: its error [code] as the type (0x81 body temperature too high). */
        fun error(code: Int): ByteArray = byteArrayOf(0, 0, 0x1A, code.toByte(), 0, 0, 0, 0)
    }
}
