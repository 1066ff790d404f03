/*
 * Talks to a BLE scale through RxAndroidBle. A measurement connects to the given MAC address,
 * writes a weight command, and pushes a battery-characteristic read into a relay. It then listens
 * for notifications on a result characteristic and folds each one into an accumulating
 * UniScaleResponse. readDeviceStatus takes its value from that relay, so it only completes once a
 * measurement is running.
 */
package com.obvero.rpm.devices.device_api.scale.uni

import android.content.Context
import com.obvero.rpm.data.model.DeviceStatus
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.scale.IScaleDevice
import com.obvero.rpm.devices.device_api.scale.ScaleResponse
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.bluetooth.IDLBluetoothHelper
import com.obvero.rpm.helper.rxjava.RetryWithDelay2
import com.jakewharton.rxrelay2.PublishRelay
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class UniScale(
        context: Context?,
        private val mMacAddress: String
) : IScaleDevice {

    /**
     * Throws at construction if context is null.
     */
    private val rxBleClient = RxBleClient.create(context!!)
    /**
     * The relay does not replay, so readDeviceStatus only sees battery reads that arrive after it
     * subscribes.
     */
    private val publishRelay = PublishRelay.create<ByteArray>()

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(DeviceMethod.BODY_WEIGHT_ADVANCED, DeviceMethod.MANUAL_INPUT)
    }

    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        return IDLBluetoothHelper.setupDevice(context, hwid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .map { true }
    }

    override fun readDeviceStatus(): Single<DeviceStatus> {
        // Completes with the first byte of the next battery read pushed by
        // measureBodyWeightAdvanced; no read is started here.
        return publishRelay.subscribeOn(Schedulers.io())
                .firstOrError()
                .map { bytes -> DeviceStatus(bytes[0].toInt()) }
    }

    override fun setup(): Completable {
        return Completable.complete()
    }

    override fun measureBodyWeightAdvanced(startTime: Long, isMetric: Boolean): Observable<Result<ScaleResponse>> {
        val bleDevice = rxBleClient.getBleDevice(mMacAddress)
        val deviceDisoposable = CompositeDisposable()
        // Created per call, so the accumulated reading lasts only for this subscription, including
        // its retries.
        val response = AtomicReference(UniScaleResponse())

        // The true argument asks RxAndroidBle to auto-connect when the device comes in range.
        return bleDevice.establishConnection(true)
                .subscribeOn(Schedulers.io())
                .flatMap { connection ->
                    connection.writeCharacteristic(RX_CHAR_UUID, generateWeightCMD(isMetric)).toObservable()
                            .map { connection }
                }
                .doOnNext { connection ->
                    val batteryStatusDispose = connection.readCharacteristic(BATTERY_CHAR_UUID)
                            .subscribeOn(Schedulers.io())
                            .subscribe(publishRelay)

                    // Kept so the battery read is cancelled when the chain is disposed; each retry
                    // adds another read.
                    deviceDisoposable.add(batteryStatusDispose)
                }
                .doOnDispose {
                    deviceDisoposable.clear()
                }
                .flatMap { connection ->
                    connection.setupNotification(TX_CHAR_UUID, NotificationSetupMode.QUICK_SETUP)
                }
                .flatMap { it }
                .retryWhen(RetryWithDelay2(3, 2000))
                .map { result ->
                    val updated = response.get().updateData(result, startTime, System.currentTimeMillis())
                    // Stored back so the next notification builds on this one.
                    response.set(updated)
                    updated.toResult()
                }
                .map { response -> Result.response(response) }
    }

    /**
     * Builds the 11-byte command: 0xFD at byte 0, the unit at byte 2 (0 metric, 1 imperial), an
     * XOR checksum at byte 10, and zeros elsewhere.
     */
    private fun generateWeightCMD(isMetricMode: Boolean): ByteArray {
        val dataPacket = ByteArray(11)

        for (i in 0..8) {
            dataPacket[i] = 0
        }

        dataPacket[0] = 0xFD.toByte()

        when {
            isMetricMode -> dataPacket[2] = 0
            else -> dataPacket[2] = 1
        }

        // Byte 10 is still zero when the XOR runs, so the checksum is 0xFD for metric and 0xFC for
        // imperial.
        dataPacket[10] = calcCheckSum(dataPacket)

        return dataPacket
    }

    private fun calcCheckSum(dataPacket: ByteArray): Byte {
        var checkCode = 0x00

        for (i in dataPacket) {
            // Negative bytes sign-extend in toInt, but toByte keeps only the low eight bits, which
            // match a plain byte-wise XOR.
            checkCode = checkCode xor i.toInt()
        }

        return checkCode.toByte()
    }

    companion object {
        /**
         * This is the Bluetooth base UUID with a 16-bit short ID filled in; 2A19 is the standard
         * Battery Level characteristic.
         */
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"
        private val BATTERY_CHAR_UUID = UUID.fromString(StringHelper.format(BASE_UUID, "2A19"))
        private val RX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "FFF1")) //weight
        private val TX_CHAR_UUID = UUID.fromString(String.format(BASE_UUID, "FFF4")) //result
    }
}
