/*
 * Verifies that the process start, which the AppWithBackend rule performs, runs each startup
 * initializer once and in a fixed order, and that their effects are in place.
 */
package com.obvero.rpm.initializer

import android.app.NotificationManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obvero.rpm.AppWithBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The process start runs androidx.startup's chain: each initializer logs its line, the channel exists, Crashlytics runs. */
@RunWith(RobolectricTestRunner::class)
class KumoInitializerTest {

    @get:Rule
    val app = AppWithBackend()

    @Test
    fun startRunsEveryInitializer() {
        // The list comparison is order-sensitive, so an initializer that is missing, runs twice or
        // moves in the dependency chain fails the test, and the app's own line must come last.
        val lines = ShadowLog.getLogsForTag(KumoInitializer.INITIALIZER_TAG).map { it.msg }
        assertEquals(
            listOf("Timber", "Firebase", "HyperFileLog", "RxJava2", "Notification", "Toasty")
                .map { "$it is initialized." } + "ObveRo app is initialized",
            lines
        )
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        assertNotNull(notifications!!.getNotificationChannel("DEFAULT_CHANNEL"))
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
    }
}
