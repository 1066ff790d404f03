/*
 * All fields are decoded once, in init, and the buffer and date go into the inherited dataBuf and
 * date fields. isBloodPressureValid is recomputed on each read.
 */
package com.obvero.rpm.devices.device_api.holter.format

import com.obvero.rpm.helper.Helper
import com.obvero.rpm.helper.Helper.unsigned
import com.obvero.rpm.helper.VitalSignValidator
import java.util.GregorianCalendar

/**
 * One 17-byte daily-check record, laid out as DlcInfo reads it: date and time (7 bytes), heart
 * rate (2 bytes), ECG face, SpO2, PI in tenths, SpO2 face, blood pressure flag, blood pressure,
 * blood pressure face, voice flag. Any other length keeps the defaults and no date.
 */
class DailyCheckItem(buf: ByteArray) : CommonItem() {
    var hr = 0
    var spo2 = 0
    var pi = 0f
    var spo2ImgResult = 0
    var bpFlag = 0
    var bp = 0
    var voiceFlag = 0

    /**
     * True when bp and bpFlag, taken as systolic and diastolic the way the log builder sends them,
     * form a valid blood pressure.
     */
    val isBloodPressureValid: Boolean
        get() = VitalSignValidator.isValidBloodPressure(bp, bpFlag)

    init {
        // Exactly 17 bytes are required; a 16- or 18-byte buffer leaves every field at its
        // default.
        if (buf.size == 17) {
            dataBuf = buf
            date = GregorianCalendar(
                buf[0].unsigned() + (buf[1].unsigned() shl 8),
                buf[2].unsigned() - 1,
                buf[3].unsigned(),
                buf[4].unsigned(),
                buf[5].unsigned(),
                buf[6].unsigned()
            ).time
            // Reads bytes 7 and 8, since copyOfRange excludes its end index.
            hr = Helper.toUInt(buf.copyOfRange(7, 9))
            spo2 = buf[10].unsigned()
            // Example: byte value 25 gives a PI of 2.5.
            pi = buf[11].unsigned() / 10f
            spo2ImgResult = buf[12].unsigned()
            bpFlag = buf[13].unsigned()
            bp = buf[14].unsigned()
            voiceFlag = buf[16].unsigned()
        }
    }
}
