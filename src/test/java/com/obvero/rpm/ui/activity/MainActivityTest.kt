/*
 * Starts MainActivity over a signed-in session and checks what its start-up does with the backend,
 * the local database, WorkManager, the contacts provider and a time server. The session is stored
 * before each test, and prefs and userAuth are getters, so each use reads the current preferences.
 * Dialogs are found by their message text and answered with their positive button, and the
 * activity started next is checked by its action or its data.
 */
package com.obvero.rpm.ui.activity

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.Settings
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.allowRequestedPermissions
import com.obvero.rpm.appDatabase
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.eventually
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.shownDialog
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.tap
import com.obvero.rpm.useTimeServer
import com.obvero.rpm.waitForView
import com.obvero.rpm.worker.DmpPollingWorker
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.contacts.ContactsProviderStandIn
import standin.time.TimeServerStandIn

/**
 * The main screen's start-up work: ranges, device migration, DMP polling, and the dialog each condition raises
 * (the consent dialog: HealthWebFragmentTest).
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val app = AppWithBackend()
    private val backend get() = app.backend
    private val context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPrefsApi(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    private val userAuth get() = UserAuth(prefs, LocalizedUnit(prefs))

    @Before
    fun signIn() = storeSignedInSession(backend.baseUrl())

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Returns rows of every data kind, ordered by _id, each as its mimetype and data1, so a
     * comparison also checks the order in which the rows were written.
     */
    private fun phoneBook(): List<Pair<String, String>> =
        context.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf("mimetype", "data1"), null, null, "_id")!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }

    @Test
    fun startUpStoresRangesReRegistersOldDevicesAndSchedulesDmpPolling() {
        val db = appDatabase()
        // A pulse oximeter paired before the app's data version 1, which registers such devices again
        db.healthDeviceDAO().add(HealthDevice(1122334466L, "spo2", "spo2a", "00:11:22:33:44:66", -60,
            name = "SPO2A", userId = userAuth.userId())).blockingGet()
        startMain()

        // Range records of version 1 must exist in both tables; ?: false turns a timeout into a
        // failed assertion instead of a null.
        assertTrue(eventually {
            (db.riskRangeRecordDAO().checkExistedVersion("1").blockingGet() &&
                db.vitalSignRangeRecordDAO().checkExistedVersion("1").blockingGet()).takeIf { it }
        } ?: false)
        val registered = eventually {
            // The backend's device list is fetched with the stored token until it shows the
            // device's hwId, which shows that the registration reached the server.
            val connection = URL(backend.baseUrl() + "v1/patient/device").openConnection() as HttpURLConnection
            connection.setRequestProperty("Authorization", "Bearer ${userAuth.token}")
            connection.inputStream.bufferedReader().readText().takeIf { it.contains("\"hwId\":\"1122334466\"") }
        }
        assertTrue(registered != null)
        val polling = WorkManager.getInstance(context).getWorkInfosForUniqueWork(DmpPollingWorker.TAG).get()
        // Exactly one unique work under the DMP polling tag must exist, enqueued and not yet run.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), polling.map { it.state })
        db.close()
    }

    @Test
    fun changedContactIsSavedOverTheOldEntry() {
        // Registers ContactsProviderStandIn under the contacts authority, so the activity's writes
        // to the phone book land there.
        Robolectric.setupContentProvider(ContactsProviderStandIn::class.java, ContactsContract.AUTHORITY)
        // What onboarding left: version 1 of the contact in the phone book
        val old = context.contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues().apply { putNull("account_type") })!!
        context.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", ContentUris.parseId(old))
            put("mimetype", Email.CONTENT_ITEM_TYPE)
            put("data1", "care@democlinic.example")
        })
        // Points the app at the raw contact above, which the new entry must replace.
        AppRepository(prefs).contactRawId = ContentUris.parseId(old)
        // The backend now serves different contact details, which raises the changed-contact
        // dialog.
        backend.changeContact("help@democlinic.example", "15550100009")

        val activity = startMain()
        tap(shownDialog(context.getString(R.string.contact_obvero_changed)).findViewById<View>(R.id.button_positive)!!)
        tap(waitForView<View>(activity, R.id.btnSave))
        // Saving to the phone book needs the permissions the activity requests, and they are
        // granted here.
        allowRequestedPermissions(activity)

        val saved = listOf(StructuredName.CONTENT_ITEM_TYPE to "Demo Clinic", Phone.CONTENT_ITEM_TYPE to "15550100009",
            Email.CONTENT_ITEM_TYPE to "help@democlinic.example")
        // The old email row must be gone and exactly the three new rows present. On a timeout the
        // actual phone book is compared instead, so the failure message shows it.
        assertEquals(saved, eventually { phoneBook().takeIf { it == saved } } ?: phoneBook())
        // Version 2 follows the version 1 that onboarding left.
        assertEquals(2, AppRepository(prefs).contactVersion)
    }

    @Test
    fun clockSkewOf45MinutesAsksToSetTheDate() {
        // A time server whose clock is skewed by 45 minutes, started on a free port.
        val skewed = TimeServerStandIn(TimeUnit.MINUTES.toMillis(45)).apply { start(0) }
        try {
            useTimeServer(skewed)
            val activity = startMain()
            tap(shownDialog(context.getString(R.string.local_time_warning)).findViewById<View>(R.id.button_positive)!!)
            assertEquals(Settings.ACTION_DATE_SETTINGS, nextStartedActivity(activity)?.action)
            // After sending the user to the date settings, the activity finishes.
            assertTrue(activity.isFinishing)
        } finally {
            skewed.stop()
        }
    }

    @Test
    fun newerAppVersionOffersTheStore() {
        // A version above the installed one makes the start-up check offer an upgrade.
        backend.publishAppVersion("3.66.0.700")
        val activity = startMain()
        tap(shownDialog(context.getString(R.string.new_version_upgrade_guide)).findViewById<View>(R.id.button_positive)!!)
        // The positive button opens the store page for this package through a market URI.
        assertEquals("market://details?id=${context.packageName}", nextStartedActivity(activity)?.dataString)
    }
}
