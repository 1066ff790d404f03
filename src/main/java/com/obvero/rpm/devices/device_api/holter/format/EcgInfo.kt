/*
 * Parses a buffer of 10-byte ECG records into EcgBean entries when the object is built, so the
 * list is ready as soon as it is constructed. Each record holds a timestamp in bytes 0–6, followed
 * by one byte each for way, face and voice. After the loop the list is reversed, so ecg[0] holds
 * the last record in the buffer.
 */
package com.obvero.rpm.devices.device_api.holter.format

import com.obvero.rpm.devices.device_api.holter.bean.EcgBean
import com.obvero.rpm.helper.Helper
import java.util.Calendar

class EcgInfo(var bytes:ByteArray) {
    /**
     * Trailing bytes that do not fill a record are ignored; for example, 25 bytes give 2 records.
     */
    var size:Int = bytes.size/10
    var ecg:ArrayList<EcgBean> = ArrayList()

    private fun setRange(start:Int, len:Int):ByteArray{
        return bytes.copyOfRange(start,start+len)
    }

    init {
        if(size>0){
            for (i in 0 until size){
                val pos = i*10

                val year = Helper.toUInt(setRange(pos,2))
                // Calendar months are zero-based, so the stored month is reduced by one here and
                // increased again for timeString.
                val month = Helper.toUInt(setRange(pos+2,1))-1
                val day = Helper.toUInt(setRange(pos+3,1))
                val hour = Helper.toUInt(setRange(pos+4,1))
                val min = Helper.toUInt(setRange(pos+5,1))
                val sec = Helper.toUInt(setRange(pos+6,1))
                // Only year through second are set, so the milliseconds are left at the value
                // taken from the current clock.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR,year)
                calendar.set(Calendar.MONTH,month)
                calendar.set(Calendar.DATE,day)
                calendar.set(Calendar.HOUR_OF_DAY,hour)
                calendar.set(Calendar.MINUTE,min)
                calendar.set(Calendar.SECOND,sec)
                ecg.add(EcgBean())
                ecg[i].date = calendar.time
                ecg[i].timeString = String.format("%04d%02d%02d%02d%02d%02d",year, (month+1),day,hour,min,sec)

                ecg[i].way = Helper.toUInt(setRange(pos+7,1))
                ecg[i].face = Helper.toUInt(setRange(pos+8,1))
                // Any face value above 2 is capped at 2.
                if(ecg[i].face>2)ecg[i].face=2
                ecg[i].voice = Helper.toUInt(setRange(pos+9,1))

            }
            // The reversal happens only after filling, because the ecg[i] writes above rely on
            // buffer order.
            ecg.reverse()
        }
    }

}
