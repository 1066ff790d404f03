/*
 * Wraps RxAndroidBle and the platform BluetoothAdapter in Rx types that report whether a device
 * with a given address or name can be reached, and that cycle or switch on the radio. Each BLE
 * method builds its own RxBleClient from the injected application context. Where callbacks are
 * bridged into an emitter, its cancellable disposes every inner subscription, so success, error or
 * unsubscription all tear down the connection or scan. The connect methods fall back to a scan
 * filtered by address when connecting fails, and the adapter methods poll the adapter state every
 * five seconds until it reads on.
 */
package com.obvero.rpm.ble

import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.obvero.rpm.exceptions.NullBluetoothAdapter
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * Holds no state besides the context, so each method can be called on its own in any order.
 */
class IDLBluetoothRepository @Inject constructor(@ApplicationContext val context: Context) {

    /**
     * Resolves to the mac once a connection is established. If the connection fails with
     * BleDisconnectedException state 133, it instead resolves once a 5 s address-filtered scan
     * sees the device. Any other failure, or a scan that finds nothing within 5 s, becomes an
     * error. The mac!! runs when this method is called, so a null mac throws before any Single is
     * returned.
     */
    fun setupDevice(mac: String?): Single<String> {
        val rxBleClient = RxBleClient.create(context)
        // device mac address
        val device: RxBleDevice = rxBleClient.getBleDevice(mac!!)

        // Created once per call and shared by the connection and the fallback scan, so the single
        // cancellable below can dispose both.
        val disposable = CompositeDisposable()
        // queue to connect
        return Single.create<String> { emitter ->
            disposable.add(
                device.establishConnection(false)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ connection ->
                        Timber.d("setupDevice: device found mac=%s", mac)
                        // After this success is delivered the emitter runs its cancellable, which
                        // clears the connection subscription, so the connection is held only long
                        // enough to prove it can be made.
                        emitter.onSuccess(mac)
                    }, { throwable ->
                        Timber.d("setupDevice: scan device mac=%s", mac)
                        // status 133 (GATT error): scan for the device before giving up
                        if (throwable is BleDisconnectedException && throwable.state == 133) {
                            // create scan settings
                            val scanSettings = ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                .build()

                            // create scan filter to only find a device with the configured Mac address
                            val scanFilter = ScanFilter.Builder()
                                .setDeviceAddress(mac)
                                .build()

                            // initialize scanning
                            disposable.add(
                                rxBleClient.scanBleDevices(scanSettings, scanFilter)
                                    .subscribeOn(Schedulers.io())
                                    .timeout(5, TimeUnit.SECONDS)
                                    .subscribe({ scanResult ->
                                        Timber.d("setupDevice: scan device found mac=%s", mac)
                                        // The first scan result proves the device is advertising;
                                        // later results are dropped because the emitter has
                                        // terminated and its cancellable disposes the scan.
                                        emitter.onSuccess(mac)
                                    }, { scanThrowable ->
                                        emitter.onError(scanThrowable)
                                    })
                            )
                        } else {
                            // Any other disconnect state or connection error ends the Single
                            // without scanning.
                            emitter.onError(throwable)
                        }
                    })
            )
            // emitter dispose action
            emitter.setCancellable {
                // dispose all streams
                disposable.clear()
            }
        }
    }

    /**
     * Emits the first scan result whose name matches, and firstOrError then stops the scan. No
     * timeout is applied, so the Single stays pending until a match, a scan error or disposal.
     */
    fun scanForDeviceName(deviceName: String?): Single<ScanResult> {
        val rxBleClient = RxBleClient.create(context)

        // create scan settings
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()

        // create scan filter to only find a device with the configured name
        val scanFilter = ScanFilter.Builder()
            .setDeviceName(deviceName)
            .build()

        return rxBleClient.scanBleDevices(scanSettings, scanFilter)
            .subscribeOn(Schedulers.io())
            .firstOrError()
    }

    /**
     * Works like setupDevice but never emits an error. A connection that is not made within 1 s,
     * or that fails for any reason, leads to a 1 s address scan, and both outcomes of that scan
     * resolve to the mac. A caller therefore learns only that the attempt finished, roughly 2 s at
     * most, not that the device was reached.
     */
    fun setupDeviceOptional(mac: String?): Single<String> {
        val rxBleClient = RxBleClient.create(context)
        // device mac address
        val device: RxBleDevice = rxBleClient.getBleDevice(mac!!)

        val disposable = CompositeDisposable()
        // queue to connect
        return Single.create<String> { emitter ->
            disposable.add(
                device.establishConnection(false)
                    .timeout(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ connection ->
                        Timber.d("setupDevice: device found mac=%s", mac)
                        // A success here still triggers the cancellable, so the connection is
                        // released right away.
                        emitter.onSuccess(mac)
                    }, { throwable ->
                            // create scan settings
                            val scanSettings = ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                .build()

                            // create scan filter to only find a device with the configured Mac address
                            val scanFilter = ScanFilter.Builder()
                                .setDeviceAddress(mac)
                                .build()

                            // initialize scanning; the result is reported as success either way
                            disposable.add(
                                rxBleClient.scanBleDevices(scanSettings, scanFilter)
                                    .subscribeOn(Schedulers.io())
                                    .timeout(1, TimeUnit.SECONDS)
                                    .subscribe({ scanResult ->
                                        emitter.onSuccess(mac)
                                    }, { scanThrowable ->
                                        emitter.onSuccess(mac)
                                    })
                            )
                    })
            )
            // emitter dispose action
            emitter.setCancellable {
                // dispose all streams
                disposable.clear()
            }
        }
    }

    /**
     * Runs a low-power scan filtered by mac and completes in every case. It completes 500 ms after
     * the first match, or as soon as the 5 s timeout fires, because the delay applies only to a
     * success. Example: a device seen at 2 s completes at about 2.5 s; a device never seen
     * completes at 5 s.
     */
    fun forceBLEScan1s(mac: String?): Completable {
        Timber.i("forceBLEScan1s mac=%s", mac)
        // The client, settings and filter are built when the method is called; the scan itself
        // starts only on subscription.
        val rxBleClient = RxBleClient.create(context)


        // create scan settings
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        // create scan filter to only find a device with the configured Mac address
        val scanFilter = ScanFilter.Builder()
            .setDeviceAddress(mac)
            .build()
        // The subscriber ignores both the result and the throwable, so this Completable never
        // errors.
        return Completable.create { emitter ->
            val disposable = rxBleClient.scanBleDevices(scanSettings, scanFilter)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .firstOrError()
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribe({ scanResult, throwable ->
                    emitter.onComplete()
                })

            // Stops the scan or the pending delay if the caller unsubscribes first.
            emitter.setCancellable {
                // dispose all streams
                disposable.dispose()
            }

        }
    }

    /**
     * Completes when a device with address hwid is seen within 30 s; otherwise it errors with the
     * timeout or the scan failure. The string emitted inside is discarded by ignoreElement.
     */
    fun scanForDeviceMac(hwid: String?): Completable {
        val rxBleClient = RxBleClient.create(context)
        // Created outside Single.create, so it belongs to this call rather than to each
        // subscription.
        val disposable = CompositeDisposable()
        // create scan settings
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        // create scan filter to only find a device with the configured Mac address
        val scanFilter = ScanFilter.Builder()
            .setDeviceAddress(hwid)
            .build()

        return Single.create<String> { emitter ->
            // initialize scanning
            disposable.add(
                rxBleClient.scanBleDevices(scanSettings, scanFilter)
                    .subscribeOn(Schedulers.io())
                    .timeout(30, TimeUnit.SECONDS)
                    .firstOrError()
                    .subscribe({ scanResult ->
                        emitter.onSuccess(hwid!!)
                    }, { scanThrowable ->
                        emitter.onError(scanThrowable)
                    })
            )
            emitter.setCancellable {
                // dispose all streams
                disposable.clear()
            }
        }.ignoreElement()
    }

    /**
     * Calls disable() as soon as this method runs, before anyone subscribes; the returned
     * Completable then checks the state every 5 s. Example: disable at 0 s; the tick at 5 s reads
     * off and calls enable(); the tick at 10 s reads on and completes.
     */
    fun restartBLEAdapter(): Completable {
        // Without Bluetooth hardware there is no adapter, so an error Completable is returned
        // instead of throwing.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return Completable.error(NullBluetoothAdapter())
        bluetoothAdapter.disable()

        return Completable.create { emitter ->
            val disposable = Observable.interval(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Looks the adapter up again on every tick instead of reusing the one captured
                    // above.
                    val updatedState = BluetoothAdapter.getDefaultAdapter().state
                    when (updatedState) {
                        BluetoothAdapter.STATE_OFF -> {
                            Timber.i("restartBluetooth: updated_state=off")
                            // If the adapter is still off on a later tick, enable() is called
                            // again.
                            BluetoothAdapter.getDefaultAdapter().enable()
                        }
                        // Transitional states wait for the next tick.
                        BluetoothAdapter.STATE_TURNING_OFF,
                        BluetoothAdapter.STATE_TURNING_ON,
                        -> {
                            Timber.i("restartBluetooth: state other --> do nothing")
                        }
                        BluetoothAdapter.STATE_ON -> {
                            Timber.i("restartBluetooth: updated_state=on, restart completed")
                            // Completing runs the cancellable, which stops the interval polling.
                            emitter.onComplete()
                        }
                        else -> {
                            Timber.i("restartBluetooth: state other --> do nothing")
                        }
                    }
                }, {
                    // RxJava routes exceptions thrown inside the tick handler here, failing the
                    // Completable.
                    emitter.onError(it)
                })
            emitter.setCancellable {
                disposable.dispose()
            }
        }
    }

    /**
     * Unlike restartBLEAdapter, nothing is toggled when this method is called. An adapter that is
     * already on completes at once; otherwise the first enable() happens on the first 5 s tick.
     * Example: off at subscription, enable() at 5 s, on at 10 s, then completion.
     */
    fun enableBLE(): Completable {
        // Returns an error rather than throwing when the device has no adapter.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return Completable.error(NullBluetoothAdapter())
        // bluetooth already enabled? return completable immediately
        if (bluetoothAdapter.isEnabled) {
            return Completable.complete()
        }

        return Completable.create { emitter ->
            val disposable = Observable.interval(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val updatedState = BluetoothAdapter.getDefaultAdapter().state
                    when (updatedState) {
                        BluetoothAdapter.STATE_OFF -> {
                            Timber.i("enableBLE: updated_state=off")
                            // Repeated on each tick for as long as the adapter reads off.
                            BluetoothAdapter.getDefaultAdapter().enable()
                        }
                        BluetoothAdapter.STATE_TURNING_OFF,
                        BluetoothAdapter.STATE_TURNING_ON,
                        -> {
                            Timber.i("enableBLE: state other --> do nothing")
                        }
                        BluetoothAdapter.STATE_ON -> {
                            Timber.i("enableBLE: updated_state=on, restart completed")
                            // Completion disposes the interval through the cancellable below.
                            emitter.onComplete()
                        }
                        else -> {
                            Timber.i("enableBLE: state other --> do nothing")
                        }
                    }
                }, {
                    // Receives exceptions thrown inside the tick handler, for example from the
                    // adapter calls.
                    emitter.onError(it)
                })
            emitter.setCancellable {
                disposable.dispose()
            }
        }
    }
}
