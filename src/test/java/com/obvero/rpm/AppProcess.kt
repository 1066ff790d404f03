/*
 * Lets a Robolectric test run the app as one Android process would. startAppProcess and
 * endAppProcess bracket each test: the first creates the manifest's providers, and the second
 * clears the JVM-wide singletons that the process left behind. AppWithBackend runs them around
 * BackendStandIn and TimeServerStandIn. In between, every wait goes through eventually, which
 * polls while draining the main looper; landedFrom, waitForView, tap, featureRow, shownDialog and
 * closeAlert are all built on it. The session and device helpers write the same preferences file
 * and Room database that the app reads, while BrokerWithSubscriber runs mosquitto and gathers what
 * the app publishes.
 */
package com.obvero.rpm

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.Context
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestDriver
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.worker.DmpPollingWorker
import com.obvero.rpm.devices.device_api.band.e80.RxE80Client
import com.obvero.rpm.data.api.response.LoginResponse
import com.obvero.rpm.data.local.db.AppDatabase
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import standin.backend.BackendStandIn
import standin.ble.BleDeviceStandIn
import standin.time.TimeServerStandIn
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import timber.log.Timber

/**
 * Android creates the manifest's content providers, highest initOrder first, when the app's process starts;
 * Robolectric creates them only on demand, so each test that starts the app creates them all: Firebase's starts the
 * default Firebase app with Crashlytics, androidx.startup's runs KumoInitializer and the initializers it depends on.
 * Android's runtime gives every process a default uncaught-exception handler, to which Crashlytics hands a crash on
 * (it ends the JVM when there is none): here it reports the crash as the JVM does.
 */
fun startAppProcess() {
    // This is installed before any provider runs, so a crash while Firebase or the initializers
    // start already has a handler to reach. endAppProcess sets it back to null.
    Thread.setDefaultUncaughtExceptionHandler { thread, e ->
        System.err.print("Exception in thread \"${thread.name}\" ")
        // The thread name is printed first, followed by the stack trace on System.err, so the
        // output reads like the JVM's own report.
        e.printStackTrace()
    }
    val app = RuntimeEnvironment.getApplication()
    // GET_META_DATA is asked for alongside GET_PROVIDERS, so each ProviderInfo carries the
    // meta-data declared under it. A manifest with no providers gives null, which becomes an empty
    // array, and then nothing is created.
    val providers = app.packageManager
        .getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
        ?: emptyArray<ProviderInfo>()
    // Providers are created from the highest initOrder down, the order Android uses at process
    // start.
    providers.sortedByDescending { it.initOrder }.forEach {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(it.name) as Class<android.content.ContentProvider>
        // create(it) hands the provider its manifest ProviderInfo, so its authority and meta-data
        // are the declared ones.
        Robolectric.buildContentProvider(cls).create(it)
    }
}

/**
 * Robolectric creates the App again for every test in one JVM, while Android creates it once per process: what
 * the process held ends with the test (the default EventBus that App.onCreate installs, the started initializers and
 * their Timber trees, the Firebase apps and Crashlytics' crash handler, WorkManager, the BLE module that BleManager keeps, the E80 band client,
 * RxJava's scheduler threads, which a test's unfinished work would otherwise keep busy for the next, and the app's
 * broker client, which would otherwise go on reconnecting to the test's stopped broker and, as paho's reconnect delay
 * is one static of the JVM that doubles on each failed try up to two minutes, delay every later test's reconnection).
 */
