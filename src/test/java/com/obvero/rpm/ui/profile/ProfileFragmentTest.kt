package com.obvero.rpm.ui.profile

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.eventually
import com.obvero.rpm.tap
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn

/** Logging out, from Profile or when the server no longer knows the session, ends it and opens the login screen. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    @get:Rule
    val app = AppWithBackend()
    private val backend get() = app.backend

    @Test
    fun logoutEndsSessionAndOpensLogin() {
        storeSignedInSession(backend.baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_profile
        tap(waitForView<View>(activity, R.id.lnlLogout))
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive)!!)
        assertEquals(LoginActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
        val prefs = SharedPrefsApi(RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        assertFalse(UserAuth(prefs, LocalizedUnit(prefs)).isUserLogin)
    }

    @Test
    fun sessionTheServerRefusesLogsOut() {
        storeSignedInSession(backend.baseUrl())
        val restarted = BackendStandIn().apply { start(0) }
        System.setProperty("rpm.api.url", restarted.baseUrl())
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val next = eventually {
                ShadowDialog.getShownDialogs().filter { it.isShowing }
                    .firstOrNull { it.findViewById<TextView>(R.id.textView_message)?.text == activity.getString(R.string.unauthorized_error) }
                    ?.findViewById<View>(R.id.button_positive)?.let(::tap)
                shadowOf(activity).nextStartedActivity?.component?.className
            }
            assertEquals(LoginActivity::class.java.name, next)
            val prefs = SharedPrefsApi(RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
            assertFalse(UserAuth(prefs, LocalizedUnit(prefs)).isUserLogin)
        } finally {
            restarted.stop()
        }
    }
}
