package com.obvero.rpm.ui.onboarding

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.location.LocationManager
import android.os.PowerManager
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.Settings
import android.view.View
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.allowRequestedPermissions
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.eventually
import com.obvero.rpm.landedFrom
import com.obvero.rpm.shownDialog
import com.obvero.rpm.tap
import com.obvero.rpm.ui.splash.SplashActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.contacts.ContactsProviderStandIn

/** First run: the permission page, then the care provider's contact saved to the phone book (unless refused), then on to login. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {

    @get:Rule
    val app = AppWithBackend()
    /**
     * Re-read on each use, so it always reflects the current test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * A fresh wrapper on each use over the same preferences file the app uses.
     */
    private val prefs get() = SharedPrefsApi(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

    /**
     * Lists every data row as (mimetype, data1) in _id order; the sequence ends when moveToNext
     * fails, and use closes the cursor.
     */
    private fun phoneBook(): List<Pair<String, String>> =
        context.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf("mimetype", "data1"), null, null, "_id")!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }

    /** From a fresh start, the permission page's location and Bluetooth allowed, then the contact page's Save, the contacts permission answered. */
    private fun saveOnContactPage(allow: Boolean): Activity {
        // The phone: Bluetooth and location on, the app's battery optimisation off, an old entry of the contact in the phone book.
        @Suppress("DEPRECATION")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Location must be on overall and for GPS for the location step to pass.
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Reported as ignoring battery optimisation, so onboarding does not need to ask for it.
        shadowOf(context.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(context.packageName, true)
        Robolectric.setupContentProvider(ContactsProviderStandIn::class.java, ContactsContract.AUTHORITY)
        // A raw contact with no account; its id ties the old email row to it.
        val raw = context.contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues().apply { putNull("account_type") })!!
        context.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", ContentUris.parseId(raw))
            put("mimetype", Email.CONTENT_ITEM_TYPE)
            put("data1", "old@democlinic.example")
        })
        // Stores the old raw contact's id where the app looks for a previously saved contact, so
        // Save has an entry to replace.
        AppRepository(prefs).contactRawId = ContentUris.parseId(raw)

        // landedFrom follows the splash screen's start to the activity it opened; with onboarding
        // not completed, that must be onboarding.
        val onboarding = landedFrom(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertTrue(onboarding is OnBoardingActivity)
        tap(waitForView(onboarding, R.id.lnlLocationPermission))
        allowRequestedPermissions(onboarding)
        tap(waitForView(onboarding, R.id.lnlBluetoothPermission))
        allowRequestedPermissions(onboarding)
        tap(waitForView(onboarding, R.id.btnFinish))
        tap(waitForView(onboarding, R.id.btnSave))
        // allow decides whether the contacts permission request is granted or denied.
        allowRequestedPermissions(onboarding, allow)
        return onboarding
    }

    @Test
    fun onboardingSavesTheContactInPlaceOfTheOldOneAndGoesToLogin() {
        val onboarding = saveOnContactPage(allow = true)
        val saved = listOf(StructuredName.CONTENT_ITEM_TYPE to "Demo Clinic", Phone.CONTENT_ITEM_TYPE to "15550100001",
            Phone.CONTENT_ITEM_TYPE to "15550100002", Email.CONTENT_ITEM_TYPE to "care@democlinic.example")
        // Polls until the phone book is exactly the new contact, with the old email gone; on
        // timeout it compares with the current list, so the failure shows what is there.
        assertEquals(saved, eventually { phoneBook().takeIf { it == saved } } ?: phoneBook())
        assertTrue(prefs.getBoolean("is_completed_onboarding", false))
        // Compared by class name, which also works if landedFrom returns an instance of some other
        // type.
        assertEquals(LoginActivity::class.java.name, landedFrom(onboarding).javaClass.name)
    }

    @Test
    fun contactsPermissionDeniedLeadsToTheAppSettings() {
        val onboarding = saveOnContactPage(allow = false)
        // On denial a dialog explains that the contacts permission is needed, and its positive
        // button is tapped.
        tap(shownDialog(context.getString(R.string.write_contact_permission_required_desc)).findViewById<View>(R.id.button_positive)!!)
        // Takes started intents until none are left and looks for one opening the app's details
        // settings.
        assertTrue(generateSequence { shadowOf(onboarding).nextStartedActivity }.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
        // Without the permission, nothing was written and the old entry stays.
        assertEquals(listOf(Email.CONTENT_ITEM_TYPE to "old@democlinic.example"), phoneBook())
        // Onboarding stays incomplete, so the next start returns to it.
        assertFalse(prefs.getBoolean("is_completed_onboarding", false))
    }
}