fun endAppProcess() {
    (RuntimeEnvironment.getApplication() as? App)?.let { app ->
        val connection = com.obvero.rpm.network.MqttService::class.java.getDeclaredField("mqttConnection")
            .apply { isAccessible = true }.get(app.mqttService)
        (connection?.let { com.obvero.rpm.network.MqttConnectionImpl::class.java.getDeclaredField("mqttClient")
            .apply { isAccessible = true }.get(it) } as? MqttAsyncClient)?.run {
            // Zero quiesce and disconnect timeouts mean no wait on the broker. runCatching lets
            // the teardown below go on when the client is already disconnected or the broker
            // already stopped.
            runCatching { disconnectForcibly(0, 0, false) }
            // close(true) forces the close even while work is still pending on the client.
            runCatching { close(true) }
        }
    }
    // Sets paho's static reconnect delay back to 1000 ms, because the failed tries of this test's
    // client doubled it for every client in the JVM.
    MqttAsyncClient::class.java.getDeclaredField("reconnectDelay").apply { isAccessible = true }.setInt(null, 1000)
    // Clears the default bus so the next App.onCreate can install its own. EventBus refuses to
    // install a default while one exists.
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    // Dropping AppInitializer's singleton forgets which initializers ran, so the next test's
    // provider runs them again.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // Removes the trees that the initializers planted. Otherwise each test would add another, and
    // every log line would print once per earlier test.
    Timber.uprootAll()
    // Forgets the Firebase apps, so the next provider creates the default app anew instead of
    // finding this test's.
    FirebaseApp.clearInstancesForTest()
    // Clears WorkManager's static default, and setDelegate(null) drops any delegate that
    // getInstance would hand out first, such as the one useTestWorkManager installs.
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl.setDelegate(null)
    // Unsets the handler from startAppProcess together with whatever Crashlytics chained onto it,
    // so no test's crash reporter outlives the test.
    Thread.setDefaultUncaughtExceptionHandler(null)
    // BleManager's mInstance and RxE80Client's instance are nulled, so the next test gets new ones
    // instead of this test's.
    BleManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    RxE80Client::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    // shutdown stops the pooled threads along with any work the test left queued. start makes the
    // schedulers usable again for the next test.
    Schedulers.shutdown()
    Schedulers.start()
}

/**
 * What [poll] gives once it gives something, running the main looper meanwhile, as answers from background threads
 * arrive there; null when it has given nothing for twenty seconds (a sign-in's requests and the broker connection
 * took over five on a cold build).
 */
fun <T> eventually(poll: () -> T?): T? {
    // 800 tries with a 25 ms sleep each make twenty seconds. Time spent idling and polling comes
    // on top, so a wait can run somewhat longer.
    for (i in 0 until 800) {
        // Queued main-looper messages run before each poll, so results posted from background
        // threads are delivered before poll looks.
        ShadowLooper.idleMainLooper()
        // The first try comes before any sleep, so an answer that is already there costs no delay.
        // Any non-null value ends the wait.
        poll()?.let { return it }
        Thread.sleep(25)
    }
    return null
}

/** The activity that [activity] starts next, waiting a little for routing that runs on background threads. */
fun nextStartedActivity(activity: Activity): Intent? = eventually { shadowOf(activity).nextStartedActivity }

/**
 * Follows each activity the app starts from [first], as Android would, and returns the one it lands on; the system's
 * permission screens that it opened on the way are left out ([allowRequestedPermissions] answers them).
 */
fun landedFrom(first: Activity): Activity {
    var activity = first
    // Each pass takes the next intent the current activity started and builds its target through
    // setup (create, start, resume), as Android would.
    while (true) {
        // The loop ends only when nothing more is started within eventually's wait, so landing
        // always costs one full twenty-second wait on the last activity.
        val next = nextStartedActivity(activity) ?: return activity
        // An intent without a component, such as the system's permission screen, is skipped.
        // continue then asks the same activity for its following intent.
        val cls = Class.forName((next.component ?: continue).className).asSubclass(Activity::class.java)
        activity = Robolectric.buildActivity(cls, next).setup().get()
    }
}

/** What onboarding's permission pages leave behind: location and Bluetooth granted, battery optimisation off. */
fun grantOnboardingPermissions() {
    val app = RuntimeEnvironment.getApplication()
    // Only fine location and BLUETOOTH_ADMIN are granted here. devicePreview adds BLUETOOTH_SCAN
    // and BLUETOOTH_CONNECT for its scan.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN)
    // Marks this package as exempt in the shadow PowerManager, so the app's battery-optimisation
    // check answers true.
    shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
}

/** The view [id] of [activity] once it shows, waiting a little for screens that answers from the backend open. */
fun <T : View> waitForView(activity: Activity, id: Int): T = eventually { activity.findViewById<T>(id) }
    ?: throw AssertionError("view ${activity.resources.getResourceEntryName(id)} never shown")

/** Taps [view] as a user does: only once it is shown and enabled; fails when it never is. */
fun tap(view: View) {
    // The wait is needed because performClick fires the click listener even on a hidden or
    // disabled view, where a user's tap could not land.
    eventually { view.takeIf { it.isShown && it.isEnabled } }
        ?: throw AssertionError("tapped ${view.resources.getResourceEntryName(view.id)}, which is not shown and enabled")
    view.performClick()
}

