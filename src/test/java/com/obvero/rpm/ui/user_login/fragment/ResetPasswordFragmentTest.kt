package com.obvero.rpm.ui.user_login.fragment

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.backendToken
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.eventually
import com.obvero.rpm.tap
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Setting a password by OTP from the login screen, and changing it by OTP from Profile. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordFragmentTest {

    @get:Rule
    val app = AppWithBackend()
    private val backend get() = app.backend
    private val phone = "+12015550123"

    /** Fills the password form that [activity] shows, then the code the backend texts. */
    private fun setPasswordByOtp(activity: Activity, password: String) {
        waitForView<EditText>(activity, R.id.edtNewPassword).setText(password)
        activity.findViewById<EditText>(R.id.edtConfirmPassword)!!.setText(password)
        activity.findViewById<EditText>(R.id.edtPhone)!!.setText(phone)
        activity.findViewById<EditText>(R.id.edtDob)!!.setText("01311970")
        tap(activity.findViewById<View>(R.id.next)!!)
        waitForView<EditText>(activity, R.id.pvOPT).setText(Regex("\\d{6}").find(backend.lastMessageTo(phone))!!.value)
        tap(activity.findViewById<View>(R.id.btnSubmitCode)!!)
    }

    @Test
    fun setPasswordFromLoginSignsIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean("is_completed_onboarding", true).commit()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(waitForView<View>(activity, R.id.advancedTv))
        tap(waitForView<View>(activity, R.id.setPasswordTv))
        setPasswordByOtp(activity, "Fresh#2027")
        assertEquals(MainActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
        assertNotNull(backendToken(backend.baseUrl(), "Fresh#2027"))
    }

    @Test
    fun changePasswordFromProfileReturnsToProfile() {
        storeSignedInSession(backend.baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_profile
        tap(waitForView<View>(activity, R.id.lnlChangePasswordByOTP))
        setPasswordByOtp(activity, "Fresh#2027")
        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
        eventually { navController.currentDestination?.id?.takeIf { it == R.id.navigation_profile } }
        assertEquals(R.id.navigation_profile, navController.currentDestination?.id)
        assertNotNull(backendToken(backend.baseUrl(), "Fresh#2027"))
    }
}
