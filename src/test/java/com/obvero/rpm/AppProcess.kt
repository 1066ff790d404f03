package com.obvero.rpm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.PowerManager
import android.view.View
import android.content.Context
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.api.response.LoginResponse
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import java.net.HttpURLConnection
import java.net.URL
import standin.backend.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Android creates the manifest's content providers when the app's process starts; Robolectric creates them
 * only on demand, so each test that starts the app creates Firebase's, which starts the default Firebase app.
 * (The androidx.startup chain is left out: its FirebaseInitializer needs Crashlytics, which this host can't run.)
 */
fun startAppProcess() {
    val app = RuntimeEnvironment.getApplication()
    val providers = app.packageManager
        .getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers ?: emptyArray<ProviderInfo>()
    providers.filter { it.name == "com.google.firebase.provider.FirebaseInitProvider" }.sortedByDescending { it.initOrder }.forEach {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(it.name) as Class<android.content.ContentProvider>
        Robolectric.buildContentProvider(cls).create(it)
    }
}

/**
 * Robolectric creates the App again for every test in one JVM, while Android creates it once per process:
 * the process-wide default EventBus that App.onCreate installs, and the BLE module that BleManager keeps, are
 * cleared after each test.
 */
fun endAppProcess() {
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    BleManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
}

/**
 * What [poll] gives once it gives something, running the main looper meanwhile, as answers from background threads
 * arrive there; null when it has given nothing for twenty seconds (a sign-in's requests and the broker connection
 * took over five on a cold build).
 */
fun <T> eventually(poll: () -> T?): T? {
    for (i in 0 until 800) {
        ShadowLooper.idleMainLooper()
        poll()?.let { return it }
        Thread.sleep(25)
    }
    return null
}

/** The activity that [activity] starts next, waiting a little for routing that runs on background threads. */
fun nextStartedActivity(activity: Activity): Intent? = eventually { shadowOf(activity).nextStartedActivity }

/** Follows each activity the app starts from [first], as Android would, and returns the one it lands on. */
fun landedFrom(first: Activity): Activity {
    var activity = first
    while (true) {
        val next = nextStartedActivity(activity) ?: return activity
        val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        activity = Robolectric.buildActivity(cls, next).setup().get()
    }
}

/** What onboarding's permission pages leave behind: location and Bluetooth granted, battery optimisation off. */
fun grantOnboardingPermissions() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN)
    shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
}

/** The view [id] of [activity] once it shows, waiting a little for screens that answers from the backend open. */
fun <T : View> waitForView(activity: Activity, id: Int): T = eventually { activity.findViewById<T>(id) }
    ?: throw AssertionError("view ${activity.resources.getResourceEntryName(id)} never shown")

/** Taps [view] as a user does: only once it is shown and enabled; fails when it never is. */
fun tap(view: View) {
    eventually { view.takeIf { it.isShown && it.isEnabled } }
        ?: throw AssertionError("tapped ${view.resources.getResourceEntryName(view.id)}, which is not shown and enabled")
    view.performClick()
}

/** The token the stand-in at [baseUrl] gives the demo patient for [password], as the advanced login asks; null when refused. */
fun backendToken(baseUrl: String, password: String = "Demo#2026"): String? {
    val connection = URL(baseUrl + "v1/login").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write("""{"login":"demo.patient","password":"$password"}""".toByteArray()) }
    if (connection.responseCode != 200) return null
    val body = connection.inputStream.bufferedReader().readText()
    return Regex("\"token\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
}

/** What signing in leaves on the phone: onboarding done, the demo patient's session stored, consents signed. */
fun storeSignedInSession(baseUrl: String) {
    val prefs = SharedPrefsApi(RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    prefs.put("is_completed_onboarding", true)
    grantOnboardingPermissions()
    UserAuth(prefs, LocalizedUnit(prefs)).apply {
        storeLoginResult(LoginResponse().apply { token = backendToken(baseUrl) })
        setIsConsentSigned(true)
    }
}

/** A test's app process with the backend stand-in running and the app pointed at it; both end with the test. */
class AppWithBackend : ExternalResource() {
    val backend = BackendStandIn()

    override fun before() {
        startAppProcess()
        backend.start(0)
        System.setProperty("rpm.api.url", backend.baseUrl())
    }

    override fun after() {
        backend.stop()
        endAppProcess()
    }
}
