/*
 * Sets up process-wide services when the Android process starts. onCreate stores the instance for
 * the static self() accessor, installs the default EventBus, starts MQTT setup, schedules periodic
 * WorkManager jobs, starts the current-time server and widens the SQLite cursor window.
 * WorkManager reads its configuration through Configuration.Provider, so workers are built by the
 * injected HiltWorkerFactory. The BLE background scan is driven through restartBGScanner, which
 * stops any scan tied to callbackIntent before starting a new one for the saved band address.
 */
package com.obvero.rpm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.CursorWindow
import android.os.Build
import android.text.TextUtils
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.akexorcist.localizationactivity.ui.LocalizationApplication
import com.obvero.rpm.ble.time_service.CurrentTimeService
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.ScanReceiver
import com.obvero.rpm.worker.BackgroundMeasureWorker
import com.obvero.rpm.worker.DmpPollingWorker
import com.obvero.rpm.worker.LocalAlarmWorker
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.BackgroundScanner
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

@HiltAndroidApp(LocalizationApplication::class)
open class App : Hilt_App(), Configuration.Provider {

    @Inject
    lateinit var sharedPrefs: SharedPrefs

    @Inject
    lateinit var mqttService: MqttService

    @Inject
    lateinit var rxBleClient: RxBleClient

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    private var callbackIntent: PendingIntent? = null

    override fun onCreate() {
        // The Hilt base class injects the lateinit fields in super.onCreate(), so mqttService used
        // below would throw UninitializedPropertyAccessException if it were touched earlier.
        super.onCreate()
        // Storing the instance first gives self() a value for everything set up after it.
        setSelf(this)

        setupEventBus()

        mqttService.setupAsync()
        configWorker(this)

        CurrentTimeService.startServer(this)
        configDatabase()
    }

    private fun configDatabase() {
        // Raise the cursor window size to 100 MB
        try {
            // The field is hidden platform state; where reflection fails, the exception is logged
            // and the default window size stays.
            val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
            field.isAccessible = true
            // A static field takes null as its receiver. The new size is 100 * 1024 * 1024 =
            // 104857600 bytes.
            field[null] = 100 * 1024 * 1024
        } catch (e: Exception) {
            Timber.w(e, "config database cursor size failed!")
        }
    }

    private fun setupEventBus() {
        // installDefaultEventBus makes EventBus.getDefault() return this bus, and it throws if a
        // default already exists, so it must run only once.
        EventBus.builder()
            .installDefaultEventBus()
    }

    override fun onTerminate() {
        CurrentTimeService.stopServer()
        super.onTerminate()
    }

    companion object {
        /**
         * Because the field is lateinit, self() throws if called before onCreate has run.
         */
        private lateinit var mSelf: App

        @JvmStatic
        fun self() = mSelf

        /**
         * Evaluated once, when the companion is initialized.
         */
        val isRoboUnitTest: Boolean = "robolectric" == Build.FINGERPRINT

        private fun setSelf(app: App) {
            synchronized(App::class.java) {
                mSelf = app
            }
        }
    }

    /**
     * KEEP leaves an already queued job with the same unique name untouched, so relaunching the
     * app does not reset its schedule. Fifteen minutes is WorkManager's minimum periodic interval.
     */
    private fun configWorker(context: Context) {
        val request = PeriodicWorkRequest.Builder(
            BackgroundMeasureWorker::class.java,
            15, TimeUnit.MINUTES
        )
            .addTag("measureWorkerAndSync")
            .build()

        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "measureWorkerAndSync",
                ExistingPeriodicWorkPolicy.KEEP, request
            )

        DmpPollingWorker.startFetchDmpInterval(context, 15, TimeUnit.MINUTES)

        LocalAlarmWorker.startPollingReminder(context)
    }

    private fun startBackgroundScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.i("BLEBackgroundScan: start background scan")
            try {
                // The empty default means no band is saved, so no scan starts, although
                // restartBGScanner has already stopped the previous one.
                val deviceMac = sharedPrefs.getString("active_band", "")
                if (!TextUtils.isEmpty(deviceMac)) {
                    val intent = Intent(this, ScanReceiver::class.java)
                    // The request code 110 and the ScanReceiver intent identify this
                    // PendingIntent. On Android 12 and later a mutability flag is required, and it
                    // must be mutable so the system can add scan results to it.
                    callbackIntent =
                        PendingIntent.getBroadcast(this, 110, intent,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                    val filters = arrayOf(
                        ScanFilter.Builder().setDeviceAddress(deviceMac!!.uppercase(Locale.getDefault())).build()
                    )
                    // Every match is delivered as a broadcast to ScanReceiver, using low-power
                    // scanning.
                    rxBleClient.backgroundScanner.scanBleDeviceInBackground(
                        callbackIntent!!, ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build(),
                        *filters
                    )
                }
            } catch (e: BleScanException) {
                Timber.w(e, "Failed to start background scan")
            }
        }
    }

    private fun stopBackgroundScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            try {
                Timber.i("BLEBackgroundScan: stop background scan")
                // callbackIntent stays null until a start succeeds, and in that case there is
                // nothing to stop.
                if (rxBleClient.backgroundScanner != null && callbackIntent != null) {
                    val backgroundScanner: BackgroundScanner = rxBleClient.backgroundScanner
                    backgroundScanner.stopBackgroundBleScan(callbackIntent!!)
                }
            } catch (e: Exception) {
                Timber.w(e, "BLEBackgroundScan: failed to stop background scan")
            }
    }

    /**
     * Stopping before starting keeps at most one background scan registered with callbackIntent,
     * and any exception is only logged.
     */
    fun restartBGScanner() {
        try {
            stopBackgroundScan()
            startBackgroundScan()
        } catch (ex: Exception) {
            Timber.e(ex, "restart bg scanner")
        }
    }

    override val workManagerConfiguration: Configuration get() {
        return Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
    }

    /**
     * LocalizationApplication uses English until another language is chosen.
     */
    override fun getDefaultLanguage(base: Context): Locale {
        return Locale.ENGLISH
    }
}
