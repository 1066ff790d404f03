/*
 * Exercises the E80 band through BleDeviceStandIn, the backend and a broker subscriber. The
 * history test gives the band records from yesterday and opens Data sync from the device preview.
 * It accepts the old-data offer, then checks the list, the four broker messages, and that a second
 * sync adds nothing. The interval test wraps the band in Recording so it can inspect every command
 * written to it. It drives the settings dialog through setInterval and checks the band's writes,
 * the stored device row, and the value shown when settings are opened again.
 */
package com.obvero.rpm.ui.sync

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvero.kforminput.KFormInput
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.BrokerWithSubscriber
import com.obvero.rpm.R
import com.obvero.rpm.Recording
import com.obvero.rpm.appDatabase
import com.obvero.rpm.closeAlert
import com.obvero.rpm.devicePreview
import com.obvero.rpm.eventually
import com.obvero.rpm.jsonAt
import com.obvero.rpm.openTile
import com.obvero.rpm.shownTextView
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.tap
import com.obvero.rpm.waitForView
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.ble.BleDeviceStandIn
import standin.ble.E80Band

/** The E80 band's history sync and measure interval, from the signed-in app's start with the band paired. */
@RunWith(RobolectricTestRunner::class)
class E80BandTest {

    @get:Rule
    val app = AppWithBackend()

    @get:Rule
    val broker = BrokerWithSubscriber()

