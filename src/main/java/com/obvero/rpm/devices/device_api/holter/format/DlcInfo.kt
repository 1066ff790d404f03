/*
 * Splits a byte array into consecutive 17-byte DLC records and turns each one into a DlcBean with
 * a date, a matching timestamp string and its readings. The constructor does all the parsing. It
 * reads fields at fixed offsets inside each record through setRange, so dlc is filled once, in
 * input order.
 */
package com.obvero.rpm.devices.device_api.holter.format

import com.obvero.rpm.devices.device_api.holter.bean.DlcBean
import com.obvero.rpm.helper.Helper
import java.util.Calendar

class DlcInfo(var bytes: ByteArray) {
    /**
     * Integer division drops trailing bytes, so a 40-byte array gives 2 records and ignores the
     * last 6.
     */
    var size = bytes.count() / 17 // 每组DLC信息占17个字节
    var dlc = ArrayList<DlcBean>()

    init {
        size.let {
            if (it > 0) {
                for (i in 0 until it) {
                    val offset = i * 17
                    // Only the year spans two bytes; every other date part is a single byte.
                    val year = Helper.toUInt(setRange(offset, 2))
                    val month = Helper.toUInt(setRange(offset + 2, 1))
                    val day = Helper.toUInt(setRange(offset + 3, 1))
                    val hour = Helper.toUInt(setRange(offset + 4, 1))
                    val min = Helper.toUInt(setRange(offset + 5, 1))
                    val sec = Helper.toUInt(setRange(offset + 6, 1))
                    // getInstance starts from the current time, so milliseconds keep their current
                    // value; the stored month is 1-based, but Calendar months are 0-based.
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.YEAR, year)
                    calendar.set(Calendar.MONTH, month - 1)
                    calendar.set(Calendar.DATE, day)
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, min)
                    calendar.set(Calendar.SECOND, sec)
                    dlc.add(DlcBean())
                    dlc[i].date = calendar.time
                    // Formatted from the raw fields rather than from date, in the same layout as
                    // CommonItem.
                    dlc[i].timeString = String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, min, sec)
                    dlc[i].hr = Helper.toUInt(setRange(offset + 7, 2))
                    dlc[i].eface = Helper.toUInt(setRange(offset + 9, 1))
                    // Face values above 2 are clamped to 2, and the same is done for oface and
                    // bpiFace below.
                    if (dlc[i].eface > 2) {
                        dlc[i].eface = 2
                    }
                    dlc[i].oxy = Helper.toUInt(setRange(offset + 10, 1))
                    dlc[i].pi = Helper.toUInt(setRange(offset + 11, 1))
                    dlc[i].oface = Helper.toUInt(setRange(offset + 12, 1))
                    if (dlc[i].oface > 2) {
                        dlc[i].oface = 2
                    }
                    dlc[i].prFlag = Helper.toUInt(setRange(offset + 13, 1))
                    dlc[i].pr = Helper.toUInt(setRange(offset + 14, 1))
                    dlc[i].bpiFace = Helper.toUInt(setRange(offset + 15, 1))
                    if (dlc[i].bpiFace > 2) {
                        dlc[i].bpiFace = 2
                    }
                    dlc[i].voice = Helper.toUInt(setRange(offset + 16, 1))
                }
            }
        }
    }

    /**
     * Returns a copy of len bytes from start, and the record count keeps every read inside the
     * array.
     */
    private fun setRange(start: Int, len: Int): ByteArray {
        return bytes.copyOfRange(start, start + len)
    }
}
