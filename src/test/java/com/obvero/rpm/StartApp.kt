/*
 * Brings up the whole environment in one run. The app process starts first, then mosquitto on a
 * free port, BackendStandIn, TimeServerStandIn and SocketServerStandIn, and each is named to the
 * app through a system property. start.state decides what is seeded before launch: nothing,
 * onboarding done with its permissions, or a full signed-in session. It then follows the
 * launcher's activities to where they land, prints the visible texts, writes a PNG of the screen
 * under target, and stops every server before clearing the process.
 */
package com.obvero.rpm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.ui.splash.SplashActivity
import java.io.File
import java.io.FileOutputStream
import java.net.ServerSocket
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.backend.BackendStandIn
import standin.socket.SocketServerStandIn
import standin.time.TimeServerStandIn

/**
 * Starts the backend stand-in, a time server stand-in and a mosquitto broker, then the app as Android does (the Application, then the manifest's launcher activity, then each activity
 * it starts) against the backend stand-in, and reports where it lands. Run by the README's start command:
 * `mvn test -Dtest=StartApp -Dstart.state=fresh|onboarded|signed-in`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        startAppProcess()
        // Port 0 gives a free port. The socket is closed so mosquitto can bind it.
        val brokerPort = ServerSocket(0).use { it.localPort }
        val broker = ProcessBuilder("mosquitto", "-p", "$brokerPort").redirectErrorStream(true).start()
        // Set before BackendStandIn is made, since it names this broker port to the app.
        System.setProperty("backend.mqtt.port", "$brokerPort")
        val backend = BackendStandIn().apply { start(0) }
        System.setProperty("rpm.api.url", backend.baseUrl())
        val timeServer = TimeServerStandIn(0).apply { start(0) }
        useTimeServer(timeServer)
        val socketPort = ServerSocket(0).use { it.localPort }
        // Retries the constructor until it succeeds, giving mosquitto time to accept connections.
        // The !! ends the run if it never does.
        val estimates = eventually { runCatching { SocketServerStandIn(socketPort, "tcp://127.0.0.1:$brokerPort") }.getOrNull() }!!
        System.setProperty("rpm.socket.url", "http://127.0.0.1:$socketPort")
        // Any value other than onboarded or signed-in, the default fresh included, leaves the
        // preferences as they are.
        val state = System.getProperty("start.state", "fresh")
        val app = RuntimeEnvironment.getApplication()
        val prefs = SharedPrefsApi(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        if (state == "onboarded") {
            prefs.put("is_completed_onboarding", true)
            grantOnboardingPermissions()
        }
        // signed-in also marks onboarding done and grants its permissions, through
        // storeSignedInSession.
        if (state == "signed-in") storeSignedInSession(backend.baseUrl())

        val activity = landedFrom(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        // Drains the main looper once more, so the landed screen has handled its posted work
        // before it is read.
        ShadowLooper.idleMainLooper()

        val root = activity.window.decorView
        println("Landed on: ${activity.javaClass.name}")
        println("Texts: " + texts(root).joinToString(" | "))
        val shot = File("target/start-screenshot.png")
        // coerceAtLeast(1) keeps createBitmap from a zero size when the decor view was never laid
        // out. NATIVE graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(shot).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${shot.absolutePath}")
        backend.stop()
        timeServer.stop()
        estimates.stop()
        broker.destroy()
        endAppProcess()
    }

    private fun texts(view: View): List<String> = when {
        // An invisible or gone view hides its whole subtree, so none of its texts are listed.
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are dropped. Non-text leaf views give nothing.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
