/*
 * Splits a buffer into 27-byte user records when the object is built and fills one UserBean per
 * record. Each record holds an id byte, a 16-byte name, icon and sex bytes, a birth date, and
 * two-byte weight and height values. toString then joins all users, one per line.
 */
package com.obvero.rpm.devices.device_api.holter.format

import com.obvero.rpm.devices.device_api.holter.bean.UserBean
import com.obvero.rpm.helper.Helper
import com.obvero.rpm.helper.Helper.unsigned
import java.util.Calendar

class UserInfo(var bytes:ByteArray) {

    /**
     * Leftover bytes beyond the last full 27-byte record are ignored.
     */
    var size:Int = bytes.size / 27//users counter
    var user: Array<UserBean> = arrayOf()

    private fun setRange(start:Int, len:Int):ByteArray{
        return bytes.copyOfRange(start,start+len)
    }

    init {
        // The array is sized before the loop, so every index from 0 to size-1 already has a bean
        // to fill.
        user = Array(size) { UserBean() } //all users
        if(size>0){
            for (i in 0 until size){
                val pos = i*27

                // The id is a single byte turned into its decimal text.
                user[i].id = bytes[pos].unsigned().toString()
                // Non-printable characters, such as zero padding, are stripped from the fixed
                // 16-byte name field.
                user[i].name = String(setRange(pos+1,16)).replace("[^\\x20-\\x7f]".toRegex(),"")
                user[i].ico = bytes[pos+17].unsigned()

                user[i].sex = bytes[pos+18].unsigned()

                val year = Helper.toUInt(setRange(pos+19,2))
                val month = Helper.toUInt(setRange(pos+21,1))-1
                val day = Helper.toUInt(setRange(pos+22,1))
                // Only the date is set, so the time of day comes from the current clock.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR,year)
                calendar.set(Calendar.MONTH,month)
                calendar.set(Calendar.DATE,day)
                user[i].birthday = calendar.time

                // The raw value is divided by 200; for example, 14000 gives 70.
                user[i].weight = Helper.toUInt(setRange(pos+23,2))/200

                user[i].height = Helper.toUInt(setRange(pos+25,2))/200
            }
        }
    }

    override fun toString():String{
        val sb = StringBuilder()
        user.forEach { u ->
            sb.append(u.toString()).append("\n")
        }
        return sb.toString()
    }
}
