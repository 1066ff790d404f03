/*
 * Wraps RxAndroidBle behind the BleAdapter interface. It holds one RxBleClient and tracks devices,
 * live connections and subscriptions in maps keyed by MAC address or transaction id. createClient
 * must run before connect, scan and device-lookup calls; some of them report a missing client as a
 * BluetoothManagerDestroyed error, and others dereference it directly. A connection goes from
 * connectToDevice through safeConnectToDevice into activeConnections, and reads, writes,
 * notifications, RSSI, MTU and priority requests all look it up there. Most one-shot requests
 * register their subscription in pendingTransactions under a transaction id, so cancelTransaction
 * and destroyClient can reach them later.
 */
package com.obvero.rpm.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.ParcelUuid

import com.annimon.stream.Stream
import com.obvero.rpm.ble.utils.DisposableMap
import com.obvero.rpm.ble.utils.IdGenerator
import com.obvero.rpm.ble.utils.RefreshGattCustomOperation
import com.obvero.rpm.ble.utils.RefreshGattMoment
import com.obvero.rpm.ble.utils.RxBleDeviceToDeviceMapper
import com.obvero.rpm.ble.utils.UUIDConverter
import com.obvero.rpm.exceptions.ble.BleError
import com.obvero.rpm.exceptions.ble.BleErrorCode
import com.obvero.rpm.exceptions.ble.BleErrorUtils
import com.obvero.rpm.exceptions.ble.ErrorConverter
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.jakewharton.rxrelay2.PublishRelay
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleAdapterStateObservable
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * All the maps below are plain HashMaps shared by the connection, scan and request paths. They are
 * keyed by the device MAC address, except pendingTransactions, which is keyed by transaction id.
 */
class BleModule(private val context: Context) : BleAdapter {


    /**
     * Set by createClient and set back to null by destroyClient. connectToDevice, scans and device
     * queries check it first, while getBluetoothDevice, removeBondSync and scanDeviceSync use !!
     * and so need createClient to have run.
     */
    private var rxBleClient: RxBleClient? = null
    /**
     * Holds the adapter-state monitor started in monitorAdapterStateChanges, so destroyClient can
     * dispose it.
     */
    private var rxBleAdapterStateDisposable: Disposable? = null
    /**
     * Receives every adapter state reported after createClient. A relay accepts only values, so it
     * stays usable across state changes.
     */
    private val adapterStatePublisher: PublishRelay<RxBleAdapterStateObservable.BleAdapterState> =
        PublishRelay.create()
    /**
     * Subscription of the one scan started by startDeviceScan. A new scan disposes the previous
     * one, and stopDeviceScan or destroyClient disposes it from outside.
     */
    private var scanDisposable: Disposable? = null

    /**
     * Filled by startDeviceScan with the first sighting of each MAC address. getKnownDevices reads
     * it.
     */
    private val discoveredDevices = HashMap<String, Device>()
    /**
     * Written on a successful connection and removed in onDeviceDisconnected or
     * cancelDeviceConnection. getDeviceById and getConnectedDevices read it.
     */
    private val connectedDevices = HashMap<String, Device>()
    /**
     * Live GATT connections by MAC address. getConnectionOrEmitError reads it, so every read,
     * write, notification and parameter request depends on an entry here.
     */
    private val activeConnections = HashMap<String, RxBleConnection>()
    /**
     * One relay per MAC address, created on first demand and reused across reconnects. No shown
     * code removes an entry, so observers keep their relay after a disconnect.
     */
    private val connectionStatePublishers = HashMap<String, PublishRelay<ConnectionState>>()
    /**
     * Subscriptions of in-flight requests, stored under the caller's transaction id so the same id
     * can later be removed through cancelTransaction.
     */
    private val pendingTransactions = DisposableMap()
    /**
     * Connection subscriptions by MAC address. cancelDeviceConnection uses the Boolean result of
     * removeSubscription on this map to decide whether a connection existed.
     */
    private val connectingDevices = DisposableMap()

    private val rxBleDeviceToDeviceMapper = RxBleDeviceToDeviceMapper()
    private val errorConverter = ErrorConverter()

    /**
     * Connect observables still waiting for their first connection. A second connect call for the
     * same MAC gets the stored instance back instead of a newly built chain.
     */
    private val connectingServices = HashMap<String, Observable<Device>>()

    /**
     * Taken from the system service once, at construction, and reused by every adapter-state
     * check.
     */
    private val bluetoothManager: BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val bluetoothAdapter: BluetoothAdapter = bluetoothManager.adapter


    /**
     * Observe connection state of a given device
     */
    override fun observeConnectionState(deviceId: String): Observable<ConnectionState> {
        // The publisher is created here when no connect attempt has been made for this id yet,
        // and safeConnectToDevice then reuses it.
        return connectionStatePublishers.getOrPut(deviceId) { PublishRelay.create() }
    }

    /**
     * Get bluetooth adapter state as BluetoothState enum
     */
    override fun getCurrentState(): BluetoothState {
        // The feature check comes first, so a device without BLE reports UNSUPPORTED without its
        // adapter state being read.
        if (!supportsBluetoothLowEnergy()) return BluetoothState.UNSUPPORTED
        return if (this.bluetoothManager == null) {
            BluetoothState.POWERED_OFF
        } else mapNativeAdapterStateToLocalBluetoothState(this.bluetoothAdapter.state)
    }

