/*
 * Exercises Profile against the rule's backend, with a signed-in session and a paired device
 * stored before each test. openProfile builds MainActivity and taps the Profile tab. The tests
 * check the patient's name and email loaded from the backend, and that each settings entry opens
 * its destination with Back returning to Profile. They also check that turning realtime monitoring
 * off stores the choice and starts KumoService, and that confirming the DMP version dialog ends
 * with the finished toast.
 */
package com.obvero.rpm.ui.profile

import android.content.Context
import android.view.View
import android.widget.TextView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.eventually
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.services.KumoService
import com.obvero.rpm.shownDialog
import com.obvero.rpm.shows
import com.obvero.rpm.storePairedDevice
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Profile: the patient's profile from the backend, each settings entry, realtime monitoring, the DMP fetch. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {

    @get:Rule
    val app = AppWithBackend()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        storeSignedInSession(app.backend.baseUrl())
        storePairedDevice() // so that Home doesn't prompt for a device
    }

    private fun openProfile(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(waitForView<View>(activity, R.id.navigation_profile))
        return activity
    }

    @Test
    fun profileShowsThePatientAndEachEntryOpensItsScreen() {
        val activity = openProfile()
        val name = waitForView<TextView>(activity, R.id.tvUserName)
        // The profile arrives from the backend after the screen is shown, so the name is polled
        // until it matches; eventually returns it for the assertion.
        assertEquals("Dana Demo", eventually { name.text.toString().takeIf { it == "Dana Demo" } })
        assertEquals("demo.patient@example.org", activity.findViewById<TextView>(R.id.tvUserEmail)!!.text.toString())

        // Utilities opens a separate FragmentFactoryActivity, so it is checked through the started
        // intent rather than by the navigation destination like the rows below.
        tap(activity.findViewById<View>(R.id.lnlUtilities)!!)
        assertEquals(FragmentFactoryActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
        // Each pair maps a Profile row to the navigation destination it must show; the row's
        // resource entry name labels the assertion if one fails.
        for ((entry, screen) in listOf(R.id.lnlReportLog to R.id.navigation_report_problem, R.id.lnlMeasureUnit to R.id.navigation_setting_units,
                R.id.lnlUpdateInfo to R.id.navigation_update_profile, R.id.lnlPermissions to R.id.navigation_permissions,
                R.id.lnlTutorial to R.id.navigation_tutorial, R.id.lnlLanguage to R.id.navigation_language_set,
                R.id.lnlChangePassword to R.id.navigation_change_password, R.id.lnlChangePasswordByOTP to R.id.nav_change_password,
                R.id.lnlSaveContact to R.id.navigation_contact)) {
            tap(waitForView(activity, entry))
            assertTrue(activity.resources.getResourceEntryName(entry), shows(activity, screen))
            // Back must return to Profile before the next row can be found and tapped, so each
            // pass starts from the same screen.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(shows(activity, R.id.navigation_profile))
        }
    }

    @Test
    fun turningRealtimeMonitoringOffKeepsTheChoiceAndRestartsMonitoring() {
        val activity = openProfile()
        while (shadowOf(context).nextStartedService != null) Unit // the services the start started
        tap(waitForView(activity, R.id.swRealtimeMonitoring))
        // Because services started during launch were drained first, the first service started
        // after the tap must be KumoService, which restarts monitoring.
        assertEquals(KumoService::class.java.name, eventually { shadowOf(context).nextStartedService }?.component?.className)
        // The read defaults to true, so false can only come from the switch having written the
        // choice.
        assertEquals(false, context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("is_continuous_monitor_on", true))
    }

    @Test
    fun fetchingTheNewDmpVersionReportsDone() {
        val activity = openProfile()
        tap(waitForView(activity, R.id.lnlNewDmpVersion))
        // The confirmation dialog is found by its message, which embeds the stored current
        // version; 1.0.0 is used when none is stored.
        val current = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("_current_www_version", "1.0.0")
        tap(shownDialog(context.getString(R.string.version_text, current)).findViewById<View>(R.id.button_positive)!!)
        assertEquals(context.getString(R.string.update_dmp_finished),
            eventually { ShadowToast.getTextOfLatestToast()?.takeIf { it == context.getString(R.string.update_dmp_finished) } })
    }
}
