/*
 * Decodes a 32-byte glucose record into a CommonItem with a date, a reading, a reserved field and
 * a text note. A buffer of any other length leaves all fields at their defaults and dataBuf unset.
 */
package com.obvero.rpm.devices.device_api.holter.format

import com.obvero.rpm.helper.Helper.unsigned
import java.util.GregorianCalendar

class GlucoseItem(buf: ByteArray) : CommonItem() {
    var result:Float = 0f
    var reserved:Int = 0
    var note:String = ""
    /**
     * The result (mmol/L) times 18.0182 gives bloodGlucose in mg/dL, e.g. 5.6 gives 100.9.
     */
    val bloodGlucose:Double get() = result*18.0182
    init {
        if (buf.size==32){
            dataBuf = buf
            val calendar = GregorianCalendar(buf[0].unsigned()+(buf[1].unsigned() shl 8),
                                             buf[2].unsigned()-1,
                                             buf[3].unsigned(),
                                             buf[4].unsigned(),
                                             buf[5].unsigned(),
                                             buf[6].unsigned())
            this.date   = calendar.time
            // The reading is two bytes, low byte first, in tenths; for example, bytes 0x38,0x00
            // give 56, which is 5.6.
            this.result = (buf[7].unsigned()+(buf[8].unsigned() shl 8)) / 10f
            // The three bytes 9–11 are combined low byte first into one 24-bit value.
            this.reserved  = buf[9].unsigned()+(buf[10].unsigned() shl 8)+(buf[11].unsigned() shl 16)
            // The note takes bytes 12–30, since the end index 31 is exclusive, so the last byte is
            // dropped. Characters outside 0x20–0x7f are then removed.
            this.note = String(buf.copyOfRange(12,buf.size-1)).replace("[^\\x20-\\x7f]".toRegex(),"")
        }

    }
}