    /**
     * Map bluetooth adapter states as Ints to local BluetoothState types
     */
    private fun mapNativeAdapterStateToLocalBluetoothState(adapterState: Int): BluetoothState {
        // Collapses both transitional states into RESETTING. For example, STATE_TURNING_ON maps to
        // RESETTING, and any integer not listed maps to UNKNOWN.
        return when (adapterState) {
            BluetoothAdapter.STATE_ON -> BluetoothState.POWERED_ON
            BluetoothAdapter.STATE_OFF -> BluetoothState.POWERED_OFF
            BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_TURNING_ON -> BluetoothState.RESETTING
            else -> BluetoothState.UNKNOWN
        }
    }

    /**
     * Creates BleAdapter client and starts monitoring adapter state changes
     */
    override fun createClient(restoreStateIdentifier: String?) {
        // Each call builds a fresh client and replaces any earlier one. It then starts forwarding
        // adapter states into adapterStatePublisher.
        this.rxBleClient = RxBleClient.create(context)

        monitorAdapterStateChanges(context)
    }


    /**
     * Runs the adapter-state stream on the io scheduler and logs each state before passing it into
     * the relay. The disposable is kept so destroyClient can stop the stream.
     */
    private fun monitorAdapterStateChanges(context: Context) {
        // Without BLE support no monitor is started, and rxBleAdapterStateDisposable stays as it
        // was.
        if (!supportsBluetoothLowEnergy()) return
        rxBleAdapterStateDisposable = RxBleAdapterStateObservable(context)
            .subscribeOn(Schedulers.io())
            .map { state ->
                Timber.i("state = %s", state)
                state
            }
            .subscribe(adapterStatePublisher)
    }

