package com.obvero.rpm.ui.reminder

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.App
import com.obvero.rpm.R
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.appDatabase
import com.obvero.rpm.eventually
import com.obvero.rpm.shownDialog
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.dmp.DmpActivity
import com.obvero.rpm.dmpPollingOnline
import com.obvero.rpm.useTestWorkManager
import com.obvero.rpm.worker.LocalAlarmWorker
import com.obvero.rpm.startSignedIn
import com.obvero.rpm.featureRow
import com.obvero.rpm.tap
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import java.util.Calendar

/**
 * Reminders: one saved in the form sets its alarm, whose notification opens the app (the programme's, the programme);
 * edited, switched off and deleted from the list; one with no time, or repeating on no day, is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderFragmentTest {

    @get:Rule
    val app = AppWithBackend()
    private val context get() = RuntimeEnvironment.getApplication()

    /** From the app's start, signed in: Home, Reminders, then the new-reminder form. */
    private fun openNewReminder(): Activity {
        val main = startSignedIn(app.backend.baseUrl())
        tap(featureRow(main, R.string.notification))
        tap(waitForView(main, R.id.btnNewReminder))
        waitForView<View>(main, R.id.btn_save)
        return main
    }

    @Test
    fun reminderWithoutTimeOrDayIsRefused() {
        val main = openNewReminder()
        val warning = main.findViewById<TextView>(R.id.tv_warning_info)!!
        main.findViewById<EditText>(R.id.note)!!.setText("Evening pill")
        main.findViewById<EditText>(R.id.edt_hh)!!.setText("")
        tap(main.findViewById<View>(R.id.btn_save)!!)
        assertEquals(context.getString(R.string.reminder_hour_invalid), warning.text.toString())

        main.findViewById<EditText>(R.id.edt_hh)!!.setText("20")
        tap(main.findViewById<View>(R.id.sw_repeat)!!)
        tap(main.findViewById<View>(R.id.btn_save)!!)
        assertEquals(context.getString(R.string.reminder_repeat_day_empty), warning.text.toString())
        assertTrue(main.findViewById<View>(R.id.btn_save)!!.isShown)
    }

    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))

    /** The alarm that shows [message], once one is set. */
    private fun alarmFor(message: String) = eventually {
        alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.getStringExtra("notification_message") == message }
    } ?: throw AssertionError("no alarm for $message")

    /** Fills the shown form with [note] at [hour]:30, and saves it. */
    private fun save(main: Activity, note: String, hour: Int) {
        eventually { main.findViewById<EditText>(R.id.note)?.takeIf { it.isShown } }!!.setText(note)
        main.findViewById<EditText>(R.id.edt_hh)!!.setText("$hour")
        main.findViewById<EditText>(R.id.edt_mm)!!.setText("30")
        tap(main.findViewById<View>(R.id.btn_save)!!)
    }

    /** [alarm] goes off; the user taps the notification it shows: the activity that opens. */
    private fun fireAndTap(alarm: ScheduledAlarm): String? {
        alarms.fireAlarm(alarm)
        val id = shadowOf(alarm.operation).savedIntent.getIntExtra("notification_id", 0)
        val message = shadowOf(alarm.operation).savedIntent.getStringExtra("notification_message")
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The app's other notifications may hold the same id until the alarm's replaces them.
        eventually { notifications.getNotification(id)?.takeIf { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == message } }!!
            .contentIntent.send()
        return eventually<Intent> { shadowOf(context).nextStartedActivity }?.component?.className
    }

    /** The listed reminder whose note is [note], if listed. */
    private fun rowOrNull(main: Activity, note: String): View? {
        fun find(v: View): View? = if (v.id == R.id.parentLayout && v.isShown && v.findViewById<TextView>(R.id.tv_note)?.text == note) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(main.window.decorView)
    }

    /** The listed reminder whose note is [note], scrolled to as a user scrolls below the clinic's reminders. */
    private fun row(main: Activity, note: String) = eventually {
        rowOrNull(main, note) ?: null.also { main.findViewById<RecyclerView>(R.id.rcReminders)?.apply { scrollToPosition(adapter!!.itemCount - 1) } }
    } ?: throw AssertionError("$note not listed")

    @Test
    fun savedReminderSetsItsAlarmWhoseNotificationOpensTheApp() {
        val driver = useTestWorkManager()
        val main = openNewReminder()
        dmpPollingOnline(driver)
        save(main, "Evening pill", 20)
        val alarm = alarmFor("Evening pill")
        val time = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(listOf(20, 30), listOf(time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE]))
        assertEquals(MainActivity::class.java.name, fireAndTap(alarm))
        // The programme downloaded at the start brings its reminders: one opens the programme.
        assertEquals(DmpActivity::class.java.name, fireAndTap(alarmFor("Time for your blood pressure check")))
    }

    @Test
    fun reminderIsEditedSwitchedOffAndDeleted() {
        useTestWorkManager()
        val main = openNewReminder()
        save(main, "Evening pill", 20)
        tap(row(main, "Evening pill"))
        eventually { main.findViewById<EditText>(R.id.note)?.text?.toString()?.takeIf { it == "Evening pill" } }
        save(main, "Evening pills", 21)
        val time = Calendar.getInstance().apply { timeInMillis = alarmFor("Evening pills").triggerAtTime }
        assertEquals(21, time[Calendar.HOUR_OF_DAY])

        tap(row(main, "Evening pills").findViewById<View>(R.id.sw_on_off)!!)
        // The reminder worker runs again: its alarm is no longer set.
        eventually { WorkManager.getInstance(context).getWorkInfosForUniqueWork(LocalAlarmWorker.TAG).get().none { it.state == WorkInfo.State.RUNNING }.takeIf { it } }
        assertTrue(alarms.scheduledAlarms.none { shadowOf(it.operation).savedIntent.getStringExtra("notification_message") == "Evening pills" })
        tap(row(main, "Evening pills").findViewById<View>(R.id.iv_remove)!!)
        tap(shownDialog(context.getString(R.string.remove_reminder_confirm)).findViewById<View>(R.id.button_positive)!!)
        val reminders = appDatabase().localReminderRecordDAO()
        eventually { reminders.getAllLocalReminders((context as App).let { UserAuth(it.sharedPrefs, LocalizedUnit(it.sharedPrefs)).userId() }).blockingGet().takeIf { it.isEmpty() } } ?: throw AssertionError("not deleted")
    }
}
