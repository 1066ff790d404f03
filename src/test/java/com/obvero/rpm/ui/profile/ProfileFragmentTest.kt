package com.obvero.rpm.ui.profile

import android.content.Context
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.endAppProcess
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.startAppProcess
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import com.obvero.rpm.waitForView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn

/** Logging out from Profile ends the session and opens the login screen. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    private val backend = BackendStandIn()

    @Before
    fun start() {
        startAppProcess()
        backend.start(0)
        System.setProperty("rpm.api.url", backend.baseUrl())
    }

    @After
    fun end() {
        backend.stop()
        endAppProcess()
    }

    @Test
    fun logoutEndsSessionAndOpensLogin() {
        storeSignedInSession(backend.baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_profile
        waitForView<View>(activity, R.id.lnlLogout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive)!!.performClick()
        assertEquals(LoginActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
        val prefs = SharedPrefsApi(RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        assertFalse(UserAuth(prefs, LocalizedUnit(prefs)).isUserLogin)
    }
}
