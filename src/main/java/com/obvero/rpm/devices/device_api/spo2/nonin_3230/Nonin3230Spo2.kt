/*
 * Connects to a pulse oximeter over BLE through BleAdapter and turns its notification packets into
 * oxygen readings. setup bonds with the device. measureOxySaturation connects, subscribes to one
 * notification characteristic and passes each packet to NoninDataParser. With each packet it
 * passes a shared AtomicLong that holds the start of the current reading window. isConnectible
 * scans for the hardware id first and connects only once the device is found.
 */
package com.obvero.rpm.devices.device_api.spo2.nonin_3230

import android.content.Context

import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.ConnectionOptions
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.spo2.ErrorMessage
import com.obvero.rpm.devices.device_api.spo2.ISPO2Device
import com.obvero.rpm.devices.device_api.spo2.OxygenRecord
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.polidea.rxandroidble2.NotificationSetupMode

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import timber.log.Timber

class Nonin3230Spo2(
    val bleAdapter: BleAdapter,
    val macAddress: String,
    val mContext: Context
) : ISPO2Device {

    override fun supportedMethods(): List<DeviceMethod> =
        listOf(DeviceMethod.OXY_SATURATION_ADVANCED, DeviceMethod.MANUAL_INPUT)

    override fun isConnectible(context: Context?, hwid: String, deviceName: String?): Observable<Boolean> {
        return bleAdapter.scanDeviceSync(hwid)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMapObservable {
                bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
            }
            .map { true }
    }

    override fun setup(): Completable {


        // The deferred empty Completable adds no work, so setup finishes exactly when bonding
        // finishes or fails.
        return bond()
            .andThen(Completable.defer { Completable.complete() })
    }

    private fun bond(): Completable {
        val bluetoothDevice = bleAdapter.getBluetoothDevice(macAddress)
        return BondingHelper.bondWithDevice(mContext, bluetoothDevice, 10, TimeUnit.SECONDS)
    }

    override fun measureOxySaturation(): Observable<Result<OxygenRecord>> {
        // One counter per subscription, shared by every packet; the parser reads it as the start
        // of the reading and moves it to the current time after each valid reading.
        val atmStartTime: AtomicLong = AtomicLong(System.currentTimeMillis())
        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(true))
            .subscribeOn(Schedulers.io())
            .doFinally {
                // doFinally runs on completion, error or disposal, so the connection is released
                // however the measurement stream stops.
                bleAdapter.tryCancelDeviceConnection(macAddress)
            }
            .flatMap { bleAdapter.setupNotification(macAddress, TX_UUID, NotificationSetupMode.QUICK_SETUP) }
            .flatMap { it }
            .map { bytes ->
                try {
                    NoninDataParser.parse(bytes, atmStartTime)
                } catch (e: Exception) {
                    // A bad packet becomes an error Result rather than an error signal, so the
                    // stream stays open and later packets are still parsed.
                    Timber.e(e)
                    Result.error(RuntimeException(ErrorMessage.INVALID_DATA_RECEIVED.message))
                }
            }
    }

    companion object {
        private val TX_UUID = UUID.fromString("0AAD7EA0-0D60-11E2-8E3C-0002A5D5C51B")
    }

}
