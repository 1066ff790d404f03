/*
 * Runs a mosquitto broker on a free port, signs in, and stops the broker so that a log's upload
 * fails and the log stays unsynced in the local database. The broker is then restarted, and one of
 * two workers, run through the test WorkManager, must publish the pending log to the vital_sign
 * topic. A separate Paho subscriber receives it there. logLeftPending does the setup both tests
 * share and returns the repository used to count unsynced logs; the broker process is destroyed
 * after every test.
 */
package com.obvero.rpm.worker

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.obvero.omh.RecordBuilder
import com.obvero.rpm.App
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.di.PersistenceModule
import com.obvero.rpm.eventually
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel
import com.obvero.rpm.useTestWorkManager
import io.reactivex.schedulers.Schedulers
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Upload retries: a log the broker didn't take stays pending and goes up from the background once the broker is back. */
@RunWith(RobolectricTestRunner::class)
class BackgroundSyncWorkerTest {

    /**
     * Named process so that app can refer to the App instance below.
     */
    @get:Rule
    val process = AppWithBackend()

    /**
     * Binding port 0 lets the system pick a free port; the socket is closed at once and its number
     * is reused for mosquitto.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * Reassigned each time startBroker runs, so stopBroker destroys the most recently started
     * process.
     */
    private lateinit var broker: java.lang.Process
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val userAuth get() = UserAuth(app.sharedPrefs, LocalizedUnit(app.sharedPrefs))

    /** Starts mosquitto and waits until it listens. */
    private fun startBroker() {
        // Needs a mosquitto executable on the host's path; its error output is merged into
        // standard output.
        broker = ProcessBuilder("mosquitto", "-p", "$port").redirectErrorStream(true).start()
        // Retries a connection until the port accepts one; runCatching turns a refusal into null,
        // so eventually tries again.
        eventually { runCatching { Socket("127.0.0.1", port).close() }.getOrNull() }
    }

    @Before
    fun signIn() {
        // Set before the broker starts and before sign-in, so anything that reads
        // backend.mqtt.port during sign-in sees this port.
        System.setProperty("backend.mqtt.port", "$port")
        startBroker()
        signInThroughLink()
    }

    @After
    fun stopBroker() = broker.destroy()

    /** The broker stops; a measuring screen's view model stores a log and fails to publish it; the broker comes back. */
    private fun logLeftPending(): VitalSignMeasureRepository {
        // waitFor after destroy makes sure the process has exited before waiting for the app's
        // client to see the disconnect.
        broker.destroy()
        broker.waitFor()
        // The publish below must be attempted while disconnected, so this waits until isConnected
        // reports false.
        eventually { app.mqttService.isConnected().takeIf { !it } }
        val now = System.currentTimeMillis()
        val monitor = HealthDevice(0x001122334455L, "bp", "bpma", "00:11:22:33:44:55", -60, name = "BPMA", userId = userAuth.userId())
        val db = PersistenceModule.provideAppDatabase(app, userAuth, app.sharedPrefs)
        val repository = VitalSignMeasureRepository(db.healthDeviceDAO(), userAuth, db.measureHistoryDAO())
        // subscribeOn(io) with blockingGet runs the insert off the calling thread and waits until
        // the device is stored.
        db.healthDeviceDAO().add(monitor).subscribeOn(Schedulers.io()).blockingGet()
        // An anonymous subclass is used only to reach publishPatientLog; device data handling is
        // left empty. The log from generateBasicSyncLog is taken as non-null and carries a 121/79
        // blood pressure at now.
        object : DeviceMqttViewModel(app, app.mqttService, repository) {
            override fun onDeviceDataReceive(device: HealthDevice) {}
        }.publishPatientLog(LoggingService.generateBasicSyncLog(monitor, userAuth, now)!!.apply {
            bloodPressure = RecordBuilder.createBloodPressure(121, 79, now)
        })
        // The PUSH_FAILED log entry marks the failed publish; only after it appears is the
        // unsynced count checked.
        assertNotNull(eventually { ShadowLog.getLogs().firstOrNull { it.msg.startsWith("PUSH_FAILED") } })
        // Exactly one log is left unsynced after the failed push.
        assertEquals(1, repository.getUnSyncLogs().subscribeOn(Schedulers.io()).blockingGet().size)
        startBroker()
        // Returns only after the app's client has reconnected, so the workers publish to a live
        // broker.
        eventually { app.mqttService.isConnected().takeIf { it } }
        return repository
    }

    /**
     * Subscribes a separate client, with its own id and in-memory persistence, before any work
     * runs, so nothing published afterwards is missed; each payload is queued as a string.
     */
    private fun subscribe(): LinkedBlockingQueue<String> {
        val received = LinkedBlockingQueue<String>()
        MqttClient("tcp://127.0.0.1:$port", "test-subscriber", MemoryPersistence()).apply {
            connect()
            subscribe("vital_sign") { _, message -> received.add(String(message.payload)) }
        }
        return received
    }

    @Test
    fun syncWorkerPublishesThePendingLog() {
        val repository = logLeftPending()
        val received = subscribe()
        // The returned driver is used to meet the work's delay and constraints by hand.
        val driver = useTestWorkManager()
        // What a measuring screen schedules when it finishes; WorkManager runs it once its delay and network are met.
        BackgroundSyncWorker.startSyncBackgroundThread(app)
        // single() fails unless exactly one work item is registered under the sync name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(BackgroundSyncWorker.SYNC_WORKER_TAG).get().single()
        // Without both calls the work would stay enqueued and nothing would be published.
        driver.apply {
            setInitialDelayMet(work.id)
            setAllConstraintsMet(work.id)
        }
        // Waits up to 20 seconds; a timeout yields null, which the !! below turns into a failure.
        val message = received.poll(20, TimeUnit.SECONDS)
        assertTrue("$message", message!!.contains(userAuth.userId()!!))
        // The log must also be marked synced, leaving the repository's unsynced list empty.
        assertNotNull(eventually { repository.getUnSyncLogs().subscribeOn(Schedulers.io()).blockingGet().takeIf { it.isEmpty() } })
    }

    /** Monitoring is on with no active band: the periodic measure worker cancels the measure and still syncs. */
    @Test
    fun measureWorkerWithNoActiveBandStillSyncs() {
        // The returned repository is not needed here; only the pending log and the restarted
        // broker matter.
        logLeftPending()
        val received = subscribe()
        // The periodic work that App.onCreate schedules, which WorkManager runs at once.
        useTestWorkManager()
        // With KEEP, work already enqueued under this name is kept rather than replaced.
        WorkManager.getInstance(app).enqueueUniquePeriodicWork(
            "measureWorkerAndSync", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(BackgroundMeasureWorker::class.java, 15, TimeUnit.MINUTES).addTag("measureWorkerAndSync").build()
        )
        val message = received.poll(20, TimeUnit.SECONDS)
        assertTrue("$message", message!!.contains(userAuth.userId()!!))
        // No device is active, so MeasureService logs the cancellation, yet the pending log was
        // still published.
        assertTrue(ShadowLog.getLogsForTag("MeasureService").any { it.msg.contains("Cancelled: no valid device") })
    }
}
