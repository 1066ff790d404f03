package com.obvero.rpm.devices.device_api.holter.vitom

import org.junit.Assert.assertEquals
import org.junit.Test

class CRCUtilsTest {
    /** CRC-8 (polynomial 0x07, start 0) of "123456789" is 0xF4; the packet's last byte is the CRC's slot. */
    @Test
    fun checkValueOfTheCheckMeCrc8() = assertEquals(0xF4.toByte(), CRCUtils.calCRC8("123456789?".toByteArray()))
}
