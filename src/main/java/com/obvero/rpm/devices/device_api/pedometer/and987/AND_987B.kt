/*
 * Drives an A&D activity monitor over BLE: setup bonds and sets the clock, and measureStepCount
 * reads the step total. Each call opens its own connection and cancels it in doFinally. Every
 * command and reply goes through the one characteristic in DATA_UUID.
 */
package com.obvero.rpm.devices.device_api.pedometer.and987

import android.content.Context

import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.ConnectionOptions
import com.obvero.rpm.devices.device_api.pedometer.IPedometer
import com.obvero.rpm.devices.device_api.pedometer.StepResponse
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.bluetooth.BondingHelper

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * A&D XL-100BLE activity monitor. Commands from AND987Cmd are written to the A&D custom
 * characteristic and the replies come back as indications of the same characteristic.
 */
class AND_987B(
    private val mContext: Context,
    private val bleAdapter: BleAdapter,
    private val macAddress: String
) : IPedometer {

    override fun supportedMethods(): List<DeviceMethod> = listOf(DeviceMethod.STEP_COUNT)

    /**
     * Emits true once the first scan hit for hwid leads to a connection; a scan or connect failure
     * fails the stream rather than emitting false.
     */
    override fun isConnectible(context: Context?, hwid: String, deviceName: String?): Observable<Boolean> {
        return bleAdapter.scanDeviceSync(hwid)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMapObservable { bleAdapter.connectToDevice(hwid, ConnectionOptions(false)) }
            .map { true }
    }

    /**
     * Bonds, then sets the device clock: the sync-time command first, then the time packet.
     * Write failures are logged and do not fail the setup.
     */
    override fun setup(): Completable {
        // Bonding must finish within 10 seconds; defer builds the connection only after that, so a
        // failed bond writes nothing.
        return BondingHelper.bondWithDevice(mContext, bleAdapter.getBluetoothDevice(macAddress), 10L, TimeUnit.SECONDS)
            .andThen(Completable.defer {
                bleAdapter.connectToDevice(macAddress, ConnectionOptions(false))
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle { bleAdapter.writeCharacteristicForDevice(macAddress, DATA_UUID, AND987Cmd.syncTimeCmd()) }
                    .flatMapSingle { bleAdapter.writeCharacteristicForDevice(macAddress, DATA_UUID, AND987Cmd.syncTime()) }
                    .doOnError { Timber.w(it, "AND 987B time sync failed") }
                    .onErrorReturnItem(ByteArray(0))
                    .doFinally { bleAdapter.tryCancelDeviceConnection(macAddress) }
                    .firstOrError()
                    .ignoreElement()
            })
    }

    /**
     * Asks for the pedometer information and answers with the step count of the first steps
     * packet; no reply within 30 seconds fails the stream.
     */
    override fun measureStepCount(startTime: Long): Observable<StepResponse> {
        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(true))
            .subscribeOn(Schedulers.io())
            .doFinally { bleAdapter.tryCancelDeviceConnection(macAddress) }
            .flatMap { bleAdapter.setupIndication(macAddress, DATA_UUID) }
            .flatMap { indications ->
                // Listening starts before the request is written, so the reply cannot be missed.
                indications.mergeWith(
                    bleAdapter.writeCharacteristicForDevice(macAddress, DATA_UUID, AND987Cmd.pedometerInfo())
                        .ignoreElement()
                )
            }
            .doOnNext { Timber.i("AND 987B packet %s", StringHelper.arrToHexStr(it)) }
            .filter { AND987Response.isSteps(it) }
            .map { StepResponse(AND987DataParser.parsePedometerInfo(it), startTime, System.currentTimeMillis()) }
            .firstOrError()
            .timeout(30, TimeUnit.SECONDS)
            .toObservable()
    }

    companion object {
        private val DATA_UUID: UUID = UUID.fromString("11127001-b364-11e4-ab27-0800200c9a66")
    }
}
