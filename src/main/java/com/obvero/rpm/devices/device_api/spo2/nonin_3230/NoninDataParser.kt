/*
 * Decodes one oximeter notification packet into an OxygenRecord wrapped in a Result. Fields sit at
 * fixed offsets: length, status flags, battery, perfusion index, counter, SpO2 and pulse rate, and
 * the status flags are only logged. The caller's AtomicLong supplies the record's start time and
 * is moved to now after a valid reading, so consecutive records cover back-to-back intervals.
 */
package com.obvero.rpm.devices.device_api.spo2.nonin_3230

import android.bluetooth.BluetoothGattCharacteristic

import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.core.DataBuffer
import com.obvero.rpm.devices.device_api.spo2.ErrorMessage
import com.obvero.rpm.devices.device_api.spo2.OxygenRecord
import com.obvero.rpm.helper.StringHelper

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicLong

import kotlin.math.abs

import timber.log.Timber

object NoninDataParser {


    /**
     * ByteBuffer reads the two bytes as a big-endian signed short. For example, 0x01 0x2C gives
     * 300, and anything from 0x8000 upward comes back negative. Null input returns -1.
     */
    private fun fromByteArray(bytes: ByteArray?): Int {
        Timber.d("byteslength ${bytes?.size}")

        if (bytes == null) {
            return -1
        }
        return ByteBuffer.wrap(bytes).short.toInt()
    }

    fun parse(bytes: ByteArray, atmStartTime: AtomicLong): Result<OxygenRecord> {
        var timestamp = atmStartTime.get()
        val now = System.currentTimeMillis()

        // If the stored start is more than one second from now, the window shrinks to the last 20
        // ms. For example, a start 5000 ms old gives from = now - 20.
        if (abs(now - timestamp) > 1000) {
            timestamp = now - 20
        }

        Timber.i("Bytes--- %s", StringHelper.arrToHexStr(bytes))
        val buffer = DataBuffer(bytes)
        val length = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 0)
        Timber.d("length $length") // Length: length of the data packet.
        val Status0 = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1)

        // Masks 64, 32, 16, 8 and 4 test bits 6 down to 2 of the status byte; none of them changes
        // the returned result.
        val hasEncryption = (Status0 and 64) != 0
        Timber.d("hasEncryption: $hasEncryption")  // Status0: Status bits
        val lowBattery = (Status0 and 32) != 0

        Timber.d("lowBattery: $lowBattery")
        val correctCheck = (Status0 and 16) != 0
        Timber.d("correctCheck: $correctCheck")
        val searching = (Status0 and 8) != 0
        Timber.d("searching: $searching")
        val smartPoint = (Status0 and 4) != 0
        Timber.d("smartPoint: $smartPoint")      // Status1: Battery level
        val batteryLevel = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2)
        Timber.d("batteryLevel: $batteryLevel")
        // Raw value times 0.01, so bytes 0x00 0x96 (150) give 1.5. A short packet or a null value
        // throws here, and measureOxySaturation turns that exception into an error Result.
        val byte = fromByteArray(byteArrayOf(buffer.value!![3], buffer.value!![4])) * 0.01       // PI: Perfusion Index (x0.01).
        Timber.d("pi: $byte")
        val counter = fromByteArray(      // Counter: Data update counter.
            byteArrayOf(
                buffer.value!![5],
                buffer.value!![6]
            )
        )

        Timber.d("counter: $counter")     // OxygenSaturation: SpO2 percentage.
        val oxygenSaturation = buffer.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7)
        Timber.d("oxygenSaturation: $oxygenSaturation")
        val pulseRate = fromByteArray(
            byteArrayOf(
                buffer.value!![8],
                buffer.value!![9]
            )
        )

        Timber.d("pulseRate: $pulseRate")

        // An SpO2 of 127 or a pulse of 511 is treated as "no reading yet". That path returns
        // WAITING_FOR_DATA and leaves the start time untouched, so the next valid record's window
        // reaches back to it, subject to the one-second rule above.
        return if (oxygenSaturation != 127 && pulseRate != 511) {
            val response = OxygenRecord(
                oxy = oxygenSaturation,
                heartRate = pulseRate,
                pi = byte.toDouble(),
                from = timestamp,
                to = now
            )
            // Only a successful reading advances the start, so the next record begins where this
            // one ended.
            atmStartTime.set(now)
            Result.response(response)
        } else {
            val mess = ErrorMessage.WAITING_FOR_DATA.message
            Result.error(RuntimeException(mess))
        }
    }
}
