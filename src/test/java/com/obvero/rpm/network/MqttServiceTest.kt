/*
 * Runs a real mosquitto broker on a free port, points the backend at it and the app at the backend
 * through system properties, signs in through LoginActivity, and checks that a published log
 * arrives on the vital_sign topic. The finally block stops the backend, the broker and the app
 * process whatever the outcome.
 */
package com.obvero.rpm.network

import android.content.Context
import android.content.Intent
import com.obvero.rpm.App
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.endAppProcess
import com.obvero.rpm.eventually
import com.obvero.rpm.startAppProcess
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.user_login.LoginActivity
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** Vital upload: after sign-in the app connects to the broker the backend names and publishes a patient log. */
@RunWith(RobolectricTestRunner::class)
class MqttServiceTest {

    @Test
    fun signedInPatientLogReachesTheBroker() {
        startAppProcess()
        // Port 0 lets the OS pick a free port, and the socket is closed at once so the broker can
        // bind to it.
        val port = ServerSocket(0).use { it.localPort }
        val broker = ProcessBuilder("mosquitto", "-p", "$port").redirectErrorStream(true).start()
        val backend = BackendStandIn()
        try {
            // This is set before the backend starts, so the broker address it gives the app
            // carries this port.
            System.setProperty("backend.mqtt.port", "$port")
            backend.start(0)
            System.setProperty("rpm.api.url", backend.baseUrl())
            val received = LinkedBlockingQueue<String>()
            val subscriber = MqttClient("tcp://127.0.0.1:$port", "test-subscriber", MemoryPersistence())
            // The broker process needs time before it listens, so the subscriber tries up to 50
            // times 100 ms apart, about five seconds in all.
            for (i in 0 until 50) {
                if (runCatching { subscriber.connect() }.isSuccess) break
                Thread.sleep(100)
            }
            subscriber.subscribe("vital_sign") { _, message -> received.add(String(message.payload)) }

            val app = RuntimeEnvironment.getApplication() as App
            val intent = Intent(app, LoginActivity::class.java)
                .putExtra("user_name", "demo.patient").putExtra("usr_pwd", "Demo#2026")
            Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
            val prefs = SharedPrefsApi(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
            val userAuth = UserAuth(prefs, LocalizedUnit(prefs))
            // Publishing waits for both the broker connection and the stored session, because the
            // log built next is checked for the user's id.
            eventually { (app.mqttService.isConnected() && userAuth.isUserLogin).takeIf { it } }

            val log = LoggingService.generateBasic(null, userAuth)!!
            assertTrue(app.mqttService.publishMeasureLog(log).blockingGet())
            // Waits up to ten seconds; on a timeout poll returns null, and message!! then throws.
            val message = received.poll(10, TimeUnit.SECONDS)
            assertTrue(message, message!!.contains(userAuth.userId()!!))
            subscriber.disconnect()
        } finally {
            backend.stop()
            broker.destroy()
            endAppProcess()
        }
    }
}
