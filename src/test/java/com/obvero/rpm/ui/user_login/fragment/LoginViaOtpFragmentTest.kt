package com.obvero.rpm.ui.user_login.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.endAppProcess
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.startAppProcess
import com.obvero.rpm.waitForView
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.backend.BackendStandIn

/** Signing in on the login screen with phone number and date of birth, then the code the backend texts. */
@RunWith(RobolectricTestRunner::class)
class LoginViaOtpFragmentTest {

    private val backend = BackendStandIn()

    @Before
    fun start() {
        startAppProcess()
        backend.start(0)
        System.setProperty("rpm.api.url", backend.baseUrl())
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean("is_completed_onboarding", true).commit()
    }

    @After
    fun end() {
        backend.stop()
        endAppProcess()
    }

    /** Enters the demo patient's phone number and date of birth, asks for a code and returns it once the code screen shows. */
    private fun requestCode(activity: LoginActivity): String {
        waitForView<EditText>(activity, R.id.edtPhone).setText("+15550100123")
        activity.findViewById<EditText>(R.id.edtDob)!!.setText("01311970")
        activity.findViewById<View>(R.id.next)!!.performClick()
        waitForView<EditText>(activity, R.id.pvOPT)
        return Regex("\\d{6}").find(backend.lastMessageTo("+15550100123"))!!.value
    }

    @Test
    fun phoneAndTextedCodeSignInAndOpenMain() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = requestCode(activity)
        activity.findViewById<EditText>(R.id.pvOPT)!!.setText(code)
        val submit = activity.findViewById<View>(R.id.btnSubmitCode)!!
        ShadowLooper.idleMainLooper()
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertEquals(MainActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
    }

    /**
     * The texted link reaches the login screen with the code as the "otp" extra (RouteManager; on this host Play
     * services' Dynamic Links API is missing, so the test hands the extra on as RouteManager does).
     */
    @Test
    fun textedLinkSignsIn() {
        val code = requestCode(Robolectric.buildActivity(LoginActivity::class.java).setup().get())
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(app, LoginActivity::class.java).putExtra("otp", code)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, link).setup().get()
        assertEquals(MainActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
    }
}
