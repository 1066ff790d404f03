/*
 * Feeds AndesfitBPData raw packets and checks what buildSensorData parses. A nine-byte result
 * packet gives pressures, heart rate and unit with no user id, and a two-byte packet gives the
 * cuff value.
 */
package com.obvero.rpm.devices.device_api.bp

import org.junit.Assert.assertEquals
import org.junit.Test

class AndesfitBPDataTest {

    /**
     * Each int is narrowed with toByte, so a value above 127, such as 0xC8, becomes a negative
     * byte as it would on the wire.
     */
    private fun packet(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun sensorResultPacketGivesPressuresAndHeartRate() {
        // flags 0x04: mmHg, heart rate present; 120/80 mmHg, MAP 93, pulse 72
        val data = AndesfitBPData(packet(0x04, 0x00, 0x78, 0x00, 0x50, 0x00, 0x5D, 0x00, 0x48))
        data.buildSensorData()
        assertEquals(AndesfitBPData.BPM_RESULT, data.type)
        assertEquals(120, data.systolic)
        assertEquals(80, data.diastolic)
        assertEquals(93, data.map)
        assertEquals(72, data.heartRate)
        assertEquals("mmHg", data.unit)
        assertEquals(AndesfitBPData.INVALID_VALUE, data.userId)
    }

    @Test
    fun sensorCuffPacketGivesUnsignedPressure() {
        val data = AndesfitBPData(packet(0x00, 0xC8))
        data.buildSensorData()
        assertEquals(AndesfitBPData.BPM_MEASURING, data.type)
        // 0xC8 is a negative byte, so reading 200 shows the cuff pressure is taken as unsigned.
        assertEquals(200, data.value)
    }
}
