/*
 * Decodes one thermometer packet into an ANDThermoResponse. The flag byte at offset 0 is turned
 * into a binary string and walked from its lowest bit upward. Bit 0 picks the unit and triggers
 * the float read, bit 1 decides whether a timestamp follows, and the third position reads a
 * measurement-type byte. offset is a running cursor, so the fields must be consumed in exactly
 * this order.
 */
package com.obvero.rpm.devices.device_api.thermometer.and_201

import android.bluetooth.BluetoothGattCharacteristic

import com.obvero.rpm.devices.device_api.core.DataBuffer

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

object AND201DataParser {

    fun parse(bytes: ByteArray): ANDThermoResponse {
        var buffer = DataBuffer(bytes)
        val codes: Int? = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)
        // toBinaryString drops leading zeros, so the string is only as long as the highest set
        // bit: 0x03 gives "11", 0x06 gives "110", and 0 gives "0".
        val binaryString = Integer.toBinaryString(codes!!)
        var isFahrenheit = true
        var measuredAt = System.currentTimeMillis()
        var temp = 0f
        var unit = "unknown"
        var offset = 0
        var it = binaryString.length
        // it counts down from the string length, so substring(it - 1, it) yields bit 0 first; bit
        // k is handled when it == length - k.
        loop@ while (1 <= it) {
            val index = it - 1
            val c = binaryString.substring(it - 1, it)
            // Bit 0 set means Fahrenheit. The float temperature always follows the flag byte at
            // offset 1.
            if (it == binaryString.length) { // Measure unit
                if (c == "1") {
                    isFahrenheit = true
                    Timber.d("fahrenheit")
                } else {
                    isFahrenheit = false
                    Timber.d("celsius")
                }
                // Moves the cursor past the flag byte before reading the temperature.
                offset++

                temp = buffer.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, offset)
                // Skips the 4-byte float, so any timestamp starts at offset 5.
                offset += 4
            } else if (it == binaryString.length - 1) {
                if (c == "1") {// Timestamp

                    // The timestamp is a 2-byte year followed by one byte each for month, day,
                    // hour, minute and second: 7 bytes in all.
                    val year = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset)
                    Timber.d("Y: %04d", year)
                    offset += 2
                    val month = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
                    Timber.d("M : %02d", month)
                    offset++
                    val day = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
                    Timber.d("D : %02d", day)
                    offset++
                    val hour = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
                    Timber.d("H: %02d", hour)
                    offset++
                    val min = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
                    Timber.d("M : %02d", min)
                    offset++
                    val sec = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
                    Timber.d("S : %02d", sec)
                    offset++

                    val cal = Calendar.getInstance()
                    // Calendar months are zero-based, so device month 1 becomes January.
                    // Milliseconds keep the value from the current instant because set does not
                    // clear them.
                    cal.set(year!!, month!! - 1, day!!, hour!!, min!!, sec!!)
                    measuredAt = cal.timeInMillis
                } else {
                    // Without a timestamp bit, the reading is stamped with the time of parsing.
                    val cal = Calendar.getInstance(Locale.getDefault())
                    measuredAt = cal.timeInMillis
                }

            } else if (it == binaryString.length - 2) {
                // Measurement type
                val measureTypeIndex = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
                Timber.d("measureTypeIndex: $measureTypeIndex")
                offset++
                if (measureTypeIndex!! in 0 until ANDThermoResponse.MEASURE_TYPES.size) {
                    unit = ANDThermoResponse.MEASURE_TYPES[measureTypeIndex]
                }
            }
            // Ends the loop after the leftmost digit (it == 1), the same point where the while
            // condition would stop it.
            if (1 > index) {
                break@loop
            }

            it--
        }
        // The unit branch always runs, since the binary string has at least one digit, so
        // isFahrenheit and temp always come from the packet.
        return ANDThermoResponse(temp, isFahrenheit, measuredAt, unit)
    }
}
