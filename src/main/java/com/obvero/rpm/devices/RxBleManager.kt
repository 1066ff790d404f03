/*
 * Wraps one Bluetooth LE device, chosen by MAC address, in reactive calls for connecting, GATT
 * reads and writes, notifications, indications and bonding. A successful connect() stores the
 * first RxBleConnection in mConnection, and every GATT method works only through that cached
 * value. Connections end through disconnectTrigger, which disconnect() fires when the adapter
 * becomes unusable, when the link reports disconnecting or disconnected, or when a caller asks.
 * Call connect() and wait for a connection before using the GATT methods; otherwise they return an
 * error or do nothing.
 */
package com.obvero.rpm.devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context

import com.obvero.rpm.exceptions.EmptyConnectionException
import com.obvero.rpm.exceptions.ExpiredConnectionException
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.lang.reflect.Method
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import timber.log.Timber

class RxBleManager(context: Context?, mac: String) {
    var rxBleDevice:RxBleDevice
        private set
    private val mMacAddress: String = mac
    private val mBtAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Cached live connection; null means not connected. Only cacheConnection sets it, and only
     * disconnect clears it.
     */
    private var mConnection: RxBleConnection? = null
    private var compositeDisposable  = CompositeDisposable() // 管理内部临听事件
    private val rxBleClient = RxBleClient.create(context!!)
    /**
     * Each emission ends every connect() stream through takeUntil, so the library releases that
     * connection.
     */
    private val disconnectTrigger = PublishSubject.create<Boolean>()

    init {
        rxBleDevice = rxBleClient.getBleDevice(mac)
        // Disconnects as soon as Bluetooth is off, unavailable or lacks location permission; other
        // states such as READY are ignored.
        compositeDisposable.add(rxBleClient.observeStateChanges().subscribe { state ->
            when (state) {
                RxBleClient.State.BLUETOOTH_NOT_ENABLED
                    , RxBleClient.State.BLUETOOTH_NOT_AVAILABLE
                    , RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> {
                    Timber.i("state has changed:%s", state)
                    disconnect()
                }
                else -> {
                }
            }
        })
    }

    /**
     * The trigger fires before the cache is cleared, so active connect() streams end first and
     * later calls see no connection.
     */
    fun disconnect(){
        Timber.i("RxBleManager: disconnect connection")
        disconnectTrigger.onNext(true)
        mConnection = null
    }

    @JvmOverloads
    fun connect(autoConnect: Boolean = false):Observable< RxBleConnection>{
        Timber.i("RxBleManager: openConnection %s",mMacAddress)
        rxBleDevice = rxBleClient.getBleDevice(mMacAddress)
        // Shared retry counter starting at 1: getAndIncrement yields 1 and 2, both below
        // RETRY_TIME 3, then 3, which fails, so at most two retries.
        val retryTimes = AtomicInteger(1)
        // A cached connection is reused instead of opening a second one.
        val observable = if(mConnection!=null){
            Observable.just(mConnection)
        }else{
            rxBleDevice.establishConnection(autoConnect).doOnNext { listenConnectionState(it) }
        }
        // wait until bluetooth is enabled and ready before connecting
        val connectObservable = if(!mBtAdapter.isEnabled){
            // When the adapter is off, it asks the adapter to enable and waits for the client to
            // report READY before subscribing to the connection source.
            enable().flatMap { rxBleClient.observeStateChanges() }.filter { it ==RxBleClient.State.READY }.flatMap{observable}
        }else{
            observable
        }
        return connectObservable
            .subscribeOn(Schedulers.computation())
            .retryWhen { value -> checkConnectRetryWhen(value,retryTimes) }
            .onErrorResumeNext { throwable:Throwable->
                if(throwable is BleAlreadyConnectedException && mConnection!=null){
                    Timber.e ("reuse connection :%s",mConnection.toString())
                    return@onErrorResumeNext Observable.just(mConnection)
                }else{
                    return@onErrorResumeNext Observable.error(throwable)
                }
            }
            .doOnError { throwable ->
                Timber.e (
                    "connect to %s failed, caused by:%s",
                    rxBleDevice.macAddress,
                    throwable.toString()
                )
            }
            .takeUntil(disconnectTrigger)
            .doOnNext { cacheConnection(it) }
    }

    /**
     * Watches the device's state for one connection; the first DISCONNECTING or DISCONNECTED
     * clears the cache and completes cancel, which ends this subscription.
     */
    private fun listenConnectionState(rxBleConnection: RxBleConnection){
        val cancel = PublishSubject.create<Boolean>()
        val subscribe = rxBleDevice.observeConnectionStateChanges()
            .subscribeOn(Schedulers.io())
            .takeUntil(cancel)
            .subscribe {
                when(it){
                    RxBleConnection.RxBleConnectionState.DISCONNECTING ->{
                        disconnect()
                        cancel.onComplete()
                    }
                    RxBleConnection.RxBleConnectionState.DISCONNECTED ->{
                        disconnect()
                        cancel.onComplete()
                    }
                    else->{}
                }
            }
        compositeDisposable.add(subscribe)
    }


    /**
     * Keeps only the first connection; later emissions leave the cached one in place.
     */
    private fun cacheConnection(rxBleConnection: RxBleConnection){
        if(mConnection==null){
            mConnection = rxBleConnection
        }
    }

