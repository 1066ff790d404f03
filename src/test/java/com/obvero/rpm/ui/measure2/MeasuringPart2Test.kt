/*
 * Drives the second group of measuring screens with the same tools, each test signing in itself
 * and opening its screen through the shared helpers devicePreview and openTile. Streaming devices
 * are handled by streamUntilShown, which sends a packet and checks the screen on each poll,
 * because the screen updates only while packets keep coming. log matches a broker log by the
 * string value at a dotted JSON path. For streaming methods the order is Stop, one second of main
 * looper time, then Next, and finishesWithSession checks the result's session against that log.
 */
package com.obvero.rpm.ui.measure2

import android.app.Activity
import android.view.View
import com.google.gson.JsonElement
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.BrokerWithSubscriber
import com.obvero.rpm.R
import com.obvero.rpm.eventually
import com.obvero.rpm.jsonAt
import com.obvero.rpm.devicePreview
import com.obvero.rpm.openTile
import com.obvero.rpm.shownTextView
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.tap
import com.obvero.rpm.waitForView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import standin.ble.AndPedometer
import standin.ble.BleDeviceStandIn
import standin.ble.CheckMePro
import standin.ble.E80Band
import standin.ble.T68Watch
import standin.ble.VBeat

/**
 * Measuring, part 2 (pedometer, spirometer, smart watch, VBeat, E80 ECG, Holter): each from the signed-in app's
 * start with the device paired, Device list -> the device -> the method, through the stand-in device; the reading
 * shows, its patient log reaches the broker, and the screen's result carries the measuring session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the ECG screens' results sit below their charts
class MeasuringPart2Test {

    /**
     * Supplies the backend the app talks to during each test.
     */
    @get:Rule
    val app = AppWithBackend()

    /**
     * Collects published logs; the log helper below reads from it.
     */
    @get:Rule
    val broker = BrokerWithSubscriber()

    @Test
    fun pedometerCountsSteps() {
        val screen = measureScreen(BleDeviceStandIn(AndPedometer(steps = 4321)), "pedometer", "pedoa", R.string.step)
        tap(waitForView(screen, R.id.btn_start))
        shownText(screen, "4321")
        // The log's value is compared as a string, so "4321" matches a numeric 4321.
        finishesWithSession(screen, log("step_count.step_count.value", "4321"))
    }

    @Test
    fun smartWatchMeasuresHeartRate() {
        val watch = BleDeviceStandIn(T68Watch())
        val screen = measureScreen(watch, "band", "wtc", R.string.heart_rate)
        tap(waitForView(screen, R.id.btn_start))
        eventually { watch.isSubscribed(T68Watch.TX).takeIf { it } } ?: throw AssertionError("not measuring")
        // Heart rate 72 is resent until it shows, since a single packet may arrive before the
        // screen is ready to show it.
        streamUntilShown(screen, "72") { watch.send(T68Watch.TX, T68Watch.heartRate(72)) }
        // Taken before Stop so the log from the measuring itself is the one checked.
        val log = log("heart_rate.heart_rate.value", "72")
        stopMeasuring(screen)
        finishesWithSession(screen, log)
    }

    /** The band sends no pulse after a reading: the screen says that the watch is not worn. */
    @Test
    fun watchTakenOffIsReported() {
        val watch = BleDeviceStandIn(T68Watch())
        val screen = measureScreen(watch, "band", "wtc", R.string.heart_rate)
        tap(waitForView(screen, R.id.btn_start))
        eventually { watch.isSubscribed(T68Watch.TX).takeIf { it } } ?: throw AssertionError("not measuring")
        streamUntilShown(screen, "72") { watch.send(T68Watch.TX, T68Watch.heartRate(72)) }
        // After a real reading, a stream of zero heart rate must bring up the not-wearing message.
        streamUntilShown(screen, screen.getString(R.string.not_wearing_device)) { watch.send(T68Watch.TX, T68Watch.heartRate(0)) }
    }

    @Test
    fun vBeatStreamsEcg() {
        val wave = listOf(1200, 1500, 900, -300, 400, 800, 1000, 1100)
        val screen = measureScreen(BleDeviceStandIn(VBeat(heartRate = 64, wave = wave)), "holter", "holtb", R.string.ecg)
        tap(waitForView(screen, R.id.btn_start))
        shownText(screen, "64")
        val log = log("heart_rate.heart_rate.value", "64")
        // The uploaded simplified ECG has twice as many points as the wave given: 2 × 8 = 16.
        assertEquals(2 * wave.size, jsonAt(log, "simplified_ecg.simplified_ecg.value")!!.asJsonArray.size())
        stopMeasuring(screen)
        finishesWithSession(screen, log)
    }

    @Test
    fun e80BandStreamsEcg() {
        val band = BleDeviceStandIn(E80Band())
        val screen = measureScreen(band, "band", "wea", R.string.ecg)
        tap(waitForView(screen, R.id.btn_start))
        // 30 samples that step through −90000, −70000, …, 90000 three times over.
        val wave = (0 until 30).map { (it % 10) * 20000 - 90000 }
        streamUntilShown(screen, "66") {
            // Packets go out only once the app has subscribed, because the first polls can run
            // before the subscription exists.
            if (band.isSubscribed(E80Band.INDICATION)) {
                band.send(E80Band.INDICATION, E80Band.ecg(wave))
                band.send(E80Band.INDICATION, E80Band.bloodPressure(131, 85, 66))
            }
        }
        shownText(screen, "131/85")
        val log = log("heart_rate.heart_rate.value", "66")
        assertEquals(listOf("131", "85"), listOf("systolic", "diastolic").map { jsonAt(log, "blood_pressure.${it}_blood_pressure.value")?.asString })
        // The simplified ECG is looked for in any log, not only in the one with the heart rate.
        broker.publishedLog { jsonAt(it, "simplified_ecg.simplified_ecg.value") != null }
        stopMeasuring(screen)
        finishesWithSession(screen, log)
    }

    /** Holter measuring over BLE; the socket.io processing of its pleth (a server stand-in of its own) is not used here. */
    @Test
    fun holterStreamsEcg() {
        val holter = BleDeviceStandIn(CheckMePro())
        val screen = measureScreen(holter, "holter", "holta", R.string.ecg)
        tap(waitForView(screen, R.id.btn_start))
        // Waits for the subscription before the polled sends begin.
        eventually { holter.isSubscribed(CheckMePro.NOTIFY).takeIf { it } } ?: throw AssertionError("not measuring")
        streamUntilShown(screen, "68") {
            // One packet carries heart rate 68, saturation 97 and two five-value wave lists.
            holter.send(CheckMePro.NOTIFY, CheckMePro.reading(68, 97, listOf(10, 40, 120, 30, 5), listOf(60, 80, 100, 90, 70)))
        }
        val log = log("heart_rate.heart_rate.value", "68")
        // The holter's saturation travels in the same log as its heart rate.
        assertEquals("97", jsonAt(log, "oxygen_saturation.oxygen_saturation.value")!!.asString)
        stopMeasuring(screen)
        finishesWithSession(screen, log)
    }

    /**
     * The app started signed in with [device] paired as [model] of [type]: Device list, the device, then [method] on
     * its preview; the measuring screen that opens.
     */
    private fun measureScreen(device: BleDeviceStandIn, type: String, model: String, method: Int): Activity {
        // Signs in inside each test rather than before it, so every test starts from a fresh
        // signed-in app.
        signInThroughLink()
        return openTile(devicePreview(device, model, type), method)
    }

    /** The shown text view of [activity] that reads [text], once it shows. */
    private fun shownText(activity: Activity, text: String): View =
        eventually { shownTextOrNull(activity, text) } ?: throw AssertionError("$text never shown")

    /** The device sends its realtime packet again and again, as it does while measuring, until [screen] shows [text]. */
    private fun streamUntilShown(screen: Activity, text: String, send: () -> Unit) {
        // Each poll sends once and then looks, so packets keep flowing until the text appears or
        // the wait ends.
        eventually { send(); shownTextOrNull(screen, text) } ?: throw AssertionError("$text never shown")
    }

    /**
     * Needs the whole text to match exactly, so "72" does not match "172".
     */
    private fun shownTextOrNull(activity: Activity, text: String): View? = shownTextView(activity) { it == text }

    /** The patient log at the broker whose value at [path] is [value], once it arrives. */
    private fun log(path: String, value: String): JsonElement =
        broker.publishedLog { jsonAt(it, path)?.takeIf { it.isJsonPrimitive }?.asString == value }

    /** The user taps Stop and the screen's second of stopping passes (the main looper's clock moves only when told). */
    private fun stopMeasuring(screen: Activity) {
        tap(waitForView(screen, R.id.btn_stop))
        // Moves the paused main looper's clock by one second, so that work the screen has posted
        // for one second later can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** Closes [screen] once measuring stopped, as the user does: its result is RESULT_OK with the session of [log]. */
    private fun finishesWithSession(screen: Activity, log: JsonElement) {
        // Next is tapped with no confirmation, because measuring has already stopped.
        tap(waitForView(screen, R.id.btnNext))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // 0 is the default when the extra is missing.
        assertEquals(log.asJsonObject["session_id"].asLong, shadowOf(screen).resultIntent.getLongExtra("session_id", 0))
    }
}