/** The token the stand-in at [baseUrl] gives [login] (the demo patient) for [password], as the advanced login asks; null when refused. */
fun backendToken(baseUrl: String, password: String = "Demo#2026", login: String = "demo.patient"): String? {
    // baseUrl must end with a slash, since v1/login is appended to it directly.
    val connection = URL(baseUrl + "v1/login").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write("""{"login":"$login","password":"$password"}""".toByteArray()) }
    // Any status other than 200 counts as refused and gives null without reading the body.
    if (connection.responseCode != 200) return null
    val body = connection.inputStream.bufferedReader().readText()
    // The first "token" string value is taken by pattern rather than by parsing the JSON. A 200
    // body without one throws on the !!.
    return Regex("\"token\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
}

/** Sends [json] to [path] of the backend stand-in at [baseUrl] with [method], as the demo patient; fails unless it is taken. */
fun sendToBackend(baseUrl: String, method: String, path: String, json: String) {
    val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
    connection.requestMethod = method
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    // A separate login request fetches a fresh token on every call. If it is refused, the header
    // reads "Bearer null".
    connection.setRequestProperty("Authorization", "Bearer " + backendToken(baseUrl))
    connection.outputStream.use { it.write(json.toByteArray()) }
    // Only a 200 is taken. Any other status fails with the method, path and code.
    if (connection.responseCode != 200) throw AssertionError("$method $path: ${connection.responseCode}")
}

/** What signing in leaves on the phone: onboarding done, the demo patient's session stored, consents signed. */
fun storeSignedInSession(baseUrl: String) {
    // This is the same preferences file, PREFS_NAME in private mode, that the app reads, so what
    // is put here is what the app finds when it starts.
    val prefs = SharedPrefsApi(RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    prefs.put("is_completed_onboarding", true)
    grantOnboardingPermissions()
    // The token comes from a real login against baseUrl, so the app's later requests carry one
    // that the backend accepts.
    UserAuth(prefs, LocalizedUnit(prefs)).apply {
        storeLoginResult(LoginResponse().apply { token = backendToken(baseUrl) })
        setIsConsentSigned(true)
    }
}

/** The app's Room database, opened as the app opens it. */
fun appDatabase(): AppDatabase = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "idlogiq_rpm")
    .allowMainThreadQueries().build()

/** What pairing a device leaves behind: a device ([model], a blood pressure monitor unless named) of the signed-in patient in the app's database. */
fun storePairedDevice(model: String = "bpma", type: String = "bp", address: String = "00:11:22:33:44:55", deviceName: String? = null) {
    val prefs = SharedPrefsApi(RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    // Opens its own handle on the app's database file and closes it after the insert. blockingGet
    // makes the insert finish before close.
    appDatabase().apply {
        // userId is read from the stored session, so storeSignedInSession must run first for the
        // device to belong to the signed-in patient.
        healthDeviceDAO().add(HealthDevice(1122334455L, type, model, address, -60, name = model.uppercase(),
            userId = UserAuth(prefs, LocalizedUnit(prefs)).userId(), deviceName = deviceName)).blockingGet()
        close()
    }
}

/** The row of a feature list (Home, Shortcuts) that shows [name], scrolled to as a user scrolls to it. */
fun featureRow(activity: Activity, name: Int): View {
    val list = waitForView<RecyclerView>(activity, R.id.rv_list_feature)
    val text = activity.getString(name)
    // Waits until the adapter has rows. If it never does, count is 0, the loop is skipped, and the
    // assertion below fails.
    val count = eventually { list.adapter?.itemCount?.takeIf { it > 0 } } ?: 0
    for (i in 0 until count) {
        // RecyclerView binds only the rows it lays out, so each position is scrolled to before its
        // holder is looked up. A position whose holder never appears is skipped.
        list.scrollToPosition(i)
        val row = eventually { list.findViewHolderForAdapterPosition(i)?.itemView } ?: continue
        // Matches the description text exactly and returns the row's ctr_wrapper, the view that
        // tap is then given.
        if (row.findViewById<TextView>(R.id.tv_description_feature)?.text == text) return row.findViewById<View>(R.id.ctr_wrapper)!!
    }
    throw AssertionError("no feature $text")
}

/** True once the main screen shows destination [id] of its navigation graph, or a destination of the nested graph [id]. */
fun shows(activity: Activity, id: Int): Boolean = eventually {
    // Walks from the current destination up through its parent graphs, so a nested graph's id
    // matches any destination inside it. takeIf turns false into null to keep eventually waiting,
    // and after twenty seconds the elvis gives false.
    generateSequence(activity.findNavController(R.id.nav_host_fragment).currentDestination) { it.parent }
        .any { it.id == id }.takeIf { it }
} ?: false

/** The app's dialog that shows [message], once it shows; fails when it never does. */
fun shownDialog(message: String): Dialog = eventually {
    // Searches every dialog Robolectric saw shown and keeps the first one still showing whose
    // textView_message reads message exactly.
    ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<TextView>(R.id.textView_message)?.text == message }
} ?: throw AssertionError("no dialog says: $message")