    /**
     * Each error waits one second, then is either rethrown or turned into a resubscribe signal.
     * Retries happen only for BleDisconnectedException, or for BleAlreadyConnectedException when
     * nothing is cached, while the counter allows.
     */
    private fun checkConnectRetryWhen(throwableObservable: Observable<Throwable>,retryTimes: AtomicInteger):Observable<*>{
        return throwableObservable.delay(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .flatMap{throwable->
                val disconnect = throwable is BleDisconnectedException
                val retryConnect =( disconnect||
                        (throwable is BleAlreadyConnectedException && mConnection==null))
                        && (retryTimes.getAndIncrement() < RETRY_TIME)
                Timber.i ("RxBleManager: openConnection error %s :%s retry? %s",retryTimes.get(),throwable.message,retryConnect)
                if(!retryConnect){
                    Observable.error(throwable)
                }else{
                    // A disconnect with state 133 goes through quickReScan before the resubscribe
                    // signal is emitted.
                    if(disconnect && ((throwable as BleDisconnectedException).state==133)){
                        Observable.just(true).flatMapSingle { quickReScan().toSingleDefault(true) }
                    }else{
                        Observable.just(true)
                    }
                }
            }
    }

    private fun quickReScan():Completable{
        return Completable.complete()
    }
    /**
     * Emits the Boolean returned by the adapter's enable request, computed when this method is
     * called.
     */
    private fun enable():Observable<Boolean>{
        return Observable.just(mBtAdapter.enable())
    }


    /**
     * With no cached connection this returns EmptyConnectionException; a null UUID or command
     * throws before a Single is returned.
     */
    fun writeCharacteristic(rxCharUuid: UUID?, cmd: ByteArray?):Single<ByteArray>{
        return mConnection?.writeCharacteristic(rxCharUuid!!, cmd!!)?:Single.error(EmptyConnectionException())
    }

    @JvmOverloads
    fun setupNotification(
        txCharUuid: UUID?,
        setupMode: NotificationSetupMode? = NotificationSetupMode.DEFAULT
    ): Observable<Observable<ByteArray>> {
        return if(mConnection == null){
            Observable.error(ExpiredConnectionException())
        } else{
            // Resubscribes up to RETRY_TIME times, but only when the characteristic was not found;
            // other errors pass straight through.
            mConnection!!.setupNotification(txCharUuid!!, setupMode!!)
                .retry(RETRY_TIME){throwable->
                    throwable is BleCharacteristicNotFoundException
                }
        }
    }

    fun enableNotification(serviceUuid: UUID?, characteristicUuid: UUID?, cccd:UUID?){
        // Does nothing when not connected; the descriptor write's result is not observed and
        // its errors are only logged.
        if(mConnection==null){
            return
        }
        // Writes the standard enable-notification value to the given descriptor.
        mConnection!!.writeDescriptor(serviceUuid!!, characteristicUuid!!, cccd!!, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { throwable -> Timber.e(throwable, "enable notification error") })
    }

    fun createBond() {
        // Looks up the device again from the stored MAC address instead of using rxBleDevice.
        rxBleClient.getBleDevice(mMacAddress).bluetoothDevice.createBond()
    }

    fun removeBond() :Boolean{
        try {
            val device: BluetoothDevice = rxBleClient.getBleDevice(mMacAddress).bluetoothDevice
            // Calls removeBond by reflection; any exception, including a missing method, leads to
            // false.
            val method: Method = device.javaClass.getMethod("removeBond")
            return method.invoke(device) as Boolean
        } catch (e: Exception) {
        }
        return false
    }

    @JvmOverloads
    fun setupIndication(
        txCharUuid: UUID?,
        mode: NotificationSetupMode? = NotificationSetupMode.DEFAULT
    ): Observable<Observable<ByteArray>> {
        return if (mConnection == null) {
            Observable.error(ExpiredConnectionException())
        }else{
            // On each failed setup the GATT refresh is queued and its result only logged. The
            // retry below then resubscribes up to RETRY_TIME times when the characteristic was not
            // found.
            mConnection!!.setupIndication(txCharUuid!!,mode!!)
                .doOnError { throwable ->
                    Timber.e(throwable,"setup indication error")
                    // refresh the gatt cache through the hidden refresh() method
                    mConnection!!.queue { bluetoothGatt, _, _ ->
                        try {
                            // Looks up refresh by reflection and wraps its Boolean result; a
                            // lookup or invoke failure becomes an error.
                            val refresh = bluetoothGatt.javaClass.getMethod("refresh")
                            val result = refresh.invoke(bluetoothGatt) as Boolean
                            Observable.just(result)
                        } catch (localException: Exception) {
                            Observable.error(localException)
                        }
                    }.subscribe({}, { refreshError -> Timber.e(refreshError, "refresh gatt cache error") })
                }
                .retry(RETRY_TIME){throwable->
                    throwable is BleCharacteristicNotFoundException
                }
        }
    }

    fun readCharacteristic(uuid: UUID?): Single<ByteArray> {
        // Returns ExpiredConnectionException when nothing is cached, unlike writeCharacteristic,
        // which returns EmptyConnectionException.
        return mConnection?.readCharacteristic(uuid!!) ?: Single.error(ExpiredConnectionException())
    }

    fun isConnected():Boolean{
        // Reflects only the cached connection, which disconnect() clears and the state listener
        // clears when the link drops.
        return mConnection!=null
    }

    fun getBluetoothDevice():BluetoothDevice{
        return rxBleDevice.bluetoothDevice
    }

    companion object{
        // retry count for connection and notification setup
        private const val RETRY_TIME = 3L
    }
}