    /**
     * Is true if BLE is supported by the system
     */
    private fun supportsBluetoothLowEnergy(): Boolean {
        // Reads the package manager's BLE feature flag. getCurrentState and
        // monitorAdapterStateChanges both use it as their gate.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    }

    /**
     * Destroy BleAdapter client state and connections
     */
    override fun destroyClient() {

        // Teardown starts with the adapter monitor and the scan, so that no new state or scan
        // results arrive while the maps below are being cleared.
        if (rxBleAdapterStateDisposable != null) {
            rxBleAdapterStateDisposable!!.dispose()
            rxBleAdapterStateDisposable = null
        }

        // The isDisposed check skips an already finished scan, but in that case scanDisposable
        // keeps its old reference.
        if (scanDisposable != null && !scanDisposable!!.isDisposed) {
            scanDisposable!!.dispose()
            scanDisposable = null
        }


        //cancel all transactions and dispose them
        pendingTransactions.removeAllSubscriptions()
        //cancel device connections
        connectingDevices.removeAllSubscriptions()
        // Only these three maps are cleared. connectionStatePublishers and connectingServices keep
        // their entries after teardown.
        connectedDevices.clear()
        activeConnections.clear()
        discoveredDevices.clear()

        //clear client
        this.rxBleClient = null
        // IdGenerator is reset together with the client, so id state does not carry over into the
        // next createClient.
        IdGenerator.clear()
    }

    /**
     * Enable radio
     */
    override fun enable(transactionId: String): Completable {
        // Asks for the ON state. The Completable finishes once the adapter reports it, as worked
        // out in changeAdapterState.
        return changeAdapterState(
            RxBleAdapterStateObservable.BleAdapterState.STATE_ON,
            transactionId
        )
    }

    /**
     * Gets [RxBleDevice] object for the passed id
     */
    override fun getBluetoothDevice(deviceIdentifier: String): RxBleDevice {
        // Needs createClient to have run first, because the !! throws NullPointerException when
        // rxBleClient is null.
        return rxBleClient!!.getBleDevice(deviceIdentifier)
    }

    /**
     * Returns a connected [RxBleConnection] object for the passed id
     * If device is not connected it throws [BleError]
     */
    override fun getBleConnection(deviceIdentifier: String): RxBleConnection {
        // Throws BleError instead of returning an error value when the MAC address has no entry in
        // activeConnections.
        return getConnectionOrEmitError(deviceIdentifier)
    }


    /**
     * Nothing happens until subscription. On subscribe, the current native state is compared with
     * the target, and a match completes at once. Otherwise the method starts an adapter-state
     * watcher, asks the platform to switch, and completes when the watcher sees the target state.
     * If the platform refuses the request, it fails with BluetoothStateChangeFailed. An accepted
     * request is stored under transactionId, so cancelTransaction can remove it.
     */
    private fun changeAdapterState(
        desiredAdapterState: RxBleAdapterStateObservable.BleAdapterState,
        transactionId: String
    ): Completable {
        return if (bluetoothManager == null) {
            Completable.error(
                BleError(
                    BleErrorCode.BluetoothStateChangeFailed,
                    "BluetoothManager is null", null
                )
            )
        } else Completable.create { emitter: CompletableEmitter ->
            val desiredNativeState =
                if (desiredAdapterState === RxBleAdapterStateObservable.BleAdapterState.STATE_ON) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF
            // An adapter already in the target state completes without registering a transaction
            // or calling enable() or disable().
            if (bluetoothAdapter.state == desiredNativeState) {
                emitter.onComplete()
                return@create
            }
            // The watcher is subscribed before enable() or disable() is called, so a state change
            // the platform reports quickly is not missed.
            val adapterStateDisposable =
                RxBleAdapterStateObservable(context)
                    .takeUntil { actualAdapterState: RxBleAdapterStateObservable.BleAdapterState ->
                        desiredAdapterState == actualAdapterState
                    }
                    .ignoreElements()
                    .doOnComplete { pendingTransactions.removeSubscription(transactionId) }
                    .subscribe(
                        {
                            emitter.onComplete()
                            pendingTransactions.removeSubscription(transactionId)
                        },
                        {
                            emitter.tryOnError(it)
                            pendingTransactions.removeSubscription(transactionId)
                        })
            // success is true when enable() or disable() returned false, meaning the platform did
            // not accept the request. That case goes to the error branch below.
            val success: Boolean = if (desiredAdapterState === RxBleAdapterStateObservable.BleAdapterState.STATE_ON) {
                !bluetoothAdapter.enable()
            } else {
                !bluetoothAdapter.disable()
            }
            if (success) {
                emitter!!.tryOnError(
                    BleError(
                        BleErrorCode.BluetoothStateChangeFailed, String.format(
                            "Couldn't set bluetooth adapter state to %s",
                            desiredAdapterState.toString()
                        ), null
                    )
                )
            } else {
                // Registered only when the platform accepted the request, so a refused request
                // leaves no pending transaction behind.
                pendingTransactions.replaceSubscription(transactionId, adapterStateDisposable)
            }
            // Disposing the returned Completable stops the state watcher, so it does not outlive
            // its subscriber.
            emitter.setCancellable(object : Cancellable {
                @Throws(Exception::class)
                override fun cancel() {
                    adapterStateDisposable.dispose()
                }
            })
        }
    }


    /**
     * Disable radio
     */
    override fun disable(transactionId: String): Completable {
        // Asks for the OFF state through the same watcher-then-request sequence as enable.
        return changeAdapterState(
            RxBleAdapterStateObservable.BleAdapterState.STATE_OFF,
            transactionId
        )
    }


    /**
     * Connect to device
     */
    override fun connectToDevice(
        deviceIdentifier: String,
        connectionOptions: ConnectionOptions
    ): Observable<Device> {

        //check ble client
        if (rxBleClient == null) {
            // A missing client is returned as an error Observable instead of being thrown, so
            // callers handle it through their subscriber.
            return Observable.error(
                BleError(
                    BleErrorCode.BluetoothManagerDestroyed,
                    "BleManager not created when tried to connect to device", null
                )
            )
        }
        val rxDevice = rxBleClient!!.getBleDevice(deviceIdentifier)
        //check device
        if (rxDevice == null) {
            return Observable.error(BleErrorUtils.deviceNotFound(deviceIdentifier))
        }

        //return the stored device if it is already connected
        val action = if (connectedDevices.containsKey(deviceIdentifier)) {
            Observable.just(connectedDevices[deviceIdentifier]!!)
        } else {
            // The options object is unpacked here. A priority or MTU of zero or less means that
            // request is skipped, and a null timeout means no timeout.
            safeConnectToDevice(
                rxDevice,
                connectionOptions.autoConnect,
                connectionOptions.requestMTU,
                connectionOptions.refreshGattMoment,
                connectionOptions.timeoutInMillis,
                connectionOptions.getConnectionPriority()
            )
        }
        return action
    }


    //region Connection
    @SuppressLint("CheckResult")
    private fun safeConnectToDevice(
        rxDevice: RxBleDevice,
        isAutoConnect: Boolean,
        requestMTU: Int,
        refreshGattMoment: RefreshGattMoment?,
        timeoutInMillis: Long?,
        connectionPriority: Int
    ): Observable<Device> {
        //add connection state publisher
        if (!connectionStatePublishers.containsKey(rxDevice.macAddress)) {
            connectionStatePublishers[rxDevice.macAddress] = PublishRelay.create()
        }
        //reuse the pending connection if one is already in progress
        if (connectingServices.containsKey(rxDevice.macAddress)) {
            return connectingServices[rxDevice.macAddress]!!
        }

        //connect to device
        val connectableObservable = Observable.create { emitter: ObservableEmitter<Device> ->
            var connectionObservable = rxDevice.establishConnection(isAutoConnect)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // CONNECTING is published when establishConnection is subscribed, before any
                    // link exists.
                    connectionStatePublishers[rxDevice.macAddress]!!.accept(ConnectionState.CONNECTING)
                }

            // Only the ON_CONNECTED moment queues the GATT refresh here. A null or other moment
            // skips it.
            if (refreshGattMoment == RefreshGattMoment.ON_CONNECTED) {
                connectionObservable = connectionObservable
                    .flatMap { connection ->
                        connection
                            .queue(RefreshGattCustomOperation())
                            .map<RxBleConnection>
                            { connection }
                    }
            }

            // Priority is requested only for positive values on Lollipop and later. The
            // Completable is chained with andThen, so the connection moves on only after the
            // request completes.
            if (connectionPriority > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectionObservable =
                    connectionObservable
                        .flatMap({ connection ->
                            connection
                                .requestConnectionPriority(
                                    connectionPriority,
                                    1,
                                    TimeUnit.MILLISECONDS
                                ).andThen(
                                    Observable.just(connection)
                                )
                        })
            }

            // A positive requestMTU is negotiated before the device is emitted. The negotiated
            // value in the Single is dropped in favor of the connection.
            if (requestMTU > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectionObservable = connectionObservable
                    .flatMap { connection ->
                        connection.requestMtu(requestMTU)
                            .map<RxBleConnection>
                            { connection }
                            .toObservable()
                    }
            }

            // The first-item indicator is a timer and the per-item selector never fires, so the
            // timeout covers only the wait for the first connection. For example, with 5000 ms and
            // no connection after 5 s, the chain fails with a TimeoutException and takes the error
            // path below. An open connection is never timed out afterwards.
            if (timeoutInMillis != null) {
                connectionObservable = connectionObservable
                    .timeout(
                        Observable.timer(timeoutInMillis, TimeUnit.MILLISECONDS),
                        { _: RxBleConnection -> Observable.never<Long>() }
                    )
            }

            //connect to device
            val connectionDisposable =
                connectionObservable.subscribe({ rxBleConnection: RxBleConnection ->
                    val device = rxBleDeviceToDeviceMapper.map(
                        rxDevice,
                        rxBleConnection
                    )
                    connectionStatePublishers[rxDevice.macAddress]!!.accept(ConnectionState.CONNECTED)
                    //store device and connection, then emit device
                    connectedDevices[rxDevice.macAddress] = device
                    activeConnections[rxDevice.macAddress] = rxBleConnection
                    // Removing the pending entry here means a later connectToDevice call is
                    // answered from connectedDevices instead of this Observable.
                    connectingServices.remove(rxDevice.macAddress)
                    emitter.onNext(device)
                }, { error: Throwable? ->
                    Timber.w(
                        "safeConnectToDevice: got error: %s, trying to emit...",
                        error!!.message
                    )
                    // The disposed check avoids reporting to a subscriber that already left.
                    // tryOnError also drops the error quietly once the emitter has terminated.
                    if (!emitter.isDisposed) {
                        emitter.tryOnError(errorConverter.toError(error))
                    }
                    // This branch also runs when an established link later fails, because
                    // RxAndroidBle reports a lost connection as an error on establishConnection.
                    // That is why it clears the maps and publishes DISCONNECTED.
                    onDeviceDisconnected(rxDevice)
                    connectionStatePublishers[rxDevice.macAddress]!!.accept(ConnectionState.DISCONNECTED)
                    connectingServices.remove(rxDevice.macAddress)
                })
            // The link stays open as long as this subscription lives. Storing it under the MAC
            // lets cancelDeviceConnection and destroyClient end the connection by removing it.
            connectingDevices.replaceSubscription(rxDevice.macAddress, connectionDisposable)
        }
        // Stored before return, so an overlapping call for the same MAC takes the reuse branch
        // above.
        connectingServices[rxDevice.macAddress] = connectableObservable
        return connectableObservable
    }

