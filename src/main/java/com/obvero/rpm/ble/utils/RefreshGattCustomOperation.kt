/*
 * Custom RxAndroidBle operation that, once subscribed, reflectively calls refresh on the scheduler
 * passed in and emits one Boolean.
 */
package com.obvero.rpm.ble.utils

import android.bluetooth.BluetoothGatt
import com.polidea.rxandroidble2.RxBleCustomOperation
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback
import io.reactivex.Observable
import io.reactivex.Scheduler
import timber.log.Timber

/**
 * Clears the Android GATT cache of the connected device, so services are discovered afresh.
 * BluetoothGatt.refresh() is hidden API, so it is called via reflection; emits whether it worked.
 */
class RefreshGattCustomOperation : RxBleCustomOperation<Boolean> {

    override fun asObservable(
        bluetoothGatt: BluetoothGatt,
        rxBleGattCallback: RxBleGattCallback,
        scheduler: Scheduler
    ): Observable<Boolean> {
        // fromCallable defers the call to subscription time and emits exactly one value before
        // completing.
        return Observable.fromCallable {
            try {
                // A missing or inaccessible method, or a null or non-Boolean result failing the
                // cast, ends in the catch and emits false.
                val refresh = bluetoothGatt.javaClass.getMethod("refresh")
                refresh.invoke(bluetoothGatt) as Boolean
            } catch (e: Exception) {
                Timber.w(e, "Could not refresh the GATT cache")
                false
            }
        }.subscribeOn(scheduler)
    }
}
