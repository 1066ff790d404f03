/*
 * Drives the wired phone-line setup screen with a StandInModem answering for LINE_NUMBER, starting
 * from Profile signed in on the rule's backend. The modem is attached before sign-in so the screen
 * lists it, titled USB Modem, when it first looks for devices. The test taps the modem, enters the
 * number, picks FORCE, turns the wired switch on and runs the connection test. It then checks that
 * the modem received a dial command for the number. After Save, the settings are read back through
 * a new AppRepository over the app's shared preferences, so only what was written to storage
 * counts.
 */
package com.obvero.rpm.ui.phoneline_setup

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.navigation.Navigation
import com.obvero.kforminput.KFormInput
import com.obvero.rpm.App
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.data.model.ConnectionMode
import com.obvero.rpm.data.model.WiredConnectionConfig
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.eventually
import com.obvero.rpm.network.LINE_NUMBER
import com.obvero.rpm.network.StandInModem
import com.obvero.rpm.network.signedInOnProfile
import com.obvero.rpm.tap
import com.obvero.rpm.ui.profile.ProfileFragmentDirections
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Wired setup: the screen lists the attached modem, its connection test dials the line, and Save keeps the number,
 * the mode and the wired switch. Profile hides the screen's entry in this build (gova), so the test follows the
 * graph's action from Profile as a link into the graph would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInModem.Connection::class])
class FragmentPhoneLineSetupTest {

    @get:Rule
    val app = AppWithBackend()

    @Test
    fun findsModemPassesTestAndSavesForcedMode() {
        // Attached first so that the device is already present when the setup screen looks for
        // modems on opening.
        val modem = StandInModem(LINE_NUMBER).attach()
        val activity = signedInOnProfile(app.backend.baseUrl())
        Navigation.findNavController(activity, R.id.nav_host_fragment)
            .navigate(ProfileFragmentDirections.actionNavigationProfileToPhonelineSetup())

        assertEquals("USB Modem", waitForView<TextView>(activity, R.id.tvTitle).text)
        tap(waitForView(activity, R.id.lnlContainer))
        assertEquals("USB Modem is ready.", ShadowToast.getTextOfLatestToast())
        waitForView<KFormInput>(activity, R.id.kfiPhoneNumber).setText(LINE_NUMBER)
        // Selecting by ordinal relies on the spinner listing modes in ConnectionMode's order.
        waitForView<Spinner>(activity, R.id.spnConnectionMode).setSelection(ConnectionMode.FORCE.ordinal)
        tap(waitForView(activity, R.id.swEnableWiredConnection))
        tap(waitForView(activity, R.id.btnTestConnection))
        // The connection test finishes asynchronously; the latest toast is polled until it reads
        // Success, and eventually returns that text for the assertion.
        assertEquals("Success", eventually { ShadowToast.getTextOfLatestToast().takeIf { it == "Success" } })
        // commands holds what the modem was sent; ATD followed by the number is the dial command,
        // so the test really dialled the entered line.
        assertTrue(modem.commands.contains("ATD$LINE_NUMBER"))
        tap(waitForView(activity, R.id.btnSave))

        // A fresh repository over the same preferences sees only what Save persisted, not anything
        // held by the screen.
        val repository = AppRepository((RuntimeEnvironment.getApplication() as App).sharedPrefs)
        assertEquals(WiredConnectionConfig(LINE_NUMBER, ConnectionMode.FORCE), repository.wiredConnectionConfig)
        assertTrue(repository.useWiredConnection())
    }
}