    /**
     * Clear providers of rxDevice connections and subscriptions
     * remove connections and subscriptions from dictionaries
     */
    private fun onDeviceDisconnected(rxDevice: RxBleDevice) {
        // Clears the connection, the stored device and the connecting subscription. The relay and
        // connectingServices entry are handled by the caller.
        activeConnections.remove(rxDevice.macAddress)
        connectedDevices.remove(rxDevice.macAddress)
        connectingDevices.removeSubscription(rxDevice.macAddress)
    }

    //endregion Connection


    //region Request
    override fun readCharacteristicForDevice(
        deviceIdentifier: String,
        characteristicUUID: UUID
    ): Single<ByteArray> {
        // The transaction id comes from TransactionGen for the device, so the caller gets no id to
        // cancel with.
        return readCharacteristicForDevice(
            deviceIdentifier,
            characteristicUUID,
            TransactionGen.generate(deviceIdentifier)
        )
    }

    override fun readCharacteristicForDevice(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String
    ): Single<ByteArray> {
        return try {
            // The lookup runs when the method is called, not on subscribe. A missing connection is
            // caught below and returned as Single.error.
            val bleConnection = getConnectionOrEmitError(deviceIdentifier)
            // The subscription is filed under transactionId. Success or failure removes it again,
            // so a finished read leaves nothing for cancelTransaction to find.
            Single.create { emitter: SingleEmitter<ByteArray> ->
                val rxDisposable = bleConnection.readCharacteristic(characteristicUUID)
                    .subscribe(
                        {
                            emitter.onSuccess(it)
                            pendingTransactions.removeSubscription(transactionId)
                        },
                        {
                            emitter.tryOnError(errorConverter.toError(it))
                            pendingTransactions.removeSubscription(transactionId)
                        }
                    )
                pendingTransactions.replaceSubscription(transactionId, rxDisposable)
                // Disposing the Single from downstream removes the same transaction entry that
                // cancelTransaction would.
                emitter.setCancellable {
                    pendingTransactions.removeSubscription(transactionId)
                }
            }
        } catch (e: BleError) {
            Single.error(e)
        }
    }

    override fun writeCharacteristicForDevice(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        value: ByteArray
    ): Single<ByteArray> {
        // Same as the read overload: a generated transaction id is supplied so callers can write
        // without managing ids.
        return writeCharacteristicForDevice(
            deviceIdentifier,
            characteristicUUID,
            value,
            TransactionGen.generate(deviceIdentifier)
        )
    }

    override fun writeCharacteristicForDevice(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        value: ByteArray,
        transactionId: String
    ): Single<ByteArray>{
        // The public overload forwards unchanged to the private implementation.
        return safeWriteCharacteristicForDevice(
            deviceIdentifier, characteristicUUID, value, transactionId
        )
    }

