package com.obvero.rpm

import org.greenrobot.eventbus.EventBus

/**
 * Robolectric creates the App again for every test in one JVM, while Android creates it once per process:
 * the process-wide default EventBus that App.onCreate installs is cleared after each test.
 */
fun endAppProcess() {
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
}
