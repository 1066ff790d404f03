/*
 * Checks both logging paths of push messaging. The main screen logs the result of its token fetch,
 * and a data message fed through Firebase's broadcast processor reaches
 * MyFirebaseMessagingService, which logs the sender and the data. The message is delivered by
 * finding the service start that the processor requests and replaying it into a built service.
 */
package com.obvero.rpm.services

import android.content.Intent
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.eventually
import com.obvero.rpm.landedFrom
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Push messages: the main screen logs the outcome of its token fetch, and a message Firebase delivers is logged. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @get:Rule
    val app = AppWithBackend()

    @Test
    fun tokenAndPushMessageAreLogged() {
        storeSignedInSession(app.backend.baseUrl())
        val main = landedFrom(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertEquals(MainActivity::class.java, main.javaClass)
        // No Firebase project answers here, so the fetch fails, and that is what is logged.
        assertNotNull(eventually {
            // Either outcome passes; only the absence of both lines fails.
            ShadowLog.getLogs().firstOrNull { it.msg.startsWith("fcm token is") || it.msg.startsWith("Fetching FCM registration token failed") }
        })

        // A high-priority data message, as Play services broadcast it and Firebase's receiver hands it on.
        val context = RuntimeEnvironment.getApplication()
        // process requests a service start instead of calling the service, so that start is looked
        // for next.
        FcmBroadcastProcessor(context).process(
            Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "000000000000").putExtra("google.message_id", "0:1765700000000001")
                .putExtra("reminder", "measure blood pressure")
        )
        val started = eventually {
            // Drains the started services, skipping others the app started, until the messaging
            // event; the sequence ends at the first null.
            generateSequence { shadowOf(context).nextStartedService }.firstOrNull { it.action == "com.google.firebase.MESSAGING_EVENT" }
        }!!
        Robolectric.buildService(MyFirebaseMessagingService::class.java, started).create().startCommand(0, 1)
        val logged = eventually {
            // Waits until exactly two lines are logged under the service's tag: the sender first,
            // then the data payload.
            ShadowLog.getLogsForTag(MyFirebaseMessagingService.TAG).map { it.msg }.takeIf { it.size == 2 }
        }
        assertEquals(listOf("From: 000000000000", "Message data payload: {reminder=measure blood pressure}"), logged)
    }
}