    private fun safeWriteCharacteristicForDevice(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        value: ByteArray,
        transactionId: String
    ): Single<ByteArray> {
        // Like the read path, a missing connection is found at call time and turned into
        // Single.error by the catch below.
        return try {
            val bleConnection = getConnectionOrEmitError(deviceIdentifier)
            Single.create<ByteArray> { emitter: SingleEmitter<ByteArray> ->
                val disposable: Disposable = bleConnection.writeCharacteristic(characteristicUUID, value)
                    .doOnSuccess {
                        pendingTransactions.removeSubscription(transactionId)
                    }
                    .subscribe(
                        { emitter.onSuccess(it) },
                        {
                            emitter.tryOnError(errorConverter.toError(it))
                            pendingTransactions.removeSubscription(transactionId)
                        }
                    )
                pendingTransactions.replaceSubscription(transactionId, disposable)
            }
        } catch (e: BleError) {
            return Single.error(e)
        }
    }

    /**
     * Uses the same transaction id the request methods pass to replaceSubscription.
     */
    override fun cancelTransaction(transactionId: String) {
        pendingTransactions.removeSubscription(transactionId)
    }



    //endregion

    override fun requestConnectionPriorityForDevice(
        deviceIdentifier: String,
        connectionPriority: Int,
        transactionId: String?
    ): Single<Device> {
        return try {
            // The id must be present in both connectedDevices and activeConnections. The Device
            // object is what gets emitted, and the connection carries the request.
            val device = getDeviceById(deviceIdentifier)
            val bleConnection = getConnectionOrEmitError(device.id)
            Single.create { emitter: SingleEmitter<Device> ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val disposable: Disposable =
                        bleConnection.requestConnectionPriority(
                            connectionPriority,
                            1,
                            TimeUnit.MILLISECONDS
                        )
                            .doOnDispose {
                                emitter.tryOnError(BleErrorUtils.cancelled())
                                pendingTransactions.removeSubscription(transactionId)
                            }
                            .subscribe(
                                {
                                    emitter.onSuccess(device)
                                    pendingTransactions.removeSubscription(
                                        transactionId
                                    )
                                },
                                {
                                    emitter.tryOnError(errorConverter.toError(it))
                                    pendingTransactions.removeSubscription(transactionId)
                                }
                            )
                    pendingTransactions.replaceSubscription(transactionId, disposable)
                } else {
                    emitter.onSuccess(device)
                }
            }
        } catch (e: BleError) {
            Single.error(e)
        }
    }

    @Throws(BleError::class)
    private fun getDeviceById(deviceId: String): Device {
        // Unknown ids become a not-connected BleError, which the public request methods catch and
        // return as error values.
        return connectedDevices[deviceId] ?: throw BleErrorUtils.deviceNotConnected(deviceId)
    }

    @Throws(BleError::class)
    private fun getConnectionOrEmitError(deviceId: String): RxBleConnection {
        // Same lookup rule as getDeviceById, but against activeConnections, which holds the live
        // connection objects.
        return activeConnections[deviceId] ?: throw BleErrorUtils.deviceNotConnected(deviceId)
    }

    override fun tryCancelDeviceConnection(deviceIdentifier: String): Device? {
        // Turns the BleError from cancelDeviceConnection into a logged warning and a null result.
        return try {
            cancelDeviceConnection(deviceIdentifier)
        } catch (e: BleError) {
            Timber.w("BleModule: can not disconnect connection ot %s", deviceIdentifier)
            null
        }
    }

    @Throws(BleError::class)
    override fun cancelDeviceConnection(deviceIdentifier: String): Device {
        if (rxBleClient == null) throw BleError(
            BleErrorCode.BluetoothManagerDestroyed,
            "BleManager not created when tried to cancel device connection",
            null
        )
        val rxDevice = rxBleClient!!.getBleDevice(deviceIdentifier)
        // removeSubscription's Boolean result is what tells whether a connection subscription
        // existed for this id. Only then is the stored device dropped and a connection-less Device
        // returned. Otherwise the error says whether the device itself could not be found or was
        // just not connected.
        return if (connectingDevices.removeSubscription(deviceIdentifier) && rxDevice != null) {
            connectedDevices.remove(deviceIdentifier)
            rxBleDeviceToDeviceMapper.map(
                rxDevice,
                null
            )
        } else if (rxDevice == null) {
            throw BleErrorUtils.deviceNotFound(deviceIdentifier)
        } else {
            throw BleErrorUtils.deviceNotConnected(deviceIdentifier)
        }
    }

    @Throws(BleError::class)
    override fun isDeviceConnected(deviceIdentifier: String): Boolean {
        if (rxBleClient == null) throw BleError(
            BleErrorCode.BluetoothManagerDestroyed,
            "BleManager not created when tried to check if device is connected",
            null
        )
        val device =
            rxBleClient!!.getBleDevice(deviceIdentifier)
                ?: throw BleErrorUtils.deviceNotFound(deviceIdentifier)
        // Connection status comes from the library's own state for the device, not from the local
        // maps. A device still in connectedDevices can therefore report false here, and the
        // reverse can happen too.
        return device.connectionState === RxBleConnection.RxBleConnectionState.CONNECTED
    }

    override fun setupNotification(
        deviceIdentifier: String,
        characteristicUUID: UUID
    ): Observable<Observable<ByteArray>> {
        // The deviceIdentifier is passed on in the transaction-id position. Setup mode falls back
        // to the QUICK_SETUP chosen in the three-argument overload.
        return setupNotification(deviceIdentifier, characteristicUUID, deviceIdentifier)
    }

    override fun setupNotification(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>> {
        return setupNotification(deviceIdentifier, characteristicUUID, deviceIdentifier, setupMode)
    }

    override fun setupNotification(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String
    ): Observable<Observable<ByteArray>> {
        // Notifications default to QUICK_SETUP, while the indication overloads below default to
        // DEFAULT.
        return setupNotification(
            deviceIdentifier,
            characteristicUUID,
            transactionId,
            NotificationSetupMode.QUICK_SETUP
        )
    }

    override fun setupNotification(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>> {
        // The outer Observable emits the inner byte stream once setup is done. Nothing is stored
        // in pendingTransactions, so the subscriber alone controls how long notifications stay on.
        return try {
            val bleConnection = getConnectionOrEmitError(deviceIdentifier)
            bleConnection.setupNotification(characteristicUUID, setupMode)
        } catch (e: BleError) {
            Observable.error(e)
        }
    }

    override fun setupIndication(
        deviceIdentifier: String,
        characteristicUUID: UUID
    ): Observable<Observable<ByteArray>> {
        // Generates a transaction id and uses DEFAULT setup. The final overload then runs the same
        // connection lookup as the notification path.
        return setupIndication(
            deviceIdentifier,
            characteristicUUID,
            TransactionGen.generate(deviceIdentifier),
            NotificationSetupMode.DEFAULT
        )
    }

    override fun setupIndication(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>> {
        return setupIndication(
            deviceIdentifier,
            characteristicUUID,
            TransactionGen.generate(deviceIdentifier),
            setupMode
        )
    }

    override fun setupIndication(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String
    ): Observable<Observable<ByteArray>> {
        return setupIndication(
            deviceIdentifier,
            characteristicUUID,
            transactionId,
            NotificationSetupMode.DEFAULT
        )
    }

    override fun setupIndication(
        deviceIdentifier: String,
        characteristicUUID: UUID,
        transactionId: String,
        setupMode: NotificationSetupMode
    ): Observable<Observable<ByteArray>> {
        return try {
            val bleConnection = getConnectionOrEmitError(deviceIdentifier)
            // As with notifications, the indication lives only as long as its subscription, and a
            // missing connection becomes an error Observable.
            bleConnection.setupIndication(characteristicUUID, setupMode)
        } catch (e: BleError) {
            Observable.error<Observable<ByteArray>>(e)
        }
    }


    /**
     * Completes right away when the client returns no device. Otherwise the outcome comes from
     * bond-state broadcasts: BOND_NONE completes and BOND_BONDED fails. Other states are only
     * logged, so the Completable waits for a later broadcast.
     */
    override fun removeBondSync(deviceIdentifier: String): Completable {
        val bleDevice = rxBleClient!!.getBleDevice(deviceIdentifier)
            ?: return Completable.complete()
        return Completable.create { emitter ->
            val br: BroadcastReceiver = object : BroadcastReceiver() {
                // The filter receives bond changes for every device, so only intents whose address
                // equals deviceIdentifier are acted on.
                override fun onReceive(c: Context, intent: Intent) {
                    val device =
                        intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                    // A missing bond-state extra reads as BOND_NONE, which counts as a successful
                    // unbond.
                    val state = intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.BOND_NONE
                    )
                    Timber.d(
                        "Intent received in Unbonding Broadcast Receiver. State %1\$s - Device %2\$s",
                        state,
                        device!!.address
                    )
                    if (device.address == deviceIdentifier) {
                        when (state) {
                            BluetoothDevice.BOND_BONDED -> {
                                Timber.d("State received is BOND_BONDED. Unbonding failed.")
                                val message = "Unbonding failed."
                                emitter.tryOnError(
                                    BondingHelper.BondingFailedException(message)
                                )
                            }

                            BluetoothDevice.BOND_NONE -> {
                                Timber.d("State received is BOND_NONE. Unbonding succeded.")
                                emitter.onComplete()
                            }

                            else -> Timber.d("State is something else.")
                        }
                    }
                }
            }
            // RxJava calls this cancellable on dispose and after onComplete or onError, so the
            // receiver is unregistered whichever way the Completable ends. It is set before
            // registerReceiver, so every path after registration unregisters.
            emitter.setCancellable {
                Timber.d("Disposing Unbonding completable and unregistering Broadcast Receiver")
                context.unregisterReceiver(
                    br
                )
            }
            // Registered before the bond removal is started, so the resulting broadcast cannot
            // arrive before anyone is listening.
            context.registerReceiver(
                br,
                IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            )
            Timber.d("Checking bond status.")
            // Only a bonded device triggers removal. Any other bond state completes at once, and
            // the cancellable then unregisters the receiver.
            if (bleDevice.bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED) {
                Timber.d("The device was already bonded. Removing bond.")
                try {
                    // removeBond is a hidden BluetoothDevice API, so it is called via reflection
                    val m = bleDevice.bluetoothDevice.javaClass.getMethod("removeBond")
                    // Any exception from the reflective lookup or invoke becomes the same
                    // BondingFailedException.
                    m.invoke(bleDevice.bluetoothDevice)
                } catch (e: Exception) {
                    emitter.tryOnError(
                        BondingHelper.BondingFailedException(
                            "The method removeBond is not found"
                        )
                    )
                }
            } else {
                Timber.d("The device was not bond.")
                emitter.onComplete()
            }
        }
    }


    override fun startDeviceScan(
        filteredUUIDs: Array<String?>?,
        scanMode: Int,
        callbackType: Int
    ): Observable<ScanResult> {
        // String UUIDs are converted before scanning. A null array means the scan has no service
        // filter.
        return safeStartDeviceScan(
            if (filteredUUIDs != null) UUIDConverter.convert(*filteredUUIDs) else null,
            scanMode,
            callbackType
        )
    }

    private fun safeStartDeviceScan(
        filteredUUIDs: Array<UUID>?,
        scanMode: Int,
        callbackType: Int
    ): Observable<ScanResult> {
        //check ble client
        if (rxBleClient == null) {
            return Observable.error(
                BleError(
                    BleErrorCode.BluetoothManagerDestroyed,
                    "BleManager not created when tried to start device scan",
                    null
                )
            )
        }

        // Scan mode and callback type are passed to the builder unchanged.
        val scanSettings = ScanSettings.Builder()
            .setScanMode(scanMode)
            .setCallbackType(callbackType)
            .build()

        // One service-UUID filter is built per entry. With two UUIDs, a device matches if it
        // advertises either one, since Android combines scan filters with OR. A null or empty
        // array yields no filters, which scans for every device.
        val signalSize = if (filteredUUIDs == null) 0 else filteredUUIDs.size
        val filters: Array<ScanFilter?> = arrayOfNulls<ScanFilter>(signalSize)
        if (signalSize > 0) {
            var i = 0
            // The size check guards this do-while, because its body runs once before the condition
            // is tested.
            do {
                filters[i] =
                    ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(filteredUUIDs!![i].toString()))
                        .build()
            } while (++i < signalSize)
        }
        // Subscribing disposes any scan still running, so only one scan started here is active at
        // a time, and scanDisposable always points at the latest.
        return Observable.create<ScanResult> { emitter: ObservableEmitter<ScanResult> ->
            scanDisposable?.dispose()
            scanDisposable =
                rxBleClient!!.scanBleDevices(scanSettings, *filters)
                    .subscribe(
                        { scanResult: ScanResult ->
                            //skip if device was seen
                            val deviceMac = scanResult.bleDevice.macAddress
                            // Only the first sighting of a MAC is stored in discoveredDevices, but
                            // every result, repeats included, is passed on to the subscriber.
                            if (!discoveredDevices.containsKey(deviceMac)) {
                                //continue if device is new
                                discoveredDevices[deviceMac] = rxBleDeviceToDeviceMapper.map(
                                    scanResult.bleDevice, null
                                )
                            }
                            emitter.onNext(scanResult)
                        }, { error: Throwable ->
                            emitter.tryOnError(errorConverter.toError(error))
                        }
                    )
            // The cancellable holds this subscription's own scan. Disposing an older subscriber
            // therefore cannot stop a newer scan that has since replaced scanDisposable.
            val currentScan = scanDisposable
            emitter.setCancellable { currentScan?.dispose() }
        }
    }

    /**
     * Start scanning process for sync operation
     */
    override fun scanDeviceSync(macAddress: String): Observable<ScanResult> {
        // Scans for one MAC address in balanced mode through the array overload below.
        return scanDeviceSync(arrayOf<String?>(macAddress), ScanSettings.SCAN_MODE_BALANCED, 1)
    }


    /**
     * Start scanning process for sync operation
     */
    override fun scanDeviceSync(
        filteredMacs: Array<String?>?,
        scanMode: Int,
        callbackType: Int
    ): Observable<ScanResult> {
        // This scan is not stored in scanDisposable and does not fill discoveredDevices. Only
        // disposing the returned Observable ends it, and stopDeviceScan does not affect it.
        val scanSettings = ScanSettings.Builder()
            .setScanMode(scanMode)
            .setCallbackType(callbackType)
            .build()

        // One address filter is built per MAC. As with UUID filters, several addresses match any
        // of them, and a null array scans without filters.
        val signalSize = if (filteredMacs == null) 0 else filteredMacs.size
        val filters: Array<ScanFilter?> = arrayOfNulls<ScanFilter>(signalSize)
        if (signalSize > 0) {
            var i = 0
            do {
                filters[i] = ScanFilter.Builder()
                    .setDeviceAddress(if (filteredMacs == null) null else filteredMacs[i])
                    .build()
            } while (++i < signalSize)
        }
        return rxBleClient!!.scanBleDevices(scanSettings, *filters)
    }

    /**
     * Stop current scanning operation
     */
    override fun stopDeviceScan() {
        // Disposes the tracked scan and clears the field. Subscribers of that startDeviceScan
        // Observable receive no terminal event from this call.
        if (scanDisposable != null) {
            scanDisposable!!.dispose()
            scanDisposable = null
        }
    }

    /**
     * On success the RSSI is written into the stored Device object in connectedDevices, so later
     * reads of that device see the new value.
     */
    override fun readRSSIForDevice(deviceIdentifier: String, transactionId: String): Single<Device> {
        return try {
            val device = getDeviceById(deviceIdentifier)
            val bleConnection = getConnectionOrEmitError(deviceIdentifier)
            Single.create { emitter: SingleEmitter<Device> ->
                val disposable = bleConnection.readRssi()
                    .subscribe(
                        { value: Int ->
                            device?.rssi = value
                            emitter.onSuccess(device)
                        },
                        {
                            emitter.tryOnError(errorConverter.toError(it))
                            pendingTransactions.removeSubscription(transactionId)
                        })
                pendingTransactions.replaceSubscription(transactionId, disposable)
            }
        } catch (e: BleError) {
            Single.error(e)
        }
    }

    /**
     * A generated transaction id is supplied for callers that do not cancel explicitly.
     */
    override fun requestMTUForDevice(deviceIdentifier: String, mtu: Int): Single<Device> {
        return requestMTUForDevice(deviceIdentifier, mtu, TransactionGen.generate(deviceIdentifier))
    }

    override fun requestMTUForDevice(
        deviceIdentifier: String,
        mtu: Int,
        transactionId: String
    ): Single<Device> {
        return try {
            // Both lookups run at call time, so an unconnected id returns Single.error without
            // subscribing to anything.
            val device = getDeviceById(deviceIdentifier)
            val bleConnection = getConnectionOrEmitError(deviceIdentifier)
            Single.create { emitter: SingleEmitter<Device> ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val disposable: Disposable = bleConnection.requestMtu(mtu)
                        .doOnDispose {
                            emitter.tryOnError(BleErrorUtils.cancelled())
                            pendingTransactions.removeSubscription(transactionId)
                        }
                        .subscribe(
                            {
                                // The mtu argument is what gets recorded on the stored Device, not
                                // the value the Single emits.
                                device?.mtu = mtu
                                emitter.onSuccess(device)
                            },
                            {
                                emitter.tryOnError(errorConverter.toError(it))
                                pendingTransactions.removeSubscription(transactionId)
                            });
                    pendingTransactions.replaceSubscription(transactionId, disposable);
                } else {
                    emitter.onSuccess(device);
                }
            }
        } catch (e: BleError) {
            Single.error(e);
        }
    }


    @Throws(BleError::class)
    override fun getKnownDevices(deviceIdentifiers: Array<String?>): List<Device> {
        //check ble client
        if (rxBleClient == null) {
            // Unlike most lookups here, a missing client is thrown, not returned as an error
            // value.
            throw BleError(
                BleErrorCode.BluetoothManagerDestroyed,
                "BleManager not created when tried to get known devices", null
            )
        }

        val knownDevices: MutableList<Device> = ArrayList()
        // Only ids seen by startDeviceScan are returned, in input order, and unknown ids are
        // skipped. For ["A", "B"] where only A was scanned, the result is [A]. A single null id
        // rejects the whole array.
        for (deviceId in deviceIdentifiers) {
            if (deviceId == null) {
                throw BleErrorUtils.invalidIdentifiers(*deviceIdentifiers)
            }
            discoveredDevices[deviceId]?.let { knownDevices.add(it) }
        }

        return knownDevices
    }


    override fun getConnectedDevices(): List<Device> {
            //check ble client
            if (rxBleClient == null) {
                throw BleError(
                    BleErrorCode.BluetoothManagerDestroyed,
                    "BleManager not created when tried to get connected devices", null
                )
            }
            // Copies the current values into a new list, so later changes to connectedDevices do
            // not show up in the returned list.
            return Stream.of(connectedDevices.values).toList()
        }



    //region Descriptor
    override fun readDescriptorForDevice(
        deviceId: String,
        serviceUUID: UUID,
        characteristicUUID: UUID,
        descriptorUUID: UUID,
        transactionId: String
    ): Single<ByteArray> {
       // Follows the characteristic read pattern: connection lookup at call time, subscription
       // filed under transactionId, and removal on success, error or downstream disposal.
       return try {
            val bleConnection = getConnectionOrEmitError(deviceId)
            Single.create { emitter: SingleEmitter<ByteArray> ->
                val rxDisposable = bleConnection.readDescriptor(serviceUUID, characteristicUUID,descriptorUUID)
                    .subscribe(
                        {
                            emitter.onSuccess(it)
                            pendingTransactions.removeSubscription(transactionId)
                        },
                        {
                            emitter.tryOnError(errorConverter.toError(it))
                            pendingTransactions.removeSubscription(transactionId)
                        }
                    )
                pendingTransactions.replaceSubscription(transactionId, rxDisposable)
                emitter.setCancellable {
                    pendingTransactions.removeSubscription(transactionId)
                }
            }
        } catch (e: BleError) {
            Single.error(e)
        }
    }

    /**
     * Completes with no value once the descriptor write succeeds. The transaction entry is removed
     * on completion, on failure, or when the Completable is disposed.
     */
    override fun writeDescriptorForDevice(
        deviceIdentifier: String,
        serviceUUID: UUID,
        characteristicUUID: UUID,
        descriptorUUID: UUID,
        value: ByteArray,
        transactionId: String
    ): Completable {
        return try {
            // A missing connection throws BleError here, and the catch below turns it into
            // Completable.error.
            val bleConnection = getConnectionOrEmitError(deviceIdentifier)
            Completable.create { emitter ->
                val disposable = bleConnection.writeDescriptor(serviceUUID, characteristicUUID, descriptorUUID, value)
                    .subscribe(
                        {
                            emitter.onComplete()
                            pendingTransactions.removeSubscription(transactionId)
                        },
                        {
                            emitter.tryOnError(errorConverter.toError(it))
                            pendingTransactions.removeSubscription(transactionId)
                        }
                    )
                pendingTransactions.replaceSubscription(transactionId, disposable)
                emitter.setCancellable {
                    pendingTransactions.removeSubscription(transactionId)
                }
            }
        } catch (e: BleError) {
            Completable.error(e)
        }
    }
    //endregion



}
