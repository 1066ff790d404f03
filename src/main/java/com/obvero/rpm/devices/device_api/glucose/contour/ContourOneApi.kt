/*
 * Sets a glucose meter's clock over BLE: syncTime connects, sets up indications on the date-time
 * characteristic, writes a 10-byte timestamp from getCurrentTimeCmd, and completes after the first
 * write result.
 */
package com.obvero.rpm.devices.device_api.glucose.contour

import android.content.Context
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.devices.device_api.glucose.GeneralGlucose
import com.polidea.rxandroidble2.NotificationSetupMode
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.UUID

class ContourOneApi(context: Context, bleAdapter: BleAdapter, hwid: String) : GeneralGlucose(context, bleAdapter, hwid) {

    companion object {
        private const val UNKNOWN_SERVICES_UUID = "0000%s-0002-11e2-9e96-0800200c9a66"
        /**
         * The template's %s is filled with "1026" to form the full characteristic UUID.
         */
        private val SET_DATE_TIME: UUID = UUID.fromString(String.format(UNKNOWN_SERVICES_UUID, "1026"))
    }

    private fun getCurrentTimeCmd(): ByteArray {
        val cal: Calendar = Calendar.getInstance()

        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        val second = cal.get(Calendar.SECOND)

        // Layout is a leading 1, the year's low byte then its high byte (2024 gives 0xE8, 0x07),
        // month 1-12, day, 24-hour hour, minute, second, then two zero bytes.
        return byteArrayOf(
            1,
            (year and 0xff).toByte(), (year shr 8 and 0xff).toByte(),
            (month and 0xff).toByte(),
            (day and 0xff).toByte(),
            (hour and 0xff).toByte(), (minute and 0xff).toByte(), (second and 0xff).toByte(),
            0, 0
        )
    }

    override fun syncTime(): Completable {
        // The timestamp is built inside flatMapSingle, so it holds the moment of the write.
        // firstOrError takes that one result, and ignoreElement turns it into completion or error.
        return bleAdapter.connectToDevice(hwid, connectionOptions)
            .subscribeOn(Schedulers.io())
            .flatMap { bleAdapter.setupIndication(hwid, SET_DATE_TIME, NotificationSetupMode.DEFAULT) }
            .flatMapSingle { bleAdapter.writeCharacteristicForDevice(hwid, SET_DATE_TIME, getCurrentTimeCmd()) }
            .firstOrError()
            .ignoreElement()
    }
}
