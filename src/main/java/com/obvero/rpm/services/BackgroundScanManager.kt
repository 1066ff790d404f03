/*
 * Keeps the stored "active_band" hardware id in step with the repository's active device and
 * restarts the background scanner when that device is a band. reConfigScan loads the device on the
 * io scheduler and passes it to updateActiveDevice.
 */
package com.obvero.rpm.services

import com.obvero.rpm.App
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.exceptions.UtilityClassException

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Background BLE scan manager
 */
class BackgroundScanManager private constructor() {
    companion object {
        /**
         * Update current background scan device in App SharedPrefs
         */
        fun reConfigScan(repository: HealthDeviceRepository, sharedPrefs: SharedPrefs) {
            val disposable = CompositeDisposable()
            disposable.add(
                repository.getActiveDevice()
                    .subscribeOn(Schedulers.io())
                    .subscribe { device, error ->
                        if (error == null) {
                            updateActiveDevice(device, sharedPrefs)
                        }
                        disposable.clear()
                    }
            )
        }

        fun updateActiveDevice(device: HealthDevice?, sharedPrefs: SharedPrefs) {
            // A null device leaves the prefs and the scanner untouched.
            if (null == device) {
                return
            }
            Timber.i("update active device: %s", device.hwid)
            // Failures from the prefs write or the restart are only logged. If the restart fails,
            // the new hwid may already be stored.
            try {
                // We only allow only band to work in the background
                if ("band" == device.type) {
                    sharedPrefs.put("active_band", device.hwid)
                    // Restart background scanner
                    App.self().restartBGScanner()
                }
            } catch (e: Exception) {
                Timber.e(e, "update active device failed")
            }
        }
    }

    init {
        // Throws on construction, so only the companion functions are usable.
        throw UtilityClassException()
    }
}
