/*
 * Records PPG pleth from a BerrySpo2 oximeter or a CheckMe Pro through BleDeviceStandIn, then
 * submits reference blood pressures. The record helper signs in, sets the backend's minimum
 * seconds and reading count, and opens the calibration screen from the device's settings. It keeps
 * feeding the device's stream until the app starts the reference screen. The submit helper enters
 * the readings and returns the one calibration the backend received. assertPleth decodes that
 * calibration's file and checks its header and samples.
 */
package com.obvero.rpm.ui.sync

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.BrokerWithSubscriber
import com.obvero.rpm.R
import com.obvero.rpm.closeAlert
import com.obvero.rpm.devicePreview
import com.obvero.rpm.eventually
import com.obvero.rpm.openTile
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.waitForView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ble.BerrySpo2
import standin.ble.BleDeviceStandIn
import standin.ble.CheckMePro

/**
 * PPG-to-BP calibration: from the signed-in app's start with the oximeter or Holter paired, Device list -> the
 * device -> Settings -> Device calibration, through the stand-in device and the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PpgCalibrationTest {

    @get:Rule
    val app = AppWithBackend()

    @get:Rule
    val broker = BrokerWithSubscriber()

    /**
     * The oximeter's pleth, recorded for the seconds that the backend asks, and the reference readings entered reach
     * the backend; an out-of-range reading is refused first.
     */
    @Test
    fun oximeterPlethAndReferenceReadingsReachTheBackend() {
        // The start time is taken before anything runs, so sent_date can be bounded on both sides.
        val started = System.currentTimeMillis()
        val oximeter = BleDeviceStandIn(BerrySpo2())
        // The stream sends frames only after the app has subscribed to the measurement
        // characteristic, and it is called again on every poll.
        val screen = record(oximeter, "spo2a", "spo2", 2) {
            if (oximeter.isSubscribed(BerrySpo2.MEASUREMENT)) oximeter.send(BerrySpo2.MEASUREMENT, BerrySpo2.frames(97, 72, 6, 40, 60, 80))
        }
        val add = waitForView<View>(screen, R.id.btnAdd)
        waitForView<EditText>(screen, R.id.edtBpSys).setText("350")
        // The message is the systolic label, a colon, and the range text with 20 and 300 filled
        // in. A value of 350 is over that range.
        val message = screen.getString(R.string.systolic) + ": " + screen.getString(R.string.range_value_validate).format(20, 300)
        eventually { waitForView<TextView>(screen, R.id.validateMsg).text.toString().takeIf { it == message } }
            ?: throw AssertionError("no range message")
        // Add is disabled while the range message shows.
        assertFalse(add.isEnabled)
        // submit types over the refused 350 with 128, then adds both readings.
        val sent = submit(screen, 128 to 84, 122 to 79)
        // The "bp" field is a JSON array held as a string, so it is compared as exact text.
        assertEquals("""[{"sys":128,"dia":84},{"sys":122,"dia":79}]""", sent.get("bp").asString)
        assertEquals("spo2a", sent.get("device_model").asString)
        assertTrue(sent.get("sent_date").asLong in started..System.currentTimeMillis())
        // The oximeter file has rate 100, and its samples are the last three values given to
        // frames.
        assertPleth(sent, 100, listOf(40, 60, 80))
    }

    /** The Holter's pleth, recorded likewise, reaches the backend with the reading entered. */
    @Test
    fun holterPlethAndReferenceReadingReachTheBackend() {
        val holter = BleDeviceStandIn(CheckMePro())
        val screen = record(holter, "holta", "holter", 1) {
            if (holter.isSubscribed(CheckMePro.NOTIFY)) {
                holter.send(CheckMePro.NOTIFY, CheckMePro.reading(68, 97, listOf(10, 40, 120, 30, 5), listOf(60, 80, 100, 90, 70)))
            }
        }
        val sent = submit(screen, 131 to 86)
        assertEquals("""[{"sys":131,"dia":86}]""", sent.get("bp").asString)
        assertEquals("holta", sent.get("device_model").asString)
        // The Holter file has rate 125, and its samples come from the second list given to
        // reading.
        assertPleth(sent, 125, listOf(60, 80, 100, 90, 70))
    }

    /**
     * The signed-in app with [device] paired as [model] of [type], calibrated from its settings while it [streams],
     * with the backend asking for two seconds and [readings] readings: the reference screen that opens once recorded.
     */
    private fun record(device: BleDeviceStandIn, model: String, type: String, readings: Int, streams: () -> Unit): Activity {
        signInThroughLink()
        // The backend asks for two seconds of recording and the given number of readings.
        app.backend.setCalibrationMinimums(2, readings)
        // The first openTile opens Settings from the preview, and the second opens Device
        // calibration from Settings.
        val recording = openTile(openTile(devicePreview(device, model, type), R.string.settings), R.string.device_calibration)
        // Each poll calls streams and then looks for a started activity. The recording has ended
        // once the app starts the reference screen.
        val next = eventually { streams(); shadowOf(recording).nextStartedActivity } ?: throw AssertionError("the recording never ended")
        // Robolectric only records the started intent, so the reference screen is built from it.
        return Robolectric.buildActivity(FragmentFactoryActivity::class.java, next).setup().get()
    }

    /** Enters and adds each of [readings] (systolic to diastolic), submits them: what the backend received. */
    private fun submit(screen: Activity, vararg readings: Pair<Int, Int>): JsonObject {
        for ((sys, dia) in readings) {
            waitForView<EditText>(screen, R.id.edtBpSys).setText("$sys")
            waitForView<EditText>(screen, R.id.edtBpDia).setText("$dia")
            tap(waitForView(screen, R.id.btnAdd))
        }
        tap(waitForView(screen, R.id.btnSubmit))
        assertEquals(screen.getString(R.string.operation_completed), closeAlert())
        assertTrue(screen.isFinishing)
        // single() fails unless the backend received exactly one calibration.
        return app.backend.calibrations().single()
    }

    /** The file sent: 00 01, the time, the sample [rate], the count of one-byte pleth samples, then the samples, all of [values]. */
    private fun assertPleth(sent: JsonObject, rate: Int, values: List<Int>) {
        // The file arrives as Base64 and is read as little-endian.
        val file = ByteBuffer.wrap(Base64.getDecoder().decode(sent.get("file").asString)).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(listOf<Byte>(0, 1), listOf(file.get(0), file.get(1)))
        assertEquals(rate, file.getShort(8).toInt())
        // The header is 14 bytes: the 00 01 marker, six bytes of time, a two-byte rate and a
        // four-byte count.
        val samples = file.array().drop(14)
        assertEquals(file.getInt(10), samples.size)
        // All samples given are 127 or less, so each signed byte's value equals the value that was
        // sent.
        assertTrue(samples.isNotEmpty() && samples.all { it.toInt() in values })
    }
}
