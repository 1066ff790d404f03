package com.obvero.rpm.ui.sync

import android.view.View
import android.widget.EditText
import android.widget.TextView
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

/**
 * PPG-to-BP calibration (J41): from the signed-in app's start with the oximeter paired, Device list -> the oximeter
 * -> Settings -> Device calibration, through the stand-in oximeter and the backend stand-in.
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
        signInThroughLink()
        app.backend.setCalibrationMinimums(2, 2)
        val started = System.currentTimeMillis()
        val oximeter = BleDeviceStandIn(BerrySpo2())
        val recording = openTile(openTile(devicePreview(oximeter, "spo2a", "spo2"), R.string.settings), R.string.device_calibration)
        // The oximeter streams while the finger is in, until the screen has recorded for long enough.
        val next = eventually {
            if (oximeter.isSubscribed(BerrySpo2.MEASUREMENT)) oximeter.send(BerrySpo2.MEASUREMENT, BerrySpo2.frames(97, 72, 6, 40, 60, 80))
            shadowOf(recording).nextStartedActivity
        } ?: throw AssertionError("the recording never ended")
        val screen = Robolectric.buildActivity(FragmentFactoryActivity::class.java, next).setup().get()
        val systolic = waitForView<EditText>(screen, R.id.edtBpSys)
        val diastolic = waitForView<EditText>(screen, R.id.edtBpDia)
        val add = waitForView<View>(screen, R.id.btnAdd)

        systolic.setText("350")
        val message = screen.getString(R.string.systolic) + ": " + screen.getString(R.string.range_value_validate).format(20, 300)
        eventually { waitForView<TextView>(screen, R.id.validateMsg).text.toString().takeIf { it == message } }
            ?: throw AssertionError("no range message")
        assertFalse(add.isEnabled)
        for ((sys, dia) in listOf(128 to 84, 122 to 79)) {
            systolic.setText("$sys")
            diastolic.setText("$dia")
            tap(add)
        }
        tap(waitForView(screen, R.id.btnSubmit))
        assertEquals(screen.getString(R.string.operation_completed), closeAlert())
        assertTrue(screen.isFinishing)

        val sent = app.backend.calibrations().single()
        assertEquals("""[{"sys":128,"dia":84},{"sys":122,"dia":79}]""", sent.get("bp").asString)
        assertEquals("spo2a", sent.get("device_model").asString)
        assertTrue(sent.get("sent_date").asLong in started..System.currentTimeMillis())
        // The file: 00 01, the time, the sample rate, the count of one-byte pleth samples, then the samples.
        val file = ByteBuffer.wrap(Base64.getDecoder().decode(sent.get("file").asString)).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(listOf<Byte>(0, 1), listOf(file.get(0), file.get(1)))
        assertEquals(100, file.getShort(8).toInt())
        val samples = file.array().drop(14)
        assertEquals(file.getInt(10), samples.size)
        assertTrue(samples.isNotEmpty() && samples.all { it.toInt() in listOf(40, 60, 80) })
    }
}