/** Points the app's clock check at [server], a time server stand-in on this machine. */
fun useTimeServer(server: TimeServerStandIn) {
    // These are JVM-wide system properties, so they stay for later tests in the same JVM until
    // overwritten, as AppWithBackend.before does.
    System.setProperty("rpm.ntp.host", "127.0.0.1")
    System.setProperty("rpm.ntp.port", "${server.port}")
}

/**
 * Answers the app's pending permission request as a user who taps Allow (Deny, unless [allow]): granted, and the
 * answer handed back as the system's permission screen hands it, through the activity's result dispatch, which also
 * ends the pending request (an activity refuses a second request while one is pending).
 */
fun allowRequestedPermissions(activity: Activity, allow: Boolean = true) {
    val app = activity.application
    // Only a request that still has an ungranted permission is taken, so an answered request,
    // which remains the last one, is not answered twice.
    val request = eventually {
        shadowOf(activity).lastRequestedPermission
            ?.takeIf { r -> r.requestedPermissions.any { app.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED } }
    } ?: throw AssertionError("no permission asked for")
    // Granting comes before the dispatch, so the activity's callback already sees the permissions
    // when it checks them. On Deny, nothing is granted and every result is PERMISSION_DENIED.
    if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions)
    // dispatchRequestPermissionsResult is private in Activity, so it is called by reflection with
    // the request code and an intent carrying names and results under the system screen's extras.
    ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "dispatchRequestPermissionsResult",
        ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode),
        ClassParameter.from(Intent::class.java, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })))
}

/**
 * A test's app process with the backend stand-in and a time server stand-in (same clock as this machine)
 * running and the app pointed at them; all end with the test.
 */
class AppWithBackend : ExternalResource() {
    /**
     * Public, so tests can reach BackendStandIn, for example its baseUrl.
     */
    val backend = BackendStandIn()
    private val timeServer = TimeServerStandIn(0)

    override fun before() {
        startAppProcess()
        backend.start(0)
        // rpm.api.url is set only after start, because baseUrl is read from the running backend.
        System.setProperty("rpm.api.url", backend.baseUrl())
        timeServer.start(0)
        useTimeServer(timeServer)
    }

    /**
     * ExternalResource runs after even when the test fails, so the servers and the JVM-wide
     * singletons are always released for the next test.
     */
    override fun after() {
        backend.stop()
        timeServer.stop()
        endAppProcess()
    }
}

/** A mosquitto broker on a free port, which the backend stand-in names to the app, and a subscriber on its patient logs. */
class BrokerWithSubscriber : ExternalResource() {
    /**
     * A ServerSocket on port 0 is given a free port, and it is closed at once so mosquitto can
     * bind that port.
     */
    val port = ServerSocket(0).use { it.localPort }
    private lateinit var broker: Process
    private lateinit var subscriber: MqttClient
    /** The messages that reached the subscriber, oldest first. */
    val messages = CopyOnWriteArrayList<JsonObject>()

    override fun before() {
        // Set before the broker starts, so BackendStandIn names this port to the app.
        System.setProperty("backend.mqtt.port", "$port")
        // The mosquitto executable must be on the PATH. Its stderr is merged into stdout.
        broker = ProcessBuilder("mosquitto", "-p", "$port").redirectErrorStream(true).start()
        // Waits until a TCP connect succeeds, meaning the broker listens. If it never does,
        // connect below fails.
        eventually { runCatching { Socket("127.0.0.1", port).close() }.getOrNull() }
        // Each payload on vital_sign is parsed as a JSON object and appended to messages in
        // arrival order.
        subscriber = MqttClient("tcp://127.0.0.1:$port", "test-subscriber", MemoryPersistence()).apply {
            connect()
            subscribe("vital_sign") { _, message -> messages.add(JsonParser.parseString(String(message.payload)).asJsonObject) }
        }
    }

