/*
 * Turns an 11-byte record into a date plus systolic, diastolic and pulse readings kept on the
 * CommonItem fields.
 */
package com.obvero.rpm.devices.device_api.holter.format

import com.obvero.rpm.helper.Helper
import java.util.GregorianCalendar

class BloodPressureItem(buf: ByteArray) : CommonItem() {

    var sys = 0

    var dia = 0

    var pr = 0

    init {
        // Any other length is ignored, so sys, dia and pr stay 0 and date stays unset.
        if (buf.count() == 11) {
            dataBuf = buf
            // Year is two bytes, low byte first; month is stored 1-based, while GregorianCalendar
            // expects 0-based.
            val calendar = GregorianCalendar(
                Helper.unsigned(buf[0]) + (Helper.unsigned(buf[1]) shl 8),
                Helper.unsigned(buf[2]) - 1,
                Helper.unsigned(buf[3]),
                Helper.unsigned(buf[4]),
                Helper.unsigned(buf[5]),
                Helper.unsigned(buf[6])
            )

            date = calendar.time

            sys = Helper.unsigned(buf[7]) + (Helper.unsigned(buf[8]) shl 8)
            dia = Helper.unsigned(buf[9])
            pr = Helper.unsigned(buf[10])
        }
    }
}
