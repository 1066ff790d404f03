package com.obvero.rpm.ui.measure

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.obvero.rpm.App
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.BrokerWithSubscriber
import com.obvero.rpm.R
import com.obvero.rpm.eventually
import com.obvero.rpm.featureRow
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.shownTextView
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.storePairedDevice
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.autopilot.AutoPilotActivity
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.waitForView
import java.net.ServerSocket
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ble.AndesfitBpm
import standin.ble.BerrySpo2
import standin.ble.BleDeviceStandIn
import standin.ble.GlucoseMeter
import standin.ble.ThermoA
import standin.ble.UniScale
import standin.socket.SocketServerStandIn

/**
 * Measuring: from the signed-in app, Devices -> the device -> its method, the stand-in device sends a
 * reading, the screen shows it, the patient log reaches a subscriber on the broker, and the screen's result carries
 * the session.
 */
@RunWith(RobolectricTestRunner::class)
class MeasuringTest {

    /**
     * Supplies the backend the app talks to during each test.
     */
    @get:Rule
    val process = AppWithBackend()

    /**
     * Collects the logs the app publishes; publishedLog returns the first one that matches its
     * predicate.
     */
    @get:Rule
    val broker = BrokerWithSubscriber()

    /** The demo patient signed in (connected to the broker), and what the phone holds once a device was paired. */
    @Before
    fun signIn() {
        // Runs before every test, so each test starts signed in and connected to the broker.
        val app = signInThroughLink()
        // BluetoothAdapter.getDefaultAdapter is deprecated; the suppression covers only the call
        // on the next line.
        @Suppress("DEPRECATION")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Granted up front so that scanning and connecting never stop at a runtime permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT)
    }

    @Test
    fun thermometerReadingIsShownUploadedAndReturned() {
        val thermometer = BleDeviceStandIn(ThermoA())
        val screen = openMethod("thermoa", "thermo", thermometer, R.string.temperature)
        tap(waitForView(screen, R.id.btn_start))
        // takeIf { it } turns false into null, so eventually keeps polling until the subscription
        // exists; a final null becomes a failure.
        eventually { thermometer.isSubscribed(ThermoA.MEASUREMENT).takeIf { it } } ?: throw AssertionError("not measuring")
        // 98.6 °F is sent, and the screen must show it in Celsius: (98.6 − 32) × 5 / 9 = 37.0.
        thermometer.send(ThermoA.MEASUREMENT, ThermoA.reading(98.6, fahrenheit = true))
        eventually { shownTexts(screen).takeIf { "37.0" in it } } ?: throw AssertionError("shown: " + shownTexts(screen))
        val log = broker.publishedLog { it.has("body_temperature") }
        // The value is nested twice under body_temperature; the 0.05 tolerance allows for rounding
        // in the conversion.
        assertEquals(37.0, log.getAsJsonObject("body_temperature").getAsJsonObject("body_temperature").get("value").asDouble, 0.05)
        assertSessionReturned(screen, thermometer, log)
    }

    @Test
    fun thermometerErrorIsShown() {
        val thermometer = BleDeviceStandIn(ThermoA())
        val screen = openMethod("thermoa", "thermo", thermometer, R.string.temperature)
        tap(waitForView(screen, R.id.btn_start))
        eventually { thermometer.isSubscribed(ThermoA.MEASUREMENT).takeIf { it } } ?: throw AssertionError("not measuring")
        // The device sends an error packet in place of a reading, and the status line must show
        // the matching error string.
        thermometer.send(ThermoA.MEASUREMENT, ThermoA.error(0x81))
        val status = waitForView<TextView>(screen, R.id.tvDeviceStatus)
        // The status view must be visible as well as hold the text, so a hidden view with the
        // right text does not pass.
        eventually { status.takeIf { it.isShown && it.text == screen.getString(R.string.ThermoError_hiBodyTemp) } }
            ?: throw AssertionError("status: " + status.text)
    }

    @Test
    fun bloodPressureReadingIsShownUploadedAndReturned() {
        val cuff = BleDeviceStandIn(AndesfitBpm())
        val screen = openMethod("bpmb", "bpm", cuff, R.string.blood_pressure)
        tap(waitForView(screen, R.id.btn_start))
        eventually { cuff.isSubscribed(AndesfitBpm.MEASUREMENT).takeIf { it } } ?: throw AssertionError("not measuring")
        // An intermediate cuff-pressure packet comes before the result, so the screen has to get
        // through the inflation phase before it takes the final reading.
        cuff.send(AndesfitBpm.MEASUREMENT, AndesfitBpm.cuff(150))
        // Only 128/84 and 67 are checked on screen, and only the systolic and diastolic values in
        // the log.
        cuff.send(AndesfitBpm.MEASUREMENT, AndesfitBpm.result(128, 84, 99, 67))
        eventually { shownTexts(screen).takeIf { "128/84" in it && "67" in it } } ?: throw AssertionError("shown: " + shownTexts(screen))
        val log = broker.publishedLog { it.has("blood_pressure") }
        val pressure = log.getAsJsonObject("blood_pressure")
        assertEquals(128, pressure.getAsJsonObject("systolic_blood_pressure").get("value").asInt)
        assertEquals(84, pressure.getAsJsonObject("diastolic_blood_pressure").get("value").asInt)
        assertSessionReturned(screen, cuff, log)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the results sit below the pleth chart
    fun oxygenSaturationAndTheServersEstimateAreShownUploadedAndReturned() {
        val socketPort = ServerSocket(0).use { it.localPort }
        val estimates = SocketServerStandIn(socketPort, "tcp://127.0.0.1:${broker.port}")
        System.setProperty("rpm.socket.url", "http://127.0.0.1:$socketPort")
        try {
            val oximeter = BleDeviceStandIn(BerrySpo2())
            val screen = openMethod("spo2a", "spo2", oximeter, R.string.oxygen_saturation)
            tap(waitForView(screen, R.id.btn_start))
            eventually { oximeter.isSubscribed(BerrySpo2.MEASUREMENT).takeIf { it } } ?: throw AssertionError("not measuring")
            // The oximeter streams while the finger is in; the server estimates from the pleth that the app streams.
            eventually {
                // The send is inside the polled block, so frames keep arriving until the estimates
                // appear, as they would from a finger left in the oximeter.
                oximeter.send(BerrySpo2.MEASUREMENT, BerrySpo2.frames(spo2 = 97, pulse = 132, pi = 6))
                // Besides the oximeter's 97 and 132, the screen must show the estimate values
                // 120/80 and 16.0.
                shownTexts(screen).takeIf { "97" in it && "132" in it && "120/80" in it && "16.0" in it }
            } ?: throw AssertionError("shown: " + shownTexts(screen))
            val log = broker.publishedLog { it.has("oxygen_saturation") }
            assertEquals(97, log.getAsJsonObject("oxygen_saturation").getAsJsonObject("oxygen_saturation").get("value").asInt)
            // The same log also carries heart_rate taken from the pulse.
            assertEquals(132, log.getAsJsonObject("heart_rate").getAsJsonObject("heart_rate").get("value").asInt)
            assertSessionReturned(screen, oximeter, log)
        } finally {
            estimates.stop()
            System.clearProperty("rpm.socket.url")
        }
    }

    @Test
    fun glucoseReadingIsShownUploadedAndReturned() {
        // The meter is kept apart from its wrapper because readings are stored on the meter
        // itself, not sent through the wrapper.
        val meter = GlucoseMeter()
        val device = BleDeviceStandIn(meter)
        val screen = openMethod("glucoc", "physical_glucose", device, R.string.blood_glucose)
        tap(waitForView(screen, R.id.btn_start))
        // Starting a glucose measurement first shows a list dialog; the test waits until that list
        // has laid out at least one row.
        val meals = eventually { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.takeIf { it.childCount > 0 } }!!
        // Clicks the first row and checks that it is visible; measuring starts only after this
        // choice.
        meals.performItemClick(meals.getChildAt(0).also { assertTrue(it.isShown) }, 0, 0)
        // Here the app subscribes to the record access characteristic, which is how it asks the
        // meter for stored records.
        eventually { device.isSubscribed(GlucoseMeter.RACP).takeIf { it } } ?: throw AssertionError("not measuring")
        // The meter keeps whole seconds, so a reading stamped in the second of the pairing would count as older than it.
        meter.store(112, Calendar.getInstance().apply { add(Calendar.SECOND, 1) })
        eventually { shownTexts(screen).takeIf { "112" in it } } ?: throw AssertionError("shown: " + shownTexts(screen))
        val log = broker.publishedLog { it.has("blood_glucose") }
        assertEquals(112, log.getAsJsonObject("blood_glucose").getAsJsonObject("blood_glucose").get("value").asInt)
        assertSessionReturned(screen, device, log)
    }

    @Test
    fun weightAndBodyCompositionAreShownUploadedAndReturned() {
        val scale = BleDeviceStandIn(UniScale())
        val screen = openMethod("scalea", "scale", scale, R.string.body_weight)
        tap(waitForView(screen, R.id.btn_start))
        eventually { scale.isSubscribed(UniScale.RESULT).takeIf { it } } ?: throw AssertionError("not measuring")
        // The weight is sent first and the pulse second, in separate packets; the screen shows
        // weight with two decimals, so 72.4 appears as "72.40".
        scale.send(UniScale.RESULT, UniScale.weight(72.4, 520))
        scale.send(UniScale.RESULT, UniScale.pulse(68))
        eventually { shownTexts(screen).takeIf { "72.40" in it && "68" in it } } ?: throw AssertionError("shown: " + shownTexts(screen))
        val log = broker.publishedLog { it.has("body_weight") }
        assertEquals(72.4, log.getAsJsonObject("body_weight").getAsJsonObject("body_weight").get("value").asDouble, 0.05)
        // Only the presence of body_mass_index is checked, not its value.
        assertTrue(log.has("body_mass_index"))
        assertSessionReturned(screen, scale, log)
    }

    @Test
    fun manualTemperatureIsCheckedAndUploaded() {
        // Picks the manual input tile, so the device is stored but never measures.
        val screen = openMethod("thermoa", "thermo", BleDeviceStandIn(ThermoA()), R.string.manual_input_data)
        val input = waitForView<EditText>(screen, R.id.inputValue)
        input.setText("36.6.1") // a typo: two decimal points
        // Input that does not parse must show the error view straight away, with no submit.
        assertTrue(waitForView<TextView>(screen, R.id.tvError).isShown)
        input.setText("52.0") // out of the range
        assertTrue(waitForView<TextView>(screen, R.id.tvError).isShown)
        val submit = waitForView<View>(screen, R.id.submit)
        // While the input is invalid, Submit stays disabled.
        assertTrue(!submit.isEnabled)
        input.setText("37.4")
        // Valid input submits directly, with no close step, so assertSessionReturned is not used
        // here.
        tap(submit)
        val log = broker.publishedLog { it.has("body_temperature") }
        assertEquals(37.4, log.getAsJsonObject("body_temperature").getAsJsonObject("body_temperature").get("value").asDouble, 0.05)
        // The screen closes itself after the upload.
        eventually { screen.isFinishing.takeIf { it } } ?: throw AssertionError("not closed")
    }

    /** AutoPilot: the registered thermometer wakes, its screen opens measuring by itself, and once it returns AutoPilot is done. */
    @Test
    fun autoPilotMeasuresTheDeviceThatWakes() {
        val thermometer = BleDeviceStandIn(ThermoA())
        // Paired and bonded here rather than through openMethod, because AutoPilot opens the
        // measuring screen itself.
        storePairedDevice("thermoa", "thermo", thermometer.address)
        shadowOf(thermometer.device).setBondState(BluetoothDevice.BOND_BONDED)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(featureRow(main, R.string.autopilot))
        // Robolectric does not launch started activities, so each intent is taken with
        // nextStartedActivity and built by hand.
        val autoPilot = Robolectric.buildActivity(AutoPilotActivity::class.java, nextStartedActivity(main)).setup().get()
        // Advertising after AutoPilot is up is what wakes it to launch the measuring screen.
        thermometer.advertise()
        val launched = nextStartedActivity(autoPilot) ?: throw AssertionError("no measuring screen opened")
        // AutoPilot must ask the screen to start measuring with no Start tap.
        assertTrue(launched.getBooleanExtra("auto_start", false))
        val screen = Robolectric.buildActivity(FragmentFactoryActivity::class.java, launched).setup().get()
        eventually { thermometer.isSubscribed(ThermoA.MEASUREMENT).takeIf { it } } ?: throw AssertionError("not measuring")
        thermometer.send(ThermoA.MEASUREMENT, ThermoA.reading(36.6))
        val log = broker.publishedLog { it.has("body_temperature") }
        assertSessionReturned(screen, thermometer, log)
        // Robolectric does not hand results between separately built activities, so the screen's
        // result is passed to AutoPilot explicitly.
        shadowOf(autoPilot).receiveResult(launched, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        assertEquals(autoPilot.getString(R.string.autopilot_finished), eventually { ShadowToast.getTextOfLatestToast() })
        // The test expects this preference to be 5 once AutoPilot finishes; 0 is read only if it
        // is missing.
        assertEquals(5, (autoPilot.application as App).sharedPrefs.getInt("force_foreground", 0))
    }

    /** Stores [model] (of [type]) as the patient's device at [device]'s address, bonded, and opens its [method] from Devices. */
    private fun openMethod(model: String, type: String, device: BleDeviceStandIn, method: Int): Activity {
        // Must run before MainActivity is built, so that Devices lists the stored device.
        storePairedDevice(model, type, device.address)
        shadowOf(device.device).setBondState(BluetoothDevice.BOND_BONDED)
        // Advertising before the screens open lets the app find the device as soon as it scans.
        device.advertise()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(featureRow(main, R.string.title_device_management))
        // Matches the row whose text starts with the model code, ignoring case.
        tap(textView(main) { it.startsWith(model, ignoreCase = true) })
        val preview = Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(main)).setup().get()
        // Method is a string resource id, and the tile is matched by that string's exact text.
        tap(textView(preview) { it == preview.getString(method) })
        return Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(preview)).setup().get()
    }

    /** The user closes [screen], confirming while it measures: its result names the device and the log's session. */
    private fun assertSessionReturned(screen: Activity, device: BleDeviceStandIn, log: JsonObject) {
        // Uses btn_close when it is shown, otherwise btnNext; which one appears depends on the
        // screen.
        tap(waitForView<View>(screen, R.id.btn_close).takeIf { it.isShown } ?: waitForView(screen, R.id.btnNext))
        // A confirmation dialog appears only while measuring is still under way; if none is
        // showing, the chain does nothing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.button_positive)?.let(::tap)
        eventually { screen.isFinishing.takeIf { it } } ?: throw AssertionError("not closed")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals(device.address, result.getStringExtra("device_id"))
        // 0 is the default when the extra is missing, so a missing session id fails unless the
        // log's id is also 0.
        assertEquals(log.get("session_id").asLong, result.getLongExtra("session_id", 0))
    }

    /**
     * Walks the view tree depth first and collects the text of every visible TextView; a hidden
     * ViewGroup ends the walk for its whole subtree.
     */
    private fun shownTexts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Starts at the decor view, so the texts of the whole window are included.
     */
    private fun shownTexts(activity: Activity) = shownTexts(activity.window.decorView)

    /** The shown text view whose text [matches], or the clickable view around it. */
    private fun textView(activity: Activity, matches: (String) -> Boolean): View =
        eventually { shownTextView(activity, matches) } ?: throw AssertionError("no such text among " + shownTexts(activity))
}
