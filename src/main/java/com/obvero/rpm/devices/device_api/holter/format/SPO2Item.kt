/*
 * Same pattern as DailyCheckItem: init decodes once, and only for exactly 12 bytes, into the
 * inherited dataBuf and date plus the four readings.
 */
package com.obvero.rpm.devices.device_api.holter.format

import com.obvero.rpm.helper.Helper.unsigned
import java.util.GregorianCalendar

/**
 * One 12-byte oximeter record: date and time (7 bytes) as in the other items, measuring mode (not
 * kept), SpO2, pulse rate, PI in tenths and the face result. Any other length keeps the defaults
 * and no date.
 */
class SPO2Item(buf: ByteArray) : CommonItem() {
    var oxygen = 0
    var pr = 0
    var pi = 0f
    var imgResult = 0

    init {
        if (buf.size == 12) {
            dataBuf = buf
            date = GregorianCalendar(
                buf[0].unsigned() + (buf[1].unsigned() shl 8),
                buf[2].unsigned() - 1,
                buf[3].unsigned(),
                buf[4].unsigned(),
                buf[5].unsigned(),
                buf[6].unsigned()
            ).time
            oxygen = buf[8].unsigned()
            pr = buf[9].unsigned()
            // Example: byte value 12 gives a PI of 1.2.
            pi = buf[10].unsigned() / 10f
            imgResult = buf[11].unsigned()
        }
    }
}
