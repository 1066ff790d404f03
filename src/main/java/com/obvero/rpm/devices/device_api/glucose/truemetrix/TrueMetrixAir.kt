/*
 * Sets a glucose meter's clock over BLE, with one characteristic carrying both the commands and
 * the indications. The Completable finishes on the device's matching reply and fails if that reply
 * carries a non-zero status.
 */
package com.obvero.rpm.devices.device_api.glucose.truemetrix

import android.content.Context
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.devices.device_api.glucose.GeneralGlucose
import com.polidea.rxandroidble2.NotificationSetupMode
import com.calnebex.rxcom.model.toHex
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.InterruptedIOException
import java.util.Calendar
import java.util.UUID
import timber.log.Timber

class TrueMetrixAir(context: Context, bleAdapter: BleAdapter, hwid: String) : GeneralGlucose(context, bleAdapter, hwid) {

    companion object {
        private val SET_DATE_TIME: UUID = UUID.fromString("448af2d8-36a2-42a1-86b5-f51207c36760")
        private val CHANGE_TIME_REQUEST_CMD = byteArrayOf(0x0B)
    }

    private fun byteCurrentTimeCommand(): ByteArray {
        val cal: Calendar = Calendar.getInstance()

        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        val second = cal.get(Calendar.SECOND)

        // Layout is the year's high byte, then year minus 2000, month 1-12, day, 24-hour hour,
        // minute and second. For 2024 the first two bytes are 0x07 and 24.
        return byteArrayOf(
            (year shr 8 and 0xff).toByte(),
            (year - 2000 and 0xff).toByte(),
            (month and 0xff).toByte(),
            (day and 0xff).toByte(),
            (hour and 0xff).toByte(),
            (minute and 0xff).toByte(),
            (second and 0xff).toByte()
        )
    }

    override fun syncTime(): Completable {
        // The time is captured once, when syncTime is called rather than when it is subscribed, so
        // a delayed subscribe sends an older time.
        val currentTimeCmd = byteCurrentTimeCommand()
        val disposable = CompositeDisposable()
        return bleAdapter.connectToDevice(hwid, connectionOptions)
            .subscribeOn(Schedulers.io())
            .flatMap { bleAdapter.setupIndication(hwid, SET_DATE_TIME, NotificationSetupMode.DEFAULT) }
            .doOnNext {
                // Once indications are set up, request a time change and then send the current time
                Timber.i("Write time with cmd: ${currentTimeCmd.toHex()}")
                // The writes run as a separate subscription so the indication stream keeps flowing
                // and can receive the reply. The change request goes first, then the timestamp. A
                // write error is only logged and does not fail the Completable.
                disposable.add(bleAdapter.writeCharacteristicForDevice(hwid, SET_DATE_TIME, CHANGE_TIME_REQUEST_CMD)
                    .subscribeOn(Schedulers.io())
                    .flatMap { bleAdapter.writeCharacteristicForDevice(hwid, SET_DATE_TIME, currentTimeCmd) }
                    .subscribe { _, e ->
                        if (e != null) {
                            Timber.w(e, "Sync time failed")
                        } else {
                            Timber.i("Sync time success")
                        }
                    })
            }
            .flatMap { it }
            .filter {
                Timber.i("Sync time notification: ${it.toHex()}")
                // Only a 4-byte notification whose third byte is 0x07 counts as the reply. Every
                // other notification is skipped and the wait continues.
                if (it.size != 4) return@filter false
                if (it[2].toInt() != 0x07) return@filter false
                if (it[3].toInt() != 0x00) {
                    // Throwing inside filter errors the stream, so a non-zero fourth byte fails
                    // the Completable through firstOrError.
                    throw InterruptedIOException()
                }
                return@filter true
            }
            .firstOrError()
            .ignoreElement()
            .doFinally {
                // Runs on completion, error or disposal, and disposes any write chain that is
                // still pending.
                disposable.clear()
            }
    }
}
