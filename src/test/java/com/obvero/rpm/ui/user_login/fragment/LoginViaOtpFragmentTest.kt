package com.obvero.rpm.ui.user_login.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.AppWithBackend
import com.obvero.kforminput.KFormInputAutoComplete
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.waitForView
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Signing in on the login screen with phone number and date of birth, then the code the backend texts. */
@RunWith(RobolectricTestRunner::class)
class LoginViaOtpFragmentTest {

    @get:Rule
    val app = AppWithBackend()
    private val backend get() = app.backend

    @Before
    fun onboarded() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean("is_completed_onboarding", true).commit()
    }

    /** Enters the demo patient's phone number and date of birth, asks for a code and returns it once the code screen shows. */
    private fun requestCode(activity: LoginActivity): String {
        waitForView<EditText>(activity, R.id.edtPhone).setText("+12015550123")
        activity.findViewById<EditText>(R.id.edtDob)!!.setText("01311970")
        tap(activity.findViewById<View>(R.id.next)!!)
        waitForView<EditText>(activity, R.id.pvOPT)
        return Regex("\\d{6}").find(backend.lastMessageTo("+12015550123"))!!.value
    }

    @Test
    fun phoneAndTextedCodeSignInAndOpenMain() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = requestCode(activity)
        activity.findViewById<EditText>(R.id.pvOPT)!!.setText(code)
        val submit = activity.findViewById<View>(R.id.btnSubmitCode)!!
        ShadowLooper.idleMainLooper()
        assertTrue(submit.isEnabled)
        tap(submit)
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

    @Test
    fun sharedPhoneAsksNameThenClinicThenUserName() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitForView<EditText>(activity, R.id.edtPhone).setText("+12015550200")
        activity.findViewById<EditText>(R.id.edtDob)!!.setText("05051965")
        tap(activity.findViewById<View>(R.id.next)!!)
        waitForView<EditText>(activity, R.id.edtFirstName).setText("Sam")
        activity.findViewById<EditText>(R.id.edtLastName)!!.setText("Shared")
        tap(activity.findViewById<View>(R.id.next)!!)
        val clinics = waitForView<RecyclerView>(activity, R.id.healthCareRyc)
        ShadowLooper.idleMainLooper()
        tap(clinics.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.parentLayout)!!)
        tap(activity.findViewById<View>(R.id.next)!!)
        waitForView<KFormInputAutoComplete>(activity, R.id.kfiUserName).setText("sam.riverside")
        tap(activity.findViewById<View>(R.id.next)!!)
        waitForView<EditText>(activity, R.id.pvOPT).setText(Regex("\\d{6}").find(backend.lastMessageTo("+12015550200"))!!.value)
        tap(activity.findViewById<View>(R.id.btnSubmitCode)!!)
        assertEquals(MainActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
        val prefs = SharedPrefsApi(activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        assertEquals("650000000000000000000003", UserAuth(prefs, LocalizedUnit(prefs)).userId())
    }
}
