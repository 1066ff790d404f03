/*
 * Decodes one five-byte pulse-oximeter frame by masking bits of each byte. Every field is fixed in
 * the constructor. The array must hold at least five bytes.
 */
package com.obvero.rpm.devices.device_api.spo2.berrymed

import com.obvero.rpm.helper.Helper

class BerryMedSPO2Data(bytes: ByteArray) {
    val noSignalFlag: Boolean
    val probeUnplugFlag: Boolean
    val packageHeadFlag: Boolean
    var isValidFrame: Boolean

    val pi: Int
    val plethByte: Int
    val barGraph: Int
    val isNoFinger: Boolean
    val heartRate: Int
    val spo2: Int


    init {

        isValidFrame = false

        val b = bytes[0]

        noSignalFlag = Helper.unsigned(b) and 0x10 != 0
        probeUnplugFlag = Helper.unsigned(b) and 0x20 != 0
        isNoFinger = Helper.unsigned(bytes[2]) and 0x10 != 0
        packageHeadFlag = Helper.unsigned(b) and 0x80 != 0
        if(!packageHeadFlag) isValidFrame = false


        pi = Helper.unsigned(b) and 0x0F
        plethByte = Helper.unsigned(bytes[1]) and 0x7F
        barGraph = Helper.unsigned(bytes[2]) and 0x0F
        // Bit 6 of byte 2 becomes bit 7 of the rate, so byte 2 = 0x40 and byte 3 = 0x05 give 0x80
        // or 5 = 133.
        heartRate = (Helper.unsigned(bytes[2]) and 0x40) shl 1 or (Helper.unsigned(bytes[3]))

        spo2 = Helper.unsigned(bytes[4]) and 0x7F


        isValidFrame = !(noSignalFlag || probeUnplugFlag || isNoFinger)
    }


}
