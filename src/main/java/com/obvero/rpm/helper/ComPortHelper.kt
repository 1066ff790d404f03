/*
 * Wraps Android's USB permission request in a single-value Rx stream, and reports whether any USB
 * device is attached. requestPermission registers a broadcast receiver for its own permission
 * action before asking UsbManager, so the system's reply is caught and emitted as the grant
 * result. Disposing the stream unregisters that receiver. hasPhoneLine only reads the USB
 * manager's current device list.
 */
package com.obvero.rpm.helper

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import io.reactivex.Single
import timber.log.Timber

private const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"

object ComPortHelper {

    fun requestPermission(context: Context, device: UsbDevice): Single<Boolean> {
        Timber.d("request permission for device=${device.deviceId}")
        val filter = IntentFilter(ACTION_USB_PERMISSION)
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // FLAG_IMMUTABLE only exists from API 23, so earlier releases pass no flags.
        val flags: Int = if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
        val permissionIntent =
            PendingIntent.getBroadcast(context, 0, Intent(ACTION_USB_PERMISSION), flags)

        // Nothing runs until subscription; each subscriber registers its own receiver and starts a
        // fresh permission request.
        return Single.create { emitter ->
            val usbReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (ACTION_USB_PERMISSION == intent.action) {
                        synchronized(this) {
                            val usbDevice: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

                            // When the reply has no grant extra, the answer comes from asking
                            // UsbManager directly about the requested device, not the one carried
                            // in the intent.
                            val isGranted = if(intent.hasExtra(UsbManager.EXTRA_PERMISSION_GRANTED)) {
                                intent.getBooleanExtra(
                                    UsbManager.EXTRA_PERMISSION_GRANTED,
                                    false
                                )
                            } else {
                                usbManager.hasPermission(device)
                            }

                            Timber.d("request permission for device $usbDevice isGranted: $isGranted")
                            emitter.onSuccess(isGranted)
                        }
                    }
                }
            }

            context.registerReceiver(usbReceiver, filter)
            // RxJava disposes the emitter after onSuccess, so the receiver is removed once a
            // result arrives or when the subscriber disposes earlier.
            emitter.setCancellable {
                context.unregisterReceiver(usbReceiver)
            }

            // The request is sent only after the receiver is registered, so the reply cannot
            // arrive unheard.
            usbManager.requestPermission(device, permissionIntent)
        }
    }

    /**
     * Any attached USB device counts, whatever its kind; a null context yields false.
     */
    fun hasPhoneLine(context: Context?): Boolean {
        return if(context == null) {
            false
        } else {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

            usbManager.deviceList.values.toList().isNotEmpty()
        }
    }
}
