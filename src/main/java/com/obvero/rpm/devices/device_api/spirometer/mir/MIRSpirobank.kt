/*
 * Drives a spirometer over BLE through the shared BleAdapter. isConnectible scans and then
 * connects. measurePeakFlow connects, sets up notifications, sends a start command and turns the
 * notification stream into results. During measurePeakFlow, one MIRSpirobankResponse instance
 * keeps state across every packet of the session, so each packet updates it in place. A result is
 * emitted only when that instance reaches RESULT.
 */
package com.obvero.rpm.devices.device_api.spirometer.mir

import android.content.Context
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.ConnectionOptions
import com.obvero.rpm.devices.device_api.spirometer.ISpirometer
import com.obvero.rpm.devices.device_api.spirometer.MeasureDataType
import com.obvero.rpm.devices.device_api.spirometer.SpirometerData
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.polidea.rxandroidble2.NotificationSetupMode
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MIRSpirobank(
        private val bleAdapter: BleAdapter,
        private val macAddress: String,
        private val context: Context
) : ISpirometer {

    /**
     * Returns the same two methods on every call, whatever state the device is in.
     */
    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(DeviceMethod.PEAK_FLOW, DeviceMethod.MANUAL_INPUT)
    }

    /**
     * Completes at once; all BLE work happens inside isConnectible and measurePeakFlow.
     */
    override fun setup(): Completable {
        return Completable.complete()
    }

    /**
     * Uses the hwid argument, not the stored macAddress. If the scan ends with no hit,
     * firstOrError fails, so an unreachable device shows up as an error and never as false.
     */
    override fun isConnectible(context: Context, hwid: String, deviceName: String?): Observable<Boolean> {
        return bleAdapter.scanDeviceSync(hwid)
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .flatMapObservable {
                    // Each emission from this connection becomes a single true in the map below.
                    bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
                }
                .map { true }
    }

    override fun measurePeakFlow(
            measureTime: Long
    ): Observable<Result<SpirometerData>> {
        // This accumulator is shared by every packet of this subscription. from is the caller's
        // start time, and to moves forward on each packet.
        val values = MIRSpirobankResponse(from = measureTime)

        // doFinally cancels the connection on completion, error or disposal, so the link is
        // released however the stream ends.
        return bleAdapter
                .connectToDevice(macAddress, ConnectionOptions(false))
                .subscribeOn(Schedulers.io())
                .doFinally { bleAdapter.tryCancelDeviceConnection(macAddress) }
                .flatMap { device ->
                    bleAdapter.setupNotification(
                            macAddress,
                            MIRSpirobankConstants.PP_NOTIFY,
                            NotificationSetupMode.QUICK_SETUP
                    )
                }
                .doOnNext {
                    // The start command is fire-and-forget and is written once per
                    // notification-setup emission. A failed write is only logged, so the stream
                    // keeps waiting for packets.
                    sendStartCMD()
                }
                .flatMap { it }
                .filter { bytes ->
                    values.updateFromBytes(bytes)
                    // The filter has a side effect: every packet updates values, but only a finish
                    // frame (type RESULT) passes. For example, with packets 0x31, 0x32 and then
                    // finish, the first two emit nothing and the third emits one result.
                    values.type == MeasureDataType.RESULT
                }
                .map {
                    // Built from the shared accumulator, so it carries values from all earlier
                    // packets of the session.
                    Result.success(values.toResult())
                }
    }

    /**
     * Subscribes on the io scheduler and returns at once. onErrorComplete swallows the error after
     * the warning is logged, so a failed start never reaches the measurement stream.
     */
    private fun sendStartCMD() {
        Timber.d("send start spirobank measurement")
        bleAdapter.writeCharacteristicForDevice(
                macAddress,
                MIRSpirobankConstants.PP_WRITE,
                MIRSpirobankCmd.startWriteCmd()
        )
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .doOnError { Timber.w("send start spirobank failed") }
                .doOnComplete { Timber.d("send start spirobank successful") }
                .onErrorComplete()
                .subscribe()
    }

    @Suppress("unused")
    private fun sendStopCMD() {
        Timber.d("send stop spirobank measurement")
        bleAdapter.writeCharacteristicForDevice(
                macAddress,
                MIRSpirobankConstants.PP_WRITE,
                MIRSpirobankCmd.stopWriteCmd()
        )
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .doOnError { Timber.w("send stop spirobank failed") }
                .doOnComplete { Timber.d("send stop spirobank successful") }
                .onErrorComplete()
                .subscribe()
    }
}