    /**
     * The band's records, taken before it was paired, show and reach the broker once the user agrees to sync
     * them, blood pressure as the band gave it and at its own time; a second sync sends none of them again.
     */
    @Test
    fun bandHistorySyncsOnce() {
        signInThroughLink()
        // Seconds and nanos are set to zero, so each expected time carries only the hour and
        // minute set on it when it is converted to epoch millis below.
        val yesterday = LocalDateTime.now().minusDays(1).withSecond(0).withNano(0)
        // Each Triple holds a time, a systolic and a diastolic value. The list is kept because the
        // broker checks below loop over it.
        val pressures = listOf(Triple(yesterday.withHour(10).withMinute(20), 132, 86), Triple(yesterday.withHour(19).withMinute(5), 118, 77))
        // The band gets one heart-rate record of 72, one record of 97 and 36.6, and the two
        // pressures. All are from yesterday, so they are older than the pairing that devicePreview
        // performs.
        val band = BleDeviceStandIn(E80Band(listOf(yesterday.withHour(9).withMinute(10) to 72), listOf(Triple(yesterday.withHour(9).withMinute(40), 97, 36.6)), pressures))
        val screen = openTile(devicePreview(band, "wea", "band"), R.string.data_sync)
        // The offer text carries a count, so only the part before "(" is compared, as a prefix.
        assertTrue(closeAlert().startsWith(screen.getString(R.string.old_data_detected).substringBefore("(")))
        assertEquals(screen.getString(R.string.data_sync_completed), closeAlert())
        assertEquals(screen.getString(R.string.all_data_synced), waitForView<TextView>(screen, R.id.tvStatus).text.toString())
        val list = waitForView<RecyclerView>(screen, R.id.rcvRecord)
        // Newest first; the user scrolls down to the older ones.
        for (value in listOf("118 / 77", "132 / 86", "97", "36.6", "72"))
            // If the value is not on screen, the list scrolls by a third of its height and the
            // block yields null, so eventually tries again. The five values do not all fit on one
            // screen.
            eventually { shownTextView(screen) { it == value } ?: null.also { list.scrollBy(0, list.height / 3) } } ?: throw AssertionError("$value not shown")
        val logs = broker.messages
        // Five values are shown but four messages are expected. The checks below find heart rate
        // 72, each pressure, and SpO2 97 among them.
        eventually { logs.takeIf { it.size == 4 } } ?: throw AssertionError("logs at the broker: $logs")
        broker.publishedLog { it.getAsJsonObject("heart_rate")?.getAsJsonObject("heart_rate")?.get("value")?.asInt == 72 }
        for ((time, systolic, diastolic) in pressures) broker.publishedLog {
            // The three fields are read by path as Longs. The band's local time becomes epoch
            // millis in the default zone, the same way the app's message is expected to carry it.
            listOf("systolic_blood_pressure.value", "diastolic_blood_pressure.value", "effective_time_frame.date_time").map { path -> jsonAt(it, "blood_pressure.$path")?.asLong } ==
                listOf(systolic.toLong(), diastolic.toLong(), time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        }
        broker.publishedLog { it.getAsJsonObject("oxygen_saturation")?.getAsJsonObject("oxygen_saturation")?.get("value")?.asInt == 97 }

        // The second sync must also end completed, and the count below must still be four.
        tap(waitForView(screen, R.id.lnlSyncNow))
        assertEquals(screen.getString(R.string.data_sync_completed), closeAlert())
        assertEquals(4, logs.size)
    }

    /**
     * An interval below ten minutes is refused and the band gets nothing; thirty reaches the band's heart rate,
     * SpO2 and temperature monitors, and the settings, opened again, keep it.
     */
    @Test
    fun measureIntervalReachesBandAndIsKept() {
        // Recording keeps every write the band receives in band.written, as lists of bytes.
        val band = Recording(E80Band())
        val watch = BleDeviceStandIn(band)
        val preview = devicePreview(watch, "wea", "band")
        val settings = openTile(preview, R.string.settings)
        // The dialog first shows the default of 10, then 5 is typed in, which is under the
        // ten-minute minimum.
        setInterval(settings, "10", "5")
        // The toast is the format string with 10 filled in.
        assertEquals(settings.getString(R.string.measure_time_must_higher_than).format(10), eventually { ShadowToast.getTextOfLatestToast() })
        // No write may start with the bytes that would set interval 5, so the refused value never
        // reached the band.
        assertTrue(band.written.none { it.take(6) == listOf<Byte>(1, 0x0C, 8, 0, 1, 5) })

        setInterval(settings, "10", "30")
        eventually { ShadowToast.getTextOfLatestToast()?.takeIf { it == settings.getString(R.string.setup_measure_interval_success) } }
            ?: throw AssertionError("interval not set: ${ShadowToast.getTextOfLatestToast()}")
        // CRC aside: heart rate 01 0C, SpO2 01 26 and temperature 01 20, each on, with the interval.
        for (key in listOf(0x0C, 0x26, 0x20)) assertTrue(band.written.any { it.take(6) == listOf<Byte>(1, key.toByte(), 8, 0, 1, 30) })
        // The database is opened for this one query and closed straight after. The stored device
        // row must hold 30.
        assertEquals(30, appDatabase().run { healthDeviceDAO().getDeviceByIdAwaitAsync(watch.address).also { close() } }!!.measureInterval)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the preview takes one tap a second; the main looper's clock moves only when told
        // Settings opened again must show 30. Passing null then cancels the dialog, so nothing new
        // is written.
        setInterval(openTile(preview, R.string.settings), "30", null)
    }

    /** Opens the measure interval of [settings], which shows [shown], types [value] and confirms it (or cancels, when null). */
    private fun setInterval(settings: Activity, shown: String, value: String?) {
        tap(eventually { shownTextView(settings) { it == settings.getString(R.string.measure_interval) } } ?: throw AssertionError("no measure interval"))
        // The isShowing and edtInterval checks skip any other dialog that is still the latest one.
        val dialog = eventually { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<KFormInput>(R.id.edtInterval) != null } }
            ?: throw AssertionError("no interval dialog")
        val input = dialog.findViewById<KFormInput>(R.id.edtInterval)!!
        // The value already shown is checked before anything is typed, which is how the test
        // confirms that reopened settings kept the interval.
        assertEquals(shown, input.text.toString())
        if (value != null) input.setText(value)
        tap(dialog.getButton(if (value != null) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE))
    }
}
