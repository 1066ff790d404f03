/*
 * Launches the login activity with a user name and password in its extras, as a login link hands
 * them over. It then checks which activity is started next and whether the stored session counts
 * as signed in. signIn gets both answers from one launch: the class name of the next started
 * activity, and a UserAuth read from the shared preferences the app writes to.
 */
package com.obvero.rpm.ui.user_login

import android.content.Context
import android.content.Intent
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.obvero.rpm.AppWithBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Signing in with user name and password, as the login link hands them to the login screen. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @get:Rule
    val app = AppWithBackend()
    private val backend get() = app.backend

    /**
     * Returns the started activity's class name, or null if none was started, paired with a
     * UserAuth over the stored prefs.
     */
    private fun signIn(password: String): Pair<String?, UserAuth> {
        // This local shadows the rule field named app; here it is the Android application.
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, LoginActivity::class.java)
            .putExtra("user_name", "demo.patient").putExtra("usr_pwd", password)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        val next = nextStartedActivity(activity)
        // A fresh UserAuth over the app's prefs shows whether a session was stored, independent of
        // the activity's in-memory state.
        val prefs = SharedPrefsApi(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        return next?.component?.className to UserAuth(prefs, LocalizedUnit(prefs))
    }

    @Test
    fun rightPasswordSignsInAndOpensMain() {
        val (next, userAuth) = signIn("Demo#2026")
        assertEquals(MainActivity::class.java.name, next)
        assertTrue(userAuth.isUserLogin)
    }

    @Test
    fun wrongPasswordShowsErrorAndStaysSignedOut() {
        // A failed login starts no activity, stores no session and leaves an error dialog showing.
        val (next, userAuth) = signIn("wrong")
        assertEquals(null, next)
        assertFalse(userAuth.isUserLogin)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
