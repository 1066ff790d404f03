package com.obvero.rpm.ui.sync

import android.app.Activity
import android.view.View
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.BrokerWithSubscriber
import com.obvero.rpm.R
import com.obvero.rpm.devicePreview
import com.obvero.rpm.eventually
import com.obvero.rpm.jsonAt
import com.obvero.rpm.openTile
import com.obvero.rpm.shownDialog
import com.obvero.rpm.shownTextView
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.tap
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.ble.BleDeviceStandIn
import standin.ble.CheckMePro
import standin.ble.VBeat

/**
 * Holter recordings upload: from the signed-in app's start with the recorder paired, Device
 * list -> the recorder -> Data sync, through the stand-in recorder's files and the backend stand-in's Holter import.
 */
@RunWith(RobolectricTestRunner::class)
class HolterSyncTest {

    @get:Rule
    val app = AppWithBackend()

    @get:Rule
    val broker = BrokerWithSubscriber()

    private val yesterday = LocalDateTime.now().minusDays(1).withNano(0)

    /**
     * The user picks their profile of the monitor's user list; its ECG recordings and daily check reach the
     * backend, the daily check, oximetry, temperature and glucose (5.6 mmol/L as 101 mg/dL) the broker; a second
     * sync sends none of them again.
     */
    @Test
    fun holterRecordingsUploadOnce() {
        signInThroughLink()
        val (check, ecg1, ecg2) = listOf(yesterday.withHour(8).withMinute(5), yesterday.withHour(9).withMinute(30), yesterday.withHour(18))
        val recordings = mapOf(ecg1 to recording(700), ecg2 to recording(300), check to recording(400))
        val holter = BleDeviceStandIn(CheckMePro(mapOf(
            "usr.dat" to CheckMePro.users(Triple(1, "Alex Doe", LocalDate.of(1970, 1, 31))),
            "ecg.dat" to CheckMePro.ecgIndex(ecg1, ecg2),
            "1dlc.dat" to CheckMePro.dailyChecks(Triple(check, 71, 97)),
            "oxi.dat" to CheckMePro.oximetry(Triple(yesterday.withHour(10), 96, 68)),
            "tmp.dat" to CheckMePro.temperatures(yesterday.withHour(11) to 36.9),
            "1glu.dat" to CheckMePro.glucose(yesterday.withHour(12) to 5.6)), recordings))
        val preview = devicePreview(holter, "holta", "holter")
        syncs(openTile(preview, R.string.data_sync), profile = "Alex Doe")
        assertEquals(recordings.values.map { String(it, Charsets.ISO_8859_1) }.toSet(), uploaded().toSet())
        val logs = broker.messages
        eventually { logs.takeIf { it.size == 4 } } ?: throw AssertionError("logs at the broker: $logs")
        broker.publishedLog { jsonAt(it, "heart_rate.heart_rate.value")?.asInt == 71 && jsonAt(it, "oxygen_saturation.oxygen_saturation.value")?.asInt == 97 }
        broker.publishedLog { jsonAt(it, "heart_rate.heart_rate.value")?.asInt == 68 && jsonAt(it, "oxygen_saturation.oxygen_saturation.value")?.asInt == 96 }
        broker.publishedLog { jsonAt(it, "body_temperature.body_temperature.value")?.asString == "36.9" }
        broker.publishedLog { jsonAt(it, "blood_glucose.blood_glucose.value")?.asInt == 101 }

        syncs(again(preview), profile = "Alex Doe")
        assertEquals(3, uploaded().size)
        assertEquals(4, logs.size)
    }

    /** The recorder's files reach the backend; a second sync sends none of them again. */
    @Test
    fun vBeatRecordingsUploadOnce() {
        val recordings = mapOf(yesterday.withHour(7) to recording(1100), yesterday.withHour(20).withMinute(15) to recording(90))
        val preview = devicePreview(BleDeviceStandIn(VBeat(recordings = recordings)), "holtb", "holter")
        syncs(openTile(preview, R.string.data_sync))
        assertEquals(recordings.values.map { String(it, Charsets.ISO_8859_1) }.toSet(), uploaded().toSet())

        syncs(again(preview))
        assertEquals(2, uploaded().size)
    }

    /** A recorder that keeps no recordings: the sync completes and sends nothing. */
    @Test
    fun vBeatWithoutRecordingsSendsNothing() {
        syncs(openTile(devicePreview(BleDeviceStandIn(VBeat()), "holtb", "holter"), R.string.data_sync))
        assertEquals(0, uploaded().size)
    }

    /** The sync on [screen] ends completed, once the user picked [profile] where the device keeps profiles. */
    private fun syncs(screen: Activity, profile: String? = null) {
        profile?.let { name -> tap(eventually { shownTextView(screen) { it == name } } ?: throw AssertionError("$name never listed")) }
        tap(shownDialog(screen.getString(R.string.data_sync_completed)).findViewById<View>(R.id.button_positive)!!)
    }

    /** The sync screen that the user opens again from [preview] a second later (its tiles take one tap a second). */
    private fun again(preview: Activity): Activity {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return openTile(preview, R.string.data_sync)
    }

    /** The contents of the Holter files that reached the backend, as ISO-8859-1 text. */
    private fun uploaded() = app.backend.holterImports().map { it["file"] }

    /** A recording's file: [size] bytes of ECG samples. */
    private fun recording(size: Int) = ByteArray(size) { (it * 37 % 251).toByte() }
}