    override fun after() {
        // runCatching keeps a failed disconnect, for example from a broker already gone, from
        // skipping destroy.
        runCatching { subscriber.disconnect() }
        broker.destroy()
    }

    /** The patient log ("data" of a message on the broker) that [matches], once it arrives. */
    fun publishedLog(matches: (JsonObject) -> Boolean): JsonObject =
        eventually { messages.map { it.getAsJsonObject("data") }.firstOrNull(matches) }
            ?: throw AssertionError("no such patient log among $messages")
}

/** What [json] holds at [path], dotted JSON names. */
fun jsonAt(json: JsonElement, path: String): JsonElement? =
    path.split('.').fold(json as JsonElement?) { e, name -> e?.takeIf { it.isJsonObject }?.asJsonObject?.get(name) }

/** Signs the demo patient in as the app's sign-in link does; the sign-in connects the app to the broker that the backend names. */
fun signInThroughLink(): App {
    val app = RuntimeEnvironment.getApplication() as App
    // Credentials go in as the user_name and usr_pwd extras, as the sign-in link hands them to
    // LoginActivity.
    Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)
        .putExtra("user_name", "demo.patient").putExtra("usr_pwd", "Demo#2026")).setup()
    // Both the broker connection and UserAuth's login flag must hold. A stored session without the
    // connection still fails after twenty seconds.
    eventually { (app.mqttService.isConnected() && UserAuth(app.sharedPrefs, LocalizedUnit(app.sharedPrefs)).isUserLogin).takeIf { it } }
        ?: throw AssertionError("not signed in")
    return app
}

/** The app started signed in with [device] paired as [model] of [type], and advertising: Device list, then the device's preview. */
fun devicePreview(device: BleDeviceStandIn, model: String, type: String): Activity {
    val context = RuntimeEnvironment.getApplication()
    // Reads the backend URL that AppWithBackend sets, so this needs that rule. Without it, the !!
    // fails.
    storeSignedInSession(System.getProperty("rpm.api.url")!!)
    // Scan and connect permissions are added on top of onboarding's, so the app may scan for the
    // device and connect to it.
    shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    @Suppress("DEPRECATION")
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    // The device advertises before the app starts, so it is there when the app scans.
    device.advertise()
    // The stored row carries the advertising device's address and its model name as deviceName.
    storePairedDevice(model, type, device.address, device.model.name)
    val main = landedFrom(Robolectric.buildActivity(com.obvero.rpm.ui.splash.SplashActivity::class.java).setup().get())
    // Opens device management from the main screen's feature list.
    tap(featureRow(main, R.string.title_device_management))
    // Taps the header of the first device row once it is bound.
    tap(eventually {
        main.findViewById<RecyclerView>(R.id.rv_device_operation)?.findViewHolderForAdapterPosition(0)
            ?.itemView?.findViewById<View>(R.id.ctrDeviceOperatorHeader)
    } ?: throw AssertionError("$model not listed"))
    // The preview is whatever activity the tap started, built through setup as landedFrom builds
    // them.
    return Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(main)).setup().get()
}

/** Taps the entry of [activity] that reads [text] (a method tile, a settings row): the screen that it opens. */
fun openTile(activity: Activity, text: Int): Activity {
    val label = activity.getString(text)
    // The label must match the whole text exactly. tap then gets the clickable view that
    // shownTextView climbed to.
    tap(eventually { shownTextView(activity) { it == label } } ?: throw AssertionError("$label never shown"))
    return Robolectric.buildActivity(FragmentFactoryActivity::class.java, nextStartedActivity(activity)).setup().get()
}

