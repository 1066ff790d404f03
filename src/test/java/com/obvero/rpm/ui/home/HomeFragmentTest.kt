/*
 * Tests Home in MainActivity with a session stored before each test. Each feature row either
 * starts another activity or moves the navigation to a destination that back leaves again. A
 * feature extra given to the splash screen is passed on until DMP opens the named programme.
 * Without a paired device, Home asks to add one.
 */
package com.obvero.rpm.ui.home

import android.content.Intent
import android.view.View
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.featureRow
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.shownDialog
import com.obvero.rpm.shows
import com.obvero.rpm.storePairedDevice
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.autopilot.AutoPilotActivity
import com.obvero.rpm.ui.dmp.DmpActivity
import com.obvero.rpm.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Home's feature list, the assistant's feature extras, and the prompt to add a device when there is none. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @get:Rule
    val app = AppWithBackend()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() = storeSignedInSession(app.backend.baseUrl())

    @Test
    fun eachFeatureOpensItsScreen() {
        // Without a paired device, Home shows the add-device prompt, as the last test checks.
        storePairedDevice()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(featureRow(activity, R.string.autopilot))
        assertEquals(AutoPilotActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
        tap(featureRow(activity, R.string.dmp_menu))
        assertEquals(DmpActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
        // These two rows navigate inside MainActivity instead of starting an activity, so each is
        // checked by the destination shown.
        for ((name, screen) in listOf(R.string.title_device_management to R.id.navigation_device_management,
                R.string.shortcuts to R.id.navigation_shortcuts)) {
            tap(featureRow(activity, name))
            assertTrue(activity.getString(name), shows(activity, screen))
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(shows(activity, R.id.navigation_home))
        }
        tap(featureRow(activity, R.string.wizards))
        // The wizards row shows this toast rather than opening a screen.
        assertEquals(activity.getString(R.string.ThermoError_unexpectedError), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun assistantExtraOpensTheNamedProgramme() {
        // The feature dmp_htn names the programme htn, which arrives at DMP as the
        // _open_special_dmp extra.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(context, SplashActivity::class.java).putExtra("feature", "dmp_htn")).setup().get()
        // MainActivity is built from the intent the splash screen started, so the extra carries
        // over; it then starts DMP itself.
        val activity = Robolectric.buildActivity(MainActivity::class.java, nextStartedActivity(splash)).setup().get()
        val next = nextStartedActivity(activity)!!
        assertEquals(DmpActivity::class.java.name, next.component?.className)
        assertEquals("htn", next.getStringExtra("_open_special_dmp"))
    }

    @Test
    fun withoutDeviceHomeOffersToAddOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The positive button of the add-device prompt leads to the connect-device destination.
        tap(shownDialog(context.getString(R.string.add_device_warn)).findViewById<View>(R.id.button_positive)!!)
        assertTrue(shows(activity, R.id.navigation_connect_device))
    }
}
