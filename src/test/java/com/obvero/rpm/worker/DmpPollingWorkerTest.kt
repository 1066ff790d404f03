/*
 * Signs in with a test WorkManager, lets the DMP polling work run once, and checks that programme
 * 1.0.2 and a schedule are stored. The backend then publishes 1.0.3 and books an appointment an
 * hour ahead. The test drives the periodic work's next period by hand and expects four things: the
 * new version in prefs, the version in the settings file, the appointment in the schedule records
 * and a local reminder ten minutes before it. storedVersion and each eventually poll until the
 * background work has written what is checked.
 */
package com.obvero.rpm.worker

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.appDatabase
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.eventually
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.startSignedIn
import com.obvero.rpm.dmpPollingOnline
import com.obvero.rpm.useTestWorkManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** DMP polling: the periodic worker that the main screen schedules reloads a newer programme and reads the schedule. */
@RunWith(RobolectricTestRunner::class)
class DmpPollingWorkerTest {

    @get:Rule
    val app = AppWithBackend()
    private val context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPrefsApi(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

    /**
     * Waits until the stored version equals version; if it never does, the test fails naming the
     * version actually stored.
     */
    private fun storedVersion(version: String) =
        eventually { prefs.getString("_current_config_new_version", "").takeIf { it == version } }
            ?: throw AssertionError("programme $version not loaded: ${prefs.getString("_current_config_new_version", "")}")

    @Test
    fun newerProgrammeAndBookedAppointmentArePickedUp() {
        val driver = useTestWorkManager()
        startSignedIn(app.backend.baseUrl())
        dmpPollingOnline(driver)
        // The main screen's schedule runs at once: the programme the patient is enrolled in is loaded.
        storedVersion("1.0.2")
        val userId = UserAuth(prefs, LocalizedUnit(prefs)).userId()
        val db = appDatabase()
        // Waits for at least one schedule record for this user, so the first run is known to be
        // done before the backend changes.
        eventually { db.patientScheduleRecordDAO().getAllRecord(userId).blockingGet().takeIf { it.isNotEmpty() } }

        app.backend.publishDmpVersion("1.0.3")
        val inAnHour = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }
        // The time is formatted to the minute in local time; the final 10 matches the ten minutes
        // taken off below for the reminder.
        app.backend.bookAppointment("Follow-up call", SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(inAnHour.time), 10)
        // The first run over, the next period comes.
        val work = eventually {
            WorkManager.getInstance(context).getWorkInfosForUniqueWork(DmpPollingWorker.TAG).get().single()
                .takeIf { it.state == WorkInfo.State.ENQUEUED }
        }!!
        // Both the constraints and the period delay must be met for the next run to start.
        driver.setAllConstraintsMet(work.id)
        driver.setPeriodDelayMet(work.id)

        storedVersion("1.0.3")
        assertTrue(File(context.filesDir, "dmp/configs/settings.js").readText().contains("1.0.3"))
        val booked = eventually {
            db.patientScheduleRecordDAO().getAllRecord(userId).blockingGet().firstOrNull { it.title == "Follow-up call" }
        } ?: throw AssertionError("the booked appointment was not read")
        assertEquals("2", booked.version)
        val reminder = eventually {
            db.localReminderRecordDAO().getAllReminders(userId).blockingGet().firstOrNull { it.notificationTitle == "Follow-up call" }
        } ?: throw AssertionError("no reminder for the appointment")
        // The reminder is expected ten minutes before the appointment; for example, an appointment
        // at 14:05 gives 13:55, since Calendar carries the subtraction into the hour.
        inAnHour.add(Calendar.MINUTE, -10)
        assertEquals(listOf(inAnHour[Calendar.HOUR_OF_DAY], inAnHour[Calendar.MINUTE]), listOf(reminder.hour, reminder.min))
    }
}
