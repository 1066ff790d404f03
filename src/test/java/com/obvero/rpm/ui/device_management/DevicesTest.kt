/*
 * Robolectric tests drive MainActivity through managing devices: pairing simulated BLE devices,
 * adding a device by name, linking a cloud glucose account, and opening a listed device's
 * settings. Each test checks the screens (list rows, dialogs, started intents) and also the
 * backend, whose registered device types registeredTypes reads over HTTP with a bearer token. The
 * private helpers are layered: pair calls scanAndTap, which calls chooseModel and then
 * allowRequestedPermissions. textView, rows and tapDialogButton wait until what they look for
 * shows. Every test stores or makes a session and switches the radios on before it builds the
 * activity.
 */
package com.obvero.rpm.ui.device_management

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.BrokerWithSubscriber
import com.obvero.rpm.closeAlert
import com.obvero.rpm.glucoseReadingsTakenFromOffer
import com.obvero.rpm.sendToBackend
import com.obvero.rpm.signInThroughLink
import com.obvero.rpm.R
import com.obvero.rpm.appDatabase
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.featureRow
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.shownDialog
import com.obvero.rpm.storePairedDevice
import com.obvero.rpm.backendToken
import com.obvero.rpm.eventually
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.shownTextView
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.connect_ble.GuideLineDialogFragment
import com.obvero.rpm.waitForView
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.ble.AndesfitBpm
import standin.ble.BleDeviceStandIn
import standin.ble.GlucoseMeter
import standin.ble.ThermoA

/** Devices: pairing over Bluetooth with the stand-in device, the device list and a device's settings. */
@RunWith(RobolectricTestRunner::class)
class DevicesTest {

    /**
     * JUnit applies this rule around each test; its backend property supplies the base URL that
     * the session and every HTTP check in this class use.
     */
    @get:Rule
    val app = AppWithBackend()

