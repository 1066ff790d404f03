package com.obvero.rpm

import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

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
