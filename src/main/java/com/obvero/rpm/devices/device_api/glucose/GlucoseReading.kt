/*
 * The whole value is decoded once, in init; afterwards the fields are plain vars, and ContourOne
 * sets contextReading when a matching context arrives.
 */
package com.obvero.rpm.devices.device_api.glucose

import com.obvero.rpm.devices.device_api.core.DataBuffer

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar

/**
 * One Glucose Measurement value (characteristic 2A18): flags, sequence number, base time, then the
 * optional time offset and concentration the flags announce. A value shorter than the base time
 * leaves the defaults; a reading without a concentration keeps mgdl at -1.
 */
class GlucoseReading(val value: ByteArray) {
    var sequence: Int = 0
    var time: Long = 0L
    var mgdl: Float = -1f

    /** Flag bit 4: a Glucose Measurement Context with the same sequence number follows. */
    var hasContext: Boolean = false
    var contextReading: ContextReading? = null

    init {
        // Below 10 bytes nothing is read, so time stays 0 and hasContext stays false.
        if (value.size >= 10) {
            val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)
            val flags = value[0].toInt() and 0xFF
            // Read signed like ContextReading, so the two sequence numbers match as map keys.
            sequence = buffer.getShort(1).toInt()
            val calendar = Calendar.getInstance()
            // The fields are set in the phone's time zone, taken from Calendar.getInstance. The
            // month byte is 1-based, hence the -1.
            calendar.set(
                buffer.getShort(3).toInt() and 0xFFFF,
                (value[5].toInt() and 0xFF) - 1,
                value[6].toInt() and 0xFF,
                value[7].toInt() and 0xFF,
                value[8].toInt() and 0xFF,
                value[9].toInt() and 0xFF
            )
            calendar.set(Calendar.MILLISECOND, 0)
            var index = 10
            // Each optional field is read only when its flag is set and its bytes are present. The
            // concentration starts at byte 12 after a time offset, and at byte 10 otherwise.
            if (flags and 0x01 != 0 && value.size >= index + 2) {
                // Time offset in minutes, signed.
                calendar.add(Calendar.MINUTE, buffer.getShort(index).toInt())
                index += 2
            }
            time = calendar.timeInMillis
            if (flags and 0x02 != 0 && value.size >= index + 2) {
                val concentration = DataBuffer(value).getFloatValue(DataBuffer.FORMAT_SFLOAT, index)
                // Bit 2 clear: kg/L (1e-5 kg/L = 1 mg/dL); set: mol/L (1e-3 mol/L = 1 mmol/L).
                mgdl = if (flags and 0x04 == 0) {
                    // Example: 1.2e-3 kg/L gives 120 mg/dL, and 5.5e-3 mol/L gives about 99.1
                    // mg/dL.
                    concentration * 100000f
                } else {
                    concentration * 1000f * 18.0182f
                }
            }
            hasContext = flags and 0x10 != 0
        }
    }
}
