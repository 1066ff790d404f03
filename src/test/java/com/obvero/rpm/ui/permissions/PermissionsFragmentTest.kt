/*
 * Checks that a signed-in user whose fine-location permission is denied is sent from the main
 * screen to the permissions checklist, and can leave it only once that permission is granted. The
 * session, the denial and Bluetooth being on are all set before MainActivity is built, because the
 * main screen decides whether to open the checklist during setup. The intent it starts is captured
 * and then used to build a FragmentFactoryActivity. The checklist therefore runs with the same
 * extras the main screen gave it.
 */
package com.obvero.rpm.ui.permissions

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.TextView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.allowRequestedPermissions
import com.obvero.rpm.eventually
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permissions checklist that the main screen opens while a permission it needs is missing. */
@RunWith(RobolectricTestRunner::class)
class PermissionsFragmentTest {

    @get:Rule
    val app = AppWithBackend()

    @Test
    fun mainScreenOpensChecklistUntilLocationIsAllowed() {
        val context = RuntimeEnvironment.getApplication()
        storeSignedInSession(app.backend.baseUrl())
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen only records its start request under Robolectric, so the intent is taken
        // from it and checked to target FragmentFactoryActivity before being built by hand.
        val next = nextStartedActivity(main)!!
        assertEquals(FragmentFactoryActivity::class.java.name, next.component?.className)
        val activity = Robolectric.buildActivity(FragmentFactoryActivity::class.java, next).setup().get()

        val location = waitForView<TextView>(activity, R.id.tvLocationStatus)
        assertEquals(context.getString(R.string.denied), location.text)
        // Finish stays hidden while location shows as denied, so the user cannot leave the
        // checklist before granting it.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnFinish)!!.visibility)
        tap(activity.findViewById<View>(R.id.lnlLocationPermission)!!)
        // Grants what the tap on the location row requested, so the status changes through the
        // screen's own permission-result handling.
        allowRequestedPermissions(activity)
        // The status is updated asynchronously, so it is polled until it reads OK; tapping Finish
        // before that would find the button still hidden.
        eventually { location.text.takeIf { it == context.getString(R.string.ok) } }
        tap(activity.findViewById<View>(R.id.btnFinish)!!)
        assertTrue(activity.isFinishing)
    }
}
