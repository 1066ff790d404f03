package com.obvero.rpm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.PowerManager
import org.greenrobot.eventbus.EventBus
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
 * the process-wide default EventBus that App.onCreate installs is cleared after each test.
 */
fun endAppProcess() {
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
}

/** The activity that [activity] starts next, waiting a little for routing that runs on background threads. */
fun nextStartedActivity(activity: Activity): Intent? {
    for (i in 0 until 200) {
        ShadowLooper.idleMainLooper()
        shadowOf(activity).nextStartedActivity?.let { return it }
        Thread.sleep(25)
    }
    return null
}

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