    /**
     * Only the glucose-meter test reads this rule, to count the messages that the pairing sync
     * delivered.
     */
    @get:Rule
    val broker = BrokerWithSubscriber()
    /**
     * A getter, so each use reads app.backend again when it is called instead of once when the
     * class is built.
     */
    private val backend get() = app.backend
    /**
     * Built anew on each access from the application's private shared preferences; only used to
     * compute the signed-in user's id for a device written straight into the database.
     */
    private val prefs get() = SharedPrefsApi(RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE))

    @Test
    fun pairsDevicesOfTwoTypesAndListsThem() {
        storeSignedInSession(backend.baseUrl())
        phoneRadiosOn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapDialogButton(R.id.button_positive) // Home: no device yet, "Add"
        // The thermometer is paired first from the no-device flow; the second pairing needs the
        // list's Add button, because Home's dialog is gone by then.
        pair(main, R.string.thermo_device_desc, "thermoA", BleDeviceStandIn(ThermoA()))
        tap(waitForView(main, R.id.btnAddDevice))
        pair(main, R.string.bpm_device_desc, "bpmB", BleDeviceStandIn(AndesfitBpm()))
        // rows counts only the attached children of the shown RecyclerView, so both paired devices
        // must fit on the screen for this count to be 2.
        assertEquals(2, rows(main).size)
        // Sorted because the test does not fix the order in which the backend returns devices.
        assertEquals(listOf("bpm", "thermo"), registeredTypes().sorted())
    }

    @Test
    fun addsABringYourOwnDevice() {
        storeSignedInSession(backend.baseUrl())
        phoneRadiosOn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val choices = openByodChooser(main)
        // getChildAt(0) is the first row the chooser laid out; the assertion makes sure that row
        // is visible before the click picks it.
        choices.performItemClick(choices.getChildAt(0).also { assertTrue(it.isShown) }, 0, 0)
        // button1 is the platform AlertDialog's positive button, which confirms the picked entry.
        tapDialogButton(android.R.id.button1)
        val name = waitForView<EditText>(main, R.id.inputDeviceName)
        // Emptying the name field makes the following save fail its check and show a dialog
        // instead of storing the device.
        name.setText("")
        tap(waitForView<View>(main, R.id.btnSave)) // a device needs a name
        // hasText searches the latest dialog's whole decor view for a view whose text equals the
        // message exactly.
        assertTrue(hasText(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.invalid_device_name)))
        // The warning is dismissed before a valid name is typed into the same field.
        tapDialogButton(R.id.button_positive)
        name.setText("Kitchen thermometer")
        tap(waitForView<View>(main, R.id.btnSave))
        // eventually yields null if the list never gets a row, and the elvis turns that into a
        // failure with a message.
        eventually { rows(main).takeIf { it.isNotEmpty() } } ?: throw AssertionError("not listed")
        assertEquals(listOf("manual"), registeredTypes())
    }

    /**
     * The screen turned while a dialog shows: the pairing guide comes back for its model; the bring-your-own-device
     * chooser, which keeps neither its list nor its callback, closes.
     */
    @Test
    fun dialogsOutliveTheScreenTurning() {
        storeSignedInSession(backend.baseUrl())
        phoneRadiosOn()
        // The controller is kept because after recreate its get() returns the new activity, while
        // the reference taken before it points to the destroyed one.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        tapDialogButton(R.id.button_positive)
        chooseModel(screen.get(), R.string.bpm_device_desc, "A&D UA-651 BLE")
        allowRequestedPermissions(screen.get())
        // Waits until the guide fragment exists before turning the screen, so the assertion below
        // checks restoration and not a late first show.
        eventually { screen.get().supportFragmentManager.findFragmentByTag(GuideLineDialogFragment.TAG) }
        screen.recreate()
        // The fragment is looked up again in the recreated activity, and its deviceModel must
        // match the model chosen before the turn.
        assertEquals("bpmf", (eventually { screen.get().supportFragmentManager.findFragmentByTag(GuideLineDialogFragment.TAG) } as GuideLineDialogFragment).deviceModel)

        // A separate activity, so that the guide dialog from the first half does not affect the
        // chooser check.
        val byod = Robolectric.buildActivity(MainActivity::class.java).setup()
        openByodChooser(byod.get())
        byod.recreate()
        ShadowLooper.idleMainLooper()
        // getShownDialogs also keeps dialogs from earlier in the test, so the check only counts
        // those still showing that carry a list view, which is how the chooser is recognised.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && (it as? android.app.AlertDialog)?.listView != null })
    }

    @Test
    fun connectsDexcomAndOpensItsApp() {
        storeSignedInSession(backend.baseUrl())
        phoneRadiosOn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapDialogButton(R.id.button_positive)
        tap(waitForView(main, R.id.btnAddDexcom))
        val page = waitForView<WebView>(main, R.id.wvContent)
        // The portal's sign-in page links the account at the backend, then redirects with the code.
        sendToBackend(backend.baseUrl(), "POST", "v1/connected-account", """{"service":"dexcom"}""")
        val redirect = "https://portal.example/oauth2/dexcom?code=4f2a9c"
        // Robolectric's shadow exposes the WebViewClient that the app set. Calling it with a
        // hand-built request imitates the page redirecting with the code without loading anything.
        // The request reports a main-frame GET redirect with no gesture and no headers.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The linked account appears as a row whose text starts with that prefix; textView waits,
        // and scrolls the lists, until the row shows.
        val listed = textView(main) { it.startsWith("GLUCOB") }
        assertEquals(listOf("cloud_glucose"), registeredTypes())
        tap(listed)
        // Tapping the row starts an activity; building FragmentFactoryActivity from that intent
        // shows the device's preview screen.
        val preview = Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(main)).setup().get()
        // No Dexcom app on this phone: the store opens at its page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dexcom.g6"))
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(store,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Details" } })
        tap(textView(preview) { it == preview.getString(R.string.open_dexcom) })
        // Compares only the Uri of the intent that was started, not its component.
        assertEquals(store.data, nextStartedActivity(preview)?.data)
    }

    @Test
    fun secondThermometerScannedDisablesTheFirstWhichIsActivatedAgainThenRemoved() {
        storeSignedInSession(backend.baseUrl())
        phoneRadiosOn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapDialogButton(R.id.button_positive)
        val first = BleDeviceStandIn(ThermoA())
        pair(main, R.string.thermo_device_desc, "thermoA", first)
        // A second one switched on, found by "Scan all", which lists every supported model nearby.
        val second = BleDeviceStandIn(ThermoA()).apply { advertise() }
        tap(waitForView(main, R.id.btnAddDevice))
        tap(waitForView(main, R.id.btnScanAll))
        tap(textView(main) { it == second.address })
        // Waits for exactly two rows: the first thermometer is still listed after the second one
        // was added.
        eventually { rows(main).size.takeIf { it == 2 } } ?: throw AssertionError("second thermometer not listed")

        // The row text ends with the last five characters of the address, i.e. its last two octets
        // and the colon between them, as in "FF:01".
        tap(textView(main) { it.endsWith(first.address.takeLast(5)) })
        val preview = Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(main)).setup().get()
        tap(textView(preview) { it == preview.getString(R.string.settings) })
        // Each screen here is a new FragmentFactoryActivity built from the intent the previous
        // screen started: list, then preview, then settings.
        val settings = Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(preview)).setup().get()
        val status = waitForView<TextView>(settings, R.id.tvDeviceStatus)
        // One active device a type: the thermometer paired last.
        assertEquals(settings.getString(R.string.disabled), eventually { status.text.toString().takeIf { it.isNotEmpty() } })
        tap(settings.findViewById<View>(R.id.lnlSetActive)!!)
        eventually { status.text.toString().takeIf { it == settings.getString(R.string.activated) } }
            ?: throw AssertionError("not activated: ${status.text}")
        val db = appDatabase()
        // Activating the first thermometer must flip the second one's stored status to "disabled"
        // in the local database, keeping one active device per type.
        assertEquals("disabled", eventually { db.healthDeviceDAO().getDeviceByIdAwaitAsync(second.address)?.status?.takeIf { it == "disabled" } })

        tap(settings.findViewById<View>(R.id.lnlRemoveDevice)!!)
        tapDialogButton(R.id.button_positive) // removing the active device asks first
        // Removal finishes the settings activity; the wait fails with a message if that never
        // happens.
        eventually { settings.isFinishing.takeIf { it } } ?: throw AssertionError("settings not closed")
        // The record stays in the database with status "removed" rather than being deleted, so the
        // query still finds it.
        assertEquals("removed", db.healthDeviceDAO().getDeviceByIdAwaitAsync(first.address)?.status)
    }

    @Test
    fun thermometerOutOfReachFailsTheConnectionTest() {
        storeSignedInSession(backend.baseUrl())
        phoneRadiosOn()
        // Paired before; now out of reach: it doesn't advertise.
        appDatabase().healthDeviceDAO().add(HealthDevice(0xC026DA00FF01L, "thermo", "thermoa", "C0:26:DA:00:FF:01", -60,
            name = "THERMOA", userId = UserAuth(prefs, LocalizedUnit(prefs)).userId())).blockingGet()
        val settings = listedDeviceSettings("FF:01")
        tap(waitForView(settings, R.id.lnlTestConnection))
        // shownDialog waits for a dialog with this message; the test passes once the failure is
        // reported.
        shownDialog(settings.getString(R.string.connection_to_device_failed))
    }

    @Test
    fun bloodPressureMonitorForceSyncOpensItsHistorySync() {
        storeSignedInSession(backend.baseUrl())
        phoneRadiosOn()
        storePairedDevice()
        // The device that storePairedDevice stores is the listed one whose name ends in 44:55.
        val settings = listedDeviceSettings("44:55")
        tap(textView(settings) { it == settings.getString(R.string.stale_data_synchronization) })
        // The forced sync asks for confirmation first; the positive button starts the history
        // sync.
        tapDialogButton(R.id.button_positive)
        val sync = nextStartedActivity(settings)!!
        // The sync screen is selected by the fragment_name extra, and is_force_sync defaults to
        // false, so true here must have been set by the app.
        assertEquals("SyncHistoryFragmentBp", sync.getStringExtra("fragment_name"))
        assertTrue(sync.getBooleanExtra("is_force_sync", false))
    }

    /** From Home, device management, the listed device whose name ends in [suffix], then its settings. */
    private fun listedDeviceSettings(suffix: String): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Reaches the device list from Home's feature row, not from the no-device dialog, because
        // a device already exists in these tests.
        tap(featureRow(main, R.string.title_device_management))
        tap(textView(main) { it.endsWith(suffix) })
        val preview = Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(main)).setup().get()
        tap(textView(preview) { it == preview.getString(R.string.settings) })
        return Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(preview)).setup().get()
    }

    /**
     * Right after pairing, a glucose meter that keeps readings, paired from Add, offers them; the user agrees, its
     * sync screen shows them and they reach the broker once.
     */
    @Test
    fun glucoseMeterSyncsItsReadingsOnPairing() {
        // Signs in through the link flow instead of storing a session, so the offer flow runs for
        // a freshly signed-in user.
        signInThroughLink()
        phoneRadiosOn()
        val meter = GlucoseMeter("meter+06543210")
        // Two stored readings: 104 mg/dL from 20 hours ago and 131 mg/dL from 3 hours ago. The
        // assertion below expects them oldest first.
        for ((mgdl, hours) in listOf(104 to 20, 131 to 3)) meter.store(mgdl, Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -hours) })
        // acceptPairing is called before advertising and again after the phone asks, so the device
        // accepts whichever way the pairing request reaches it.
        val device = BleDeviceStandIn(meter).apply { acceptPairing() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapDialogButton(R.id.button_positive)
        scanAndTap(main, R.string.physical_glucose, "Accu Chek® Guide Me", device)
        // Fails if the app never asks the meter to pair.
        eventually { device.isPairingRequested.takeIf { it } } ?: throw AssertionError("pairing never asked")
        device.acceptPairing()
        assertEquals(listOf(104, 131), glucoseReadingsTakenFromOffer(main, broker))
        assertEquals(listOf("physical_glucose"), registeredTypes())
        assertEquals(main.getString(R.string.operation_completed), closeAlert())
        // Two messages for the two readings, so neither reading was delivered twice.
        assertEquals(2, broker.messages.size)
    }

    /** Chooses [type] and [model] on the add-device screens, finds [device] in the scan and pairs it, back on the list. */
    private fun pair(main: Activity, type: Int, model: String, device: BleDeviceStandIn) {
        // The row count is taken before pairing, so the wait below only passes once a new row
        // appears, whatever was listed already.
        val rowsBefore = rows(main).size
        scanAndTap(main, type, model, device)
        eventually { rows(main).size.takeIf { it > rowsBefore } } ?: throw AssertionError("$model not listed after pairing")
    }

    /** Chooses [type] and [model] on the add-device screens and taps [device] in the scan. */
    private fun scanAndTap(main: Activity, type: Int, model: String, device: BleDeviceStandIn) {
        // The order matters: the model is chosen and permissions are granted before the device
        // starts advertising. The tap then finds it by the address text that the scan lists.
        chooseModel(main, type, model)
        allowRequestedPermissions(main)
        device.advertise()
        tap(textView(main) { it == device.address })
    }

    /** From Home with no device yet: "Add", a thermometer of one's own, and the chooser of more vital signs than the template's. */
    private fun openByodChooser(main: Activity): android.widget.ListView {
        tapDialogButton(R.id.button_positive)
        tap(waitForView(main, R.id.btnAddByod))
        tap(textView(main) { it == main.getString(R.string.thermo_device_desc) })
        tap(waitForView(main, R.id.btnAdd))
        // childCount > 0 means the chooser's list has laid out rows, which the callers then click
        // or count.
        return eventually { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.listView?.takeIf { it.childCount > 0 } }!!
    }

    /** Chooses [type] and [model] on the add-device screens. */
    private fun chooseModel(main: Activity, type: Int, model: String) {
        // Waits until either the wanted type or the "see more" entry shows, because the type may
        // be hidden under "see more".
        eventually { shownTextView(main) { it == main.getString(type) } ?: shownTextView(main) { it == main.getString(R.string.see_more) } }
        // If the type is already shown, nothing is tapped; otherwise "see more" is tapped to
        // reveal it.
        shownTextView(main) { it == main.getString(type) } ?: tap(textView(main) { it == main.getString(R.string.see_more) })
        tap(textView(main) { it == main.getString(type) })
        // The model is matched ignoring case, since the list may show it in another case than the
        // name passed in.
        tap(textView(main) { it.equals(model, ignoreCase = true) })
    }

    /** The phone's Bluetooth and location are on, as its user keeps them. */
    private fun phoneRadiosOn() {
        // getDefaultAdapter is deprecated; the suppression keeps the warning out of the build.
        @Suppress("DEPRECATION")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val location = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(location).setLocationEnabled(true)
        // Both the location switch and the GPS provider are turned on.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** The user allows the permissions the app asks for, if it asks. */
    private fun allowRequestedPermissions(activity: Activity) {
        // If scan permission is already granted, the app asks for nothing, so there is nothing to
        // allow.
        if (activity.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) return
        // Waits for either a permission request or the shown scan progress; if neither appears in
        // time, the helper just returns.
        val request = eventually { shadowOf(activity).lastRequestedPermission ?: findScanList(activity) } ?: return
        // The scan view came first, which means no permission was requested, so nothing is
        // granted.
        if (request !is org.robolectric.shadows.ShadowActivity.PermissionsRequest) return
        // The permissions are granted app-wide, and then the activity's callback is fed the same
        // request code with every permission granted, as the system dialog would report.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /**
     * Returns the scan progress view only while it is shown, else null; the type is Any? so it can
     * share the elvis with the permission request above.
     */
    private fun findScanList(activity: Activity): Any? = activity.findViewById<View>(R.id.pbScanning)?.takeIf { it.isShown }

    private fun rows(main: Activity): List<View> {
        // An empty list when the device list is missing or hidden, so callers can compare sizes
        // before the list first appears.
        val list = main.findViewById<RecyclerView>(R.id.rv_device_operation)?.takeIf { it.isShown } ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun tapDialogButton(id: Int) {
        // Only the latest dialog counts, and only while it is showing; a dismissed one leads to
        // the "no dialog shown" failure.
        tap(eventually { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) }
            ?: throw AssertionError("no dialog shown"))
    }

    /**
     * Each round the match fails, the shown lists scroll on before the next try. If it never
     * matches, the error lists every shown text.
     */
    private fun textView(activity: Activity, matches: (String) -> Boolean): View =
        eventually { shownTextView(activity, matches) ?: null.also { scrollLists(activity.window.decorView) } }
            ?: throw AssertionError("no such text among " + texts(activity.window.decorView))

    /** The user scrolls the shown lists on, to find a row below the screen's end. */
    private fun scrollLists(v: View) {
        // Stops at the first shown RecyclerView in each branch and scrolls it by half its height,
        // e.g. 400 px for an 800 px list; it does not look inside it.
        if (v is RecyclerView && v.isShown) v.scrollBy(0, v.height / 2)
        else if (v is ViewGroup) (0 until v.childCount).forEach { scrollLists(v.getChildAt(it)) }
    }

    /**
     * Collects the texts of shown TextViews only, depth first, for failure messages.
     */
    private fun texts(v: View): List<String> = when {
        v is TextView && v.isShown -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown text view whose text [matches], or the clickable view around it. */
    private fun hasText(root: View, text: String): Boolean = when (root) {
        is TextView -> root.text.toString() == text
        is ViewGroup -> (0 until root.childCount).any { hasText(root.getChildAt(it), text) }
        else -> false
    }

    /** The types of the devices registered at the backend for the demo patient. */
    private fun registeredTypes(): List<String> {
        // A GET with the backend token as bearer; the JSON array it returns has one object per
        // registered device.
        val connection = URL(backend.baseUrl() + "v1/patient/device").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + backendToken(backend.baseUrl()))
        val devices = JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonArray
        return devices.map { it.asJsonObject.get("type").asString }
    }
}
