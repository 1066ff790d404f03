/*
 * Bonding and unbonding share one pattern. Each checks the current state, registers a receiver for
 * bond-state broadcasts and fires a platform request. The Completable ends when a broadcast for
 * the same address reports the wanted state. The receiver is removed through the emitter's
 * cancellable, which runs when the Completable completes, fails or is disposed.
 */
package com.obvero.rpm.helper.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.Completable
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Pairs (bonds) with a BLE device and removes the pairing, following ACTION_BOND_STATE_CHANGED.
 */
@SuppressLint("MissingPermission")
object BondingHelper {

    class BondingFailedException(message: String) : Exception(message)

    @JvmStatic
    fun alreadyBonded(device: RxBleDevice): Boolean {
        return device.bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED
    }

    /**
     * Completes once the device is bonded (at once if it already is); fails with
     * [BondingFailedException] if pairing is refused, cancelled or not done within the timeout.
     */
    @JvmStatic
    @JvmOverloads
    fun bondWithDevice(
        context: Context,
        device: RxBleDevice,
        timeout: Long = 30L,
        unit: TimeUnit = TimeUnit.SECONDS
    ): Completable {
        val bluetoothDevice = device.bluetoothDevice
        // The request lambda runs only after the receiver is registered, so a state change that
        // follows createBond at once is still seen.
        return awaitBondState(context, bluetoothDevice, BluetoothDevice.BOND_BONDED) {
            // A pairing already in progress is waited for rather than started again.
            bluetoothDevice.bondState == BluetoothDevice.BOND_BONDING || bluetoothDevice.createBond()
        }.timeout(
            timeout, unit,
            Completable.error(BondingFailedException("Bonding with ${bluetoothDevice.address} timed out"))
        )
    }

    @JvmStatic
    fun removeBond(context: Context, device: RxBleDevice): Completable {
        return removeBond(context, device.bluetoothDevice)
    }

    /**
     * Completes once the device is no longer bonded (at once if it was not bonded).
     */
    @JvmStatic
    fun removeBond(context: Context, device: BluetoothDevice): Completable {
        return awaitBondState(context, device, BluetoothDevice.BOND_NONE) {
            // removeBond is a hidden BluetoothDevice API, so it is called via reflection
            try {
                // invoke returns Object, which is cast to Boolean. A false result or any exception
                // ends the Completable with the could-not-start error.
                device.javaClass.getMethod("removeBond").invoke(device) as Boolean
            } catch (e: Exception) {
                Timber.w(e, "removeBond is not available")
                false
            }
        }
    }

    /**
     * Listens for bond-state changes of [device], then runs [request]. Completes when the device
     * reaches [target]; fails when the change ends in the other settled state or is not started.
     */
    private fun awaitBondState(
        context: Context,
        device: BluetoothDevice,
        target: Int,
        request: () -> Boolean
    ): Completable {
        return Completable.create { emitter ->
            if (device.bondState == target) {
                emitter.onComplete()
                return@create
            }
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(c: Context, intent: Intent) {
                    val changed = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    // The broadcast covers every device, so other addresses are ignored. A missing
                    // device extra gives a null address, which is ignored too.
                    if (changed?.address != device.address) return
                    val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                    Timber.d("Bond state of %s is %d", device.address, state)
                    // BOND_BONDING and the ERROR default match no branch, so the wait goes on.
                    // Reaching the opposite settled state fails, such as BOND_NONE after a refused
                    // pairing while waiting for BOND_BONDED.
                    when (state) {
                        target -> emitter.onComplete()
                        // tryOnError does nothing if the emitter is already done, rather than
                        // passing the error to the global handler.
                        BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_NONE -> emitter.tryOnError(
                            BondingFailedException(
                                if (target == BluetoothDevice.BOND_BONDED) "Bonding failed." else "Unbonding failed."
                            )
                        )
                    }
                }
            }
            context.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
            // Set before the request runs, so a request that fails still leads to the receiver
            // being unregistered.
            emitter.setCancellable { context.unregisterReceiver(receiver) }
            if (!request()) {
                emitter.tryOnError(BondingFailedException("Could not start changing the bond with ${device.address}"))
            }
        }
    }
}
