/*
 * Drives Home's Shortcuts screen in Robolectric against the backend that AppWithBackend provides.
 * A stored session and a paired device let MainActivity open on Home, and a tap on the Shortcuts
 * row navigates to the list. The test then types into the list's search field and taps each entry.
 * Entries that start another activity are checked through the next started intent. Entries that
 * navigate inside MainActivity are checked by their destination and left with Back, so every tap
 * starts again from the shortcuts list.
 */
package com.obvero.rpm.ui.shortcuts

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.eventually
import com.obvero.rpm.featureRow
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.shows
import com.obvero.rpm.storePairedDevice
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.autopilot.AutoPilotActivity
import com.obvero.rpm.ui.dmp.DmpActivity
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Shortcuts, opened from Home: its search narrows the list, and each entry opens its screen. */
@RunWith(RobolectricTestRunner::class)
class ShortcutsFragmentTest {

    /**
     * The rule gives the test its own backend, and the stored session points at that backend's
     * baseUrl.
     */
    @get:Rule
    val app = AppWithBackend()

    @Test
    fun searchNarrowsTheListAndEachShortcutOpensItsScreen() {
        val context = RuntimeEnvironment.getApplication()
        // The session is stored before the activity is built, so setup(), which takes MainActivity
        // through to resumed, already finds it.
        storeSignedInSession(app.backend.baseUrl())
        storePairedDevice() // so that Home doesn't prompt for a device
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(featureRow(activity, R.string.shortcuts))
        assertTrue(shows(activity, R.id.navigation_shortcuts))

        val list = waitForView<RecyclerView>(activity, R.id.rv_list_feature)
        // The search bar is a compound view. single() requires exactly one focusable EditText
        // inside it and throws on none or several.
        val search = waitForView<View>(activity, R.id.kfi_search_bar).getFocusables(View.FOCUS_FORWARD).filterIsInstance<EditText>().single()
        search.setText("lang")
        // takeIf turns any other count into null, so eventually keeps waiting. If it gives up,
        // assertEquals sees null against 1 and fails.
        assertEquals(1, eventually { list.adapter!!.itemCount.takeIf { it == 1 } })
        // Clearing the query must bring back all 13 rows, because every featureRow lookup below
        // depends on its row being in the list.
        search.setText("")
        assertEquals(13, eventually { list.adapter!!.itemCount.takeIf { it == 13 } })

        // These rows launch separate activities, which Robolectric records but does not run. The
        // test compares the recorded intent's class name, and the activity stays on the shortcuts
        // list.
        for ((name, screen) in listOf(R.string.autopilot to AutoPilotActivity::class.java, R.string.dmp_menu to DmpActivity::class.java,
                R.string.utility to FragmentFactoryActivity::class.java)) {
            tap(featureRow(activity, name))
            assertEquals(screen.name, nextStartedActivity(activity)?.component?.className)
        }
        for ((name, screen) in listOf(R.string.title_device_management to R.id.navigation_device_management,
                R.string.update_information to R.id.navigation_update_profile,
                R.string.set_password_by_otp to R.id.nav_change_password, R.string.settings_unit_measure to R.id.navigation_setting_units,
                R.string.report_problem_title to R.id.navigation_report_problem, R.string.permissions to R.id.navigation_permissions,
                R.string.tutorial to R.id.navigation_tutorial, R.string.language to R.id.navigation_language_set,
                R.string.contact_info to R.id.navigation_contact)) {
            tap(featureRow(activity, name))
            // The shortcut's own text is the failure message, so a failed assertion names the row
            // that went to the wrong destination.
            assertTrue(activity.getString(name), shows(activity, screen))
            // Back pops the destination, so the shortcuts list and its rows are showing again
            // before the next tap.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(shows(activity, R.id.navigation_shortcuts))
        }
    }
}
