/*
 * Decodes an 11-byte temperature record: a date in bytes 0–6, a mode byte, a two-byte reading and
 * a face byte. Any other length leaves the defaults.
 */
package com.obvero.rpm.devices.device_api.holter.format

import com.obvero.rpm.helper.Helper.unsigned
import java.util.GregorianCalendar

class TempItem(buf: ByteArray) : CommonItem() {
    var measuringMode:Int = 0
    var result:Float = 0f
    var face:Int = 0
    init {
        if (buf.size==11){
            dataBuf = buf
            val calendar = GregorianCalendar(buf[0].unsigned()+(buf[1].unsigned() shl 8),
                                             buf[2].unsigned()-1,
                                             buf[3].unsigned(),
                                             buf[4].unsigned(),
                                             buf[5].unsigned(),
                                             buf[6].unsigned())
            this.date   = calendar.time
            this.measuringMode = buf[7].unsigned()
            // The reading is in tenths, low byte first; for example, 0x71,0x01 give 369, which is
            // 36.9.
            this.result = (buf[8].unsigned()+(buf[9].unsigned() shl 8)) / 10f
            // Unlike EcgInfo, this face value is stored without any cap.
            this.face   = buf[10].unsigned()
        }
    }
}
