package com.obvero.rpm.ui.sync

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.BrokerWithSubscriber
import com.obvero.rpm.devicePreview
import com.obvero.rpm.openTile
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.R
import com.obvero.rpm.Recording
import com.obvero.rpm.appDatabase
import com.obvero.rpm.backendToken
import com.obvero.rpm.closeAlert
import com.obvero.rpm.data.model.SkinColor
import com.obvero.rpm.data.model.WatchPosition
import com.obvero.rpm.eventually
import com.obvero.rpm.jsonAt
import com.obvero.rpm.tap
import com.obvero.rpm.waitForView
import java.net.URL
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.ble.BleDeviceStandIn
import standin.ble.E80Band
import standin.ble.ForaIr20

/**
 * History sync from devices and calibration: each from the signed-in app's start with the device paired, Device
 * list -> the device -> its settings or method, through the stand-in device and the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SyncAndCalibrationTest {

    @get:Rule
    val app = AppWithBackend()

    @get:Rule
    val broker = BrokerWithSubscriber()

    /**
     * The thermometer's records, taken before it was paired, show and reach the broker in °C (one that it keeps in
     * °F too) once the user agrees to sync them; a second sync sends none of them again.
     */
    @Test
    fun thermometerHistorySyncsOnce() {
        signInThroughLink()
        val yesterday = LocalDateTime.now().minusDays(1).withSecond(0).withNano(0)
        val inFahrenheit = yesterday.withHour(14).withMinute(30)
        val thermometer = BleDeviceStandIn(ForaIr20(listOf(yesterday.withHour(8).withMinute(15) to 36.8, yesterday.withHour(21).withMinute(40) to 37.4,
            inFahrenheit to 98.9), fahrenheit = setOf(inFahrenheit)))
        val screen = openTile(devicePreview(thermometer, "thermoc", "thermo"), R.string.data_sync)
        assertTrue(closeAlert().startsWith(screen.getString(R.string.old_data_detected).substringBefore("(")))
        assertEquals(screen.getString(R.string.operation_completed), closeAlert())
        val list = waitForView<RecyclerView>(screen, R.id.rcvRecord)
        fun rows() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvValue)?.text }
        eventually { rows().takeIf { it.size == 3 } } ?: throw AssertionError("records shown: ${rows()}")
        assertEquals(listOf("36.8 °C", "37.2 °C", "37.4 °C"), rows().map { it.toString() }.sorted())
        val logs = broker.messages
        eventually { logs.takeIf { it.size == 3 } } ?: throw AssertionError("logs at the broker: $logs")
        assertEquals(listOf(36.8, 37.17, 37.4), logs.mapNotNull { jsonAt(it, "data.body_temperature.body_temperature.value")?.asDouble }
            .map { Math.round(it * 100) / 100.0 }.sorted())

        tap(waitForView(screen, R.id.lnlSyncNow))
        assertEquals(screen.getString(R.string.operation_completed), closeAlert())
        assertEquals(3, logs.size)
        assertEquals(3, rows().size)
    }

    /** The reference BP, skin colour and wrist (the right: 1) that the user enters reach the band, the profile and Room. */
    @Test
    fun watchCalibrationReachesBandProfileAndRoom() {
        val band = Recording(E80Band())
        val watch = BleDeviceStandIn(band)
        val screen = openTile(openTile(devicePreview(watch, "wea", "band"), R.string.settings), R.string.device_calibration)
        val systolic = waitForView<EditText>(screen, R.id.edtBpSys)
        eventually { systolic.text.toString().takeIf { it == "110" } } ?: throw AssertionError("form shows systolic ${systolic.text}")
        tap(waitForView(screen, R.id.rdoRight))
        val colours = waitForView<RecyclerView>(screen, R.id.rcvColors)
        colours.scrollToPosition(SkinColor.DARK_BROWN.ordinal)
        tap(eventually { colours.findViewHolderForAdapterPosition(SkinColor.DARK_BROWN.ordinal)?.itemView?.findViewById<View>(R.id.lnlSkinColor) }!!)
        systolic.setText("135")
        waitForView<EditText>(screen, R.id.edtBpDia).setText("85")
        tap(waitForView(screen, R.id.btnSubmit))
        val skip = eventually { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.button_skip) }
            ?: throw AssertionError("calibration not confirmed")

        // CRC aside: the BP calibration command 03 03 with systolic and diastolic, the skin colour 01 15 with its code,
        // the wrist 01 08.
        assertTrue(band.written.any { it.take(6) == listOf<Byte>(3, 3, 8, 0, 135.toByte(), 85) })
        assertTrue(band.written.any { it.take(5) == listOf<Byte>(1, 0x15, 7, 0, 4) })
        assertTrue(band.written.any { it.take(5) == listOf<Byte>(1, 8, 7, 0, 1) })
        val stored = appDatabase().run { healthDeviceDAO().getDeviceByIdAwaitAsync(watch.address).also { close() } }!!.watchCalib!!
        assertEquals(listOf(135, 85, SkinColor.DARK_BROWN, WatchPosition.RIGHT_HAND),
            listOf(stored.bpCalibration.sys, stored.bpCalibration.dia, stored.skinColor, stored.wearPosition))
        val profile = URL(app.backend.baseUrl() + "v1/user/profile").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer " + backendToken(app.backend.baseUrl())) }
            .getInputStream().bufferedReader().readText()
        assertEquals("5", Regex("\"skinColor\"\\s*:\\s*(\\d+)").find(profile)?.groupValues?.get(1))
        tap(skip)
        assertTrue(screen.isFinishing)
    }

    /** A reference BP out of range is refused: the message shows and submit is off. */
    @Test
    fun outOfRangeReferenceIsRefused() {
        val watch = BleDeviceStandIn(E80Band())
        val screen = openTile(openTile(devicePreview(watch, "wea", "band"), R.string.settings), R.string.device_calibration)
        val systolic = waitForView<EditText>(screen, R.id.edtBpSys)
        eventually { systolic.text.toString().takeIf { it == "110" } } ?: throw AssertionError("form never filled")
        systolic.setText("350")
        val message = screen.getString(R.string.range_value_validate).format(20, 300)
        eventually { waitForView<TextView>(screen, R.id.validateMsg).text.toString().takeIf { it == message } }
            ?: throw AssertionError("no range message")
        assertTrue(!waitForView<View>(screen, R.id.btnSubmit).isEnabled)
    }
}
