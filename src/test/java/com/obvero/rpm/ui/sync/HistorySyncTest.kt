package com.obvero.rpm.ui.sync

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.BrokerWithSubscriber
import com.obvero.rpm.R
import com.obvero.rpm.appDatabase
import com.obvero.rpm.closeAlert
import com.obvero.rpm.devicePreview
import com.obvero.rpm.eventually
import com.obvero.rpm.glucoseReadingsTakenFromOffer
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.openTile
import com.obvero.rpm.sendToBackend
import com.obvero.rpm.shownTextView
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.waitForView
import java.time.LocalDateTime
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.ble.AlphaMedBpm
import standin.ble.BleDeviceStandIn
import standin.ble.GlucoseMeter

/** History sync of a blood-pressure monitor and a glucose meter, from the signed-in start through the stand-in device. */
@RunWith(RobolectricTestRunner::class)
class HistorySyncTest {

    @get:Rule
    val app = AppWithBackend()

    @get:Rule
    val broker = BrokerWithSubscriber()

    /**
     * The monitor's records, taken before it was paired, show and reach the broker once the user agrees to sync
     * them from the device's Data sync; the settings' forced sync then sends none of them again.
     */
    @Test
    fun bloodPressureHistorySyncsOnce() {
        signInThroughLink()
        val yesterday = LocalDateTime.now().minusDays(1).withNano(0)
        val monitor = BleDeviceStandIn(AlphaMedBpm(listOf(AlphaMedBpm.Record(yesterday.withHour(7).withMinute(30), 128, 84, 99, 66),
            AlphaMedBpm.Record(yesterday.withHour(20).withMinute(5), 141, 92, 108, 72))))
        val preview = devicePreview(monitor, "bpma", "bp")
        val screen = openTile(preview, R.string.data_sync)
        assertTrue(closeAlert().startsWith(screen.getString(R.string.old_data_detected).substringBefore("%")))
        assertEquals(screen.getString(R.string.data_sync_completed), closeAlert())
        val list = waitForView<RecyclerView>(screen, R.id.rcvRecord)
        fun rows() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.bloodLayout)?.findViewById<TextView>(R.id.measure_value)?.text?.toString() }
        eventually { rows().takeIf { it.size == 2 } } ?: throw AssertionError("records shown: ${rows()}")
        assertEquals(listOf("128/84", "141/92"), rows().sorted())
        val logs = broker.messages
        eventually { logs.takeIf { it.size == 2 } } ?: throw AssertionError("logs at the broker: $logs")
        assertEquals(listOf(128, 141), logs.map { it.getAsJsonObject("data").getAsJsonObject("blood_pressure").getAsJsonObject("systolic_blood_pressure").get("value").asInt }.sorted())

        val settings = openTile(preview, R.string.settings)
        tap(eventually { shownTextView(settings) { it == settings.getString(R.string.stale_data_synchronization) } }!!)
        closeAlert()
        val forced = Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(settings)).setup().get()
        assertEquals(forced.getString(R.string.data_sync_completed), closeAlert())
        assertEquals(2, logs.size)
    }

    /**
     * The meter's readings taken since pairing show and reach the broker; one taken before pairing is left out
     * when the user skips it, and a second sync sends none of them again.
     */
    @Test
    fun glucoseHistorySyncsOnce() {
        signInThroughLink()
        val meter = GlucoseMeter()
        val device = BleDeviceStandIn(meter)
        val preview = devicePreview(device, "glucoc", "physical_glucose")
        meter.store(96, Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) })
        // The meter keeps whole seconds: the user measures in the seconds after the pairing's.
        val paired = appDatabase().run { healthDeviceDAO().getDeviceByIdAwaitAsync(device.address).also { close() } }!!.pairedAt
        for (second in 1..2) {
            val time = Calendar.getInstance().apply { timeInMillis = (paired / 1000 + second) * 1000 }
            eventually { (System.currentTimeMillis() >= time.timeInMillis).takeIf { it } }
            meter.store(100 + second * 10, time)
        }
        val screen = openTile(preview, R.string.data_sync)
        val skip = eventually { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.button_negative) }
            ?: throw AssertionError("old reading not offered")
        tap(skip)
        assertEquals(screen.getString(R.string.operation_completed), closeAlert())
        val list = waitForView<RecyclerView>(screen, R.id.rcvRecord)
        fun rows() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvValue)?.text?.toString() }
        eventually { rows().takeIf { it.size == 2 } } ?: throw AssertionError("readings shown: ${rows()}")
        val logs = broker.messages
        eventually { logs.takeIf { it.size == 2 } } ?: throw AssertionError("logs at the broker: $logs")
        assertEquals(listOf(110, 120), logs.map { it.getAsJsonObject("data").getAsJsonObject("blood_glucose").getAsJsonObject("blood_glucose").get("value").asInt }.sorted())

        tap(waitForView(screen, R.id.lnlSyncNow))
        assertEquals(screen.getString(R.string.operation_completed), closeAlert())
        assertEquals(2, logs.size)
        assertEquals(2, rows().size)
    }

    /**
     * The same sync for a patient whose gender is "unknown" (Profile's "Prefer not to say"), for whom there are no risk bands:
     * the readings show on the default bands and reach the broker once, and the screen turned offers them no more.
     */
    @Test
    fun glucoseSyncsForPatientWithoutRiskBands() {
        sendToBackend(app.backend.baseUrl(), "PUT", "v1/user/update-profile", """{"gender":"unknown"}""")
        signInThroughLink()
        val meter = GlucoseMeter()
        for ((mgdl, hours) in listOf(123 to 20, 188 to 3)) meter.store(mgdl, Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -hours) })
        val screen = openTile(devicePreview(BleDeviceStandIn(meter), "glucoc", "physical_glucose"), R.string.data_sync)
        assertEquals(listOf(123, 188), glucoseReadingsTakenFromOffer(screen, broker))
        assertEquals(screen.getString(R.string.operation_completed), closeAlert())
        screen.recreate()
        ShadowLooper.idleMainLooper()
        val offer = screen.getString(R.string.old_data_detected).substringBefore("%")
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<TextView>(R.id.textView_message)?.text?.startsWith(offer) == true })
        assertEquals(2, broker.messages.size)
    }

    /** A monitor that keeps no records: its empty last packet is no record, the sync completes and sends nothing. */
    @Test
    fun monitorWithoutRecordsSyncsNothing() {
        signInThroughLink()
        val screen = openTile(devicePreview(BleDeviceStandIn(AlphaMedBpm(emptyList())), "bpma", "bp"), R.string.data_sync)
        assertEquals(screen.getString(R.string.data_sync_completed), closeAlert())
        assertEquals(0, waitForView<RecyclerView>(screen, R.id.rcvRecord).childCount)
        assertTrue(broker.messages.isEmpty())
    }
}
