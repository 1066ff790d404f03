package com.obvero.rpm.ui.reminder

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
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

/** Reminders: one with no time, or repeating on no day, is refused. */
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
}
