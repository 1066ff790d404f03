/*
 * Takes the broadcast intents that deliver background BLE scan results and passes them to the
 * RxAndroidBle background scanner on Android O and later. On older versions the intent is ignored.
 * A scan failure is logged as a warning and not rethrown.
 */
package com.obvero.rpm.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleScanException
import timber.log.Timber

class ScanReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val scanner = RxBleClient.create(context.applicationContext).backgroundScanner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                scanner.onScanResultReceived(intent)
            } catch (e: BleScanException) {
                Timber.tag("ScanReceiver").w(e, "Failed to scan devices")
            }
        }
    }
}
