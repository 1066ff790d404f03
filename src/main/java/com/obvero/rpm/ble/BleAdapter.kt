/*
 * Declares the BLE operations built on RxAndroidBle: client lifecycle, adapter state, scanning,
 * connecting, GATT reads and writes, notifications and indications, MTU, RSSI and connection
 * priority. Devices are addressed by string identifiers. Many calls have an overload that takes a
 * transactionId, and cancelTransaction accepts the same id to name an operation. Results come back
 * as RxJava Single, Completable or Observable streams. Methods marked @Throws(BleError) return
 * plain values and report failure by throwing.
 */
package com.obvero.rpm.ble

import com.obvero.rpm.exceptions.ble.BleError
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.UUID

interface BleAdapter {
    @Throws(BleError::class)
    fun getConnectedDevices(): List<Device>
    fun getCurrentState(): BluetoothState
    /**
     * The array and its elements may both be null, and scanMode and callbackType are raw ints in
     * the range of RxAndroidBle ScanSettings constants, as the defaults of scanDeviceSync show.
     */
    fun startDeviceScan(
        filteredUUIDs: Array<String?>?,
        scanMode: Int,
        callbackType: Int
    ): Observable<ScanResult>

    @Throws(BleError::class)
    fun getKnownDevices(deviceIdentifiers: Array<String?>): List<Device>
    fun stopDeviceScan()
    fun connectToDevice(
        deviceIdentifier: String,
        connectionOptions: ConnectionOptions
    ): Observable<Device>

    fun readCharacteristicForDevice(
        deviceIdentifier: String,
        characteristicUUID: UUID
    ): Single<ByteArray>

    fun readCharacteristicForDevice(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String
    ): Single<ByteArray>

    fun readDescriptorForDevice(
        deviceId: String,
        serviceUUID: UUID,
        characteristicUUID: UUID,
        descriptorUUID: UUID,
        transactionId: String
    ): Single<ByteArray>

    fun writeCharacteristicForDevice(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        value: ByteArray
    ): Single<ByteArray>

    fun writeCharacteristicForDevice(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        value: ByteArray,
        transactionId: String
    ): Single<ByteArray>

    fun writeDescriptorForDevice(
        deviceIdentifier: String,
        serviceUUID: UUID,
        characteristicUUID: UUID,
        descriptorUUID: UUID,
        value: ByteArray,
        transactionId: String
    ): Completable

    /**
     * In the nested Observable, the outer stream emits an inner stream that carries the
     * characteristic's values, which is RxAndroidBle's shape for notification setup.
     */
    fun setupNotification(
        deviceIdentifier: String,
        characteristicUUID: UUID
    ): Observable<Observable<ByteArray>>

    fun setupNotification(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String
    ): Observable<Observable<ByteArray>>

    fun observeConnectionState(deviceId: String): Observable<ConnectionState>

    @Throws(BleError::class)
    fun isDeviceConnected(deviceIdentifier: String): Boolean
    fun cancelTransaction(transactionId: String)
    fun getBluetoothDevice(deviceIdentifier: String): RxBleDevice

    /**
     * Returns a non-null Device and declares BleError, while tryCancelDeviceConnection below
     * returns Device? and gives callers a null result instead.
     */
    @Throws(BleError::class)
    fun cancelDeviceConnection(deviceIdentifier: String): Device
    /**
     * Completes without a value, so callers learn only success or error.
     */
    fun removeBondSync(deviceIdentifier: String): Completable

    fun enable(transactionId: String): Completable

    fun disable(transactionId: String): Completable

    fun scanDeviceSync(macAddress: String): Observable<ScanResult>
    /**
     * Kotlin interface defaults pass to every implementation, and overrides may not restate them,
     * so scanDeviceSync(macs) always means SCAN_MODE_BALANCED with CALLBACK_TYPE_ALL_MATCHES.
     */
    fun scanDeviceSync(
        filteredMacs: Array<String?>?,
        scanMode: Int = ScanSettings.SCAN_MODE_BALANCED,
        callbackType: Int = ScanSettings.CALLBACK_TYPE_ALL_MATCHES
    ): Observable<ScanResult>

    fun tryCancelDeviceConnection(deviceIdentifier: String): Device?

    fun createClient(restoreStateIdentifier: String?)
    fun destroyClient()
    /**
     * The NotificationSetupMode overloads let callers pick RxAndroidBle's setup variant, while the
     * overloads without it leave that choice to the implementation.
     */
    fun setupIndication(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>>

    fun setupIndication(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>>

    fun setupIndication(
        deviceIdentifier: String,
        characteristicUUID: UUID
    ): Observable<Observable<ByteArray>>

    fun setupIndication(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String
    ): Observable<Observable<ByteArray>>

    fun setupNotification(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>>

    fun setupNotification(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>>

    /**
     * Returns the connection object directly rather than through a stream.
     */
    fun getBleConnection(deviceIdentifier: String): RxBleConnection
    /**
     * The result is a Device, whose mtu field can hold the negotiated value.
     */
    fun requestMTUForDevice(deviceIdentifier: String, mtu: Int): Single<Device>
    fun requestMTUForDevice(deviceIdentifier: String, mtu: Int, transactionId: String): Single<Device>
    fun readRSSIForDevice(deviceIdentifier: String, transactionId: String): Single<Device>
    /**
     * The transactionId is nullable only here, unlike the other transaction overloads.
     */
    fun requestConnectionPriorityForDevice(
        deviceIdentifier: String,
        connectionPriority: Int,
        transactionId: String?
    ): Single<Device>
}