/** The shown text view of [activity] whose text [matches], or the clickable view around it; null while none shows. */
fun shownTextView(activity: Activity, matches: (String) -> Boolean): View? {
    // Searches depth-first from the decor view with children in order, so the first shown match in
    // layout order wins.
    fun find(v: View): View? = when {
        v is TextView && v.isShown && matches(v.text.toString()) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    var view = find(activity.window.decorView) ?: return null
    // Climbs to the nearest clickable ancestor. If none is clickable, it stops at the decor view,
    // whose parent is not a View.
    while (!view.isClickable && view.parent is View) view = view.parent as View
    return view
}

/** The message of the alert the app shows (not its loading dialog), once it shows; the user then closes it with its button. */
fun closeAlert(): String {
    // Only the latest dialog counts, and having textView_message is what tells the alert apart
    // from the loading dialog.
    val dialog = eventually { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.textView_message) != null } }
        ?: throw AssertionError("no alert shown")
    val message = dialog.findViewById<TextView>(R.id.textView_message)!!.text.toString()
    // The alert is closed through button_positive via tap, which first waits for the button to be
    // shown and enabled.
    tap(dialog.findViewById<View>(R.id.button_positive)!!)
    return message
}

/**
 * The user takes the old-readings offer of a glucose meter's sync, shown over [activity]: the mg/dL of its two readings,
 * sorted, once the sync screen lists them and they reach [broker].
 */
fun glucoseReadingsTakenFromOffer(activity: Activity, broker: BrokerWithSubscriber): List<Int> {
    // old_data_detected is a format string, so only its text before the first % is compared. The
    // rest is filled in at run time.
    if (!closeAlert().startsWith(activity.getString(R.string.old_data_detected).substringBefore("%"))) throw AssertionError("old readings not offered")
    val list = waitForView<RecyclerView>(activity, R.id.rcvRecord)
    // Reads the tvValue texts of the rows laid out as children, which are the bound rows rather
    // than all of the adapter's items.
    fun rows() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvValue)?.text?.toString() }
    eventually { rows().takeIf { it.size == 2 } } ?: throw AssertionError("readings shown: ${rows()}")
    val logs = broker.messages
    // Exactly two messages in total must reach the broker, so any earlier message in the same test
    // keeps this from matching.
    eventually { logs.takeIf { it.size == 2 } } ?: throw AssertionError("logs at the broker: $logs")
    // Reads each value at data.blood_glucose.blood_glucose.value and sorts ascending, so arrival
    // order does not matter: 140 then 95 give [95, 140].
    return logs.map { jsonAt(it, "data.blood_glucose.blood_glucose.value")!!.asInt }.sorted()
}

/** The app started as Android starts it, with the demo patient's session stored: the activity it lands on. */
fun startSignedIn(baseUrl: String): Activity {
    storeSignedInSession(baseUrl)
    return landedFrom(Robolectric.buildActivity(com.obvero.rpm.ui.splash.SplashActivity::class.java).setup().get())
}

/**
 * Robolectric's process isn't the app's main one to WorkManager, which then runs nothing: a test WorkManager with
 * the app's worker factory runs what the app enqueues from now on, at once when its delay and constraints are met.
 */
fun useTestWorkManager(): TestDriver {
    val app = RuntimeEnvironment.getApplication() as App
    // SynchronousExecutor runs work on the calling thread, so a worker runs inside the call that
    // makes it runnable, such as setAllConstraintsMet.
    WorkManagerTestInitHelper.initializeTestWorkManager(app,
        Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())
    // The driver exists once a test WorkManager is initialized, as it is just above.
    return WorkManagerTestInitHelper.getTestDriver(app)!!
}

/** The network that the DMP polling schedule waits for is up, as on a phone online: its run goes at once. */
fun dmpPollingOnline(driver: TestDriver) {
    // Waits until the app has enqueued the unique work named DmpPollingWorker.TAG and takes its
    // first WorkInfo. The !! fails if it never appears.
    val work = eventually { WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(DmpPollingWorker.TAG).get().firstOrNull() }!!
    // With every constraint met, the work runs at once on the synchronous executor.
    driver.setAllConstraintsMet(work.id)
}

/** The stand-in device [model] that keeps what the app writes to it. */
class Recording(private val model: BleDeviceStandIn.Model) : BleDeviceStandIn.Model by model {
    val written = CopyOnWriteArrayList<ByteArray>()
    /**
     * Delegates to the wrapped model and records the value after it answers. Every other member
     * goes straight to model.
     */
    override fun answer(characteristic: java.util.UUID, value: ByteArray) = model.answer(characteristic, value).also { written += value }
}
