/*
 * Exercises the two ways the app measures the active band in the background; both must end in a
 * heart-rate log on the broker that BrokerWithSubscriber watches. activeBand sets up the shared
 * starting state: a signed-in app, Bluetooth permissions granted and the adapter on, and an
 * advertising E80 band stored as the paired band. One test enqueues the periodic worker on a test
 * WorkManager. The other starts KumoService with a TestScheduler in place, so five minutes pass at
 * once.
 */
package com.obvero.rpm.services

import android.Manifest
import android.bluetooth.BluetoothAdapter
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.BrokerWithSubscriber
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.storePairedDevice
import com.obvero.rpm.ui.splash.SplashActivity
import com.obvero.rpm.useTestWorkManager
import com.obvero.rpm.worker.BackgroundMeasureWorker
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ble.BleDeviceStandIn
import standin.ble.E80Band

/**
 * Continuous band monitoring: signed in, with an E80 band as the active band that keeps a heart rate taken ten minutes
 * ago, the background measuring reads the band and the reading reaches the broker, run by WorkManager's periodic work
 * and by the foreground service that the app's start starts.
 */
@RunWith(RobolectricTestRunner::class)
class BandMonitoringTest {

    @get:Rule
    val process = AppWithBackend()

    @get:Rule
    val broker = BrokerWithSubscriber()

    /** The signed-in app with the band paired as the active band, advertising. */
    private fun activeBand(bpm: Int) = signInThroughLink().also { app ->
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        @Suppress("DEPRECATION")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The band holds one reading, ten minutes old, and its bpm is the value the broker must
        // show.
        val band = BleDeviceStandIn(E80Band(heartRates = listOf(LocalDateTime.now().minusMinutes(10) to bpm)))
        band.advertise()
        storePairedDevice("wea", "band", band.address, band.model.name)
    }

    private fun assertHeartRateReachesBroker(bpm: Int) = assertEquals(bpm,
        broker.publishedLog { it.has("heart_rate") }.getAsJsonObject("heart_rate").getAsJsonObject("heart_rate").get("value").asInt)

    @Test
    fun periodicWorkMeasuresTheActiveBand() {
        val app = activeBand(bpm = 74)
        // The periodic work that App.onCreate schedules, which WorkManager runs at once.
        useTestWorkManager()
        WorkManager.getInstance(app).enqueueUniquePeriodicWork(
            "measureWorkerAndSync", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(BackgroundMeasureWorker::class.java, 15, TimeUnit.MINUTES).addTag("measureWorkerAndSync").build()
        )
        assertHeartRateReachesBroker(74)
    }

    /** The app's start starts the foreground service; five minutes on (its clock is the test's), it measures the band. */
    @Test
    fun foregroundServiceMeasuresEveryFiveMinutes() {
        val app = activeBand(bpm = 69)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash start must already have started KumoService; its intent is replayed into the
        // service built here.
        val started = shadowOf(app).nextStartedService
        assertEquals(KumoService::class.java.name, started.component!!.className)
        val clock = TestScheduler()
        // The handler is consulted whenever code asks for the computation scheduler, so timers
        // that KumoService creates in create and startCommand run on clock. It is reset straight
        // after, so later Rx code uses the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            Robolectric.buildService(KumoService::class.java, started).create().startCommand(0, 1)
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        // Advancing exactly five minutes is what fires the first measurement.
        clock.advanceTimeBy(5, TimeUnit.MINUTES)
        assertHeartRateReachesBroker(69)
    }
}
