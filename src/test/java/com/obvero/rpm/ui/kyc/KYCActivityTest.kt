/*
 * Tests KYCFragment's storeToken, called directly as the page's script would call it. An empty
 * token only shows a toast and starts nothing. A token issued by the backend signs the patient in
 * and starts MainActivity.
 */
package com.obvero.rpm.ui.kyc

import android.content.Context
import android.content.Intent
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.backendToken
import com.obvero.rpm.eventually
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The portal page inside KYCActivity hands the app a token (JS `android.storeToken`), which signs the patient in. */
@RunWith(RobolectricTestRunner::class)
class KYCActivityTest {

    @get:Rule
    val app = AppWithBackend()
    private val backend get() = app.backend

    @Test
    fun tokenFromPortalPageSignsInAndOpensMain() {
        // Here app is the Application, which hides the rule field; the backend is still reached
        // through the backend getter.
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(app, KYCActivity::class.java).putExtra(KYCActivity.URL_KEY, "https://go2.rpm-portal.example/kyc")
        val activity = Robolectric.buildActivity(KYCActivity::class.java, link).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.fragment) as KYCFragment
        // An empty token signs no one in: the page says so, and no screen opens.
        page.storeToken("")
        // eventually waits for the toast, which may be posted after the call returns.
        assertNotNull(eventually { ShadowToast.getLatestToast() })
        assertNull(shadowOf(activity).nextStartedActivity)
        // A real token for the demo patient, issued by the backend.
        page.storeToken(backendToken(backend.baseUrl())!!)
        assertEquals(MainActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
        val prefs = SharedPrefsApi(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        // The sign-in is kept in the app's preferences and is read back through UserAuth.
        assertTrue(UserAuth(prefs, LocalizedUnit(prefs)).isUserLogin)
    }
}
