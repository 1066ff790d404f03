/*
 * Drives the login screen, opened by a navigation deep link at the account activation destination,
 * through activation by texted code. The user enters the phone, edtDob and a new password twice,
 * and Next stays disabled while the two passwords differ. A wrong code is then refused and the
 * right one accepted. The test ends on MainActivity being started and on the backend issuing a
 * token for the new password, so it checks both the app's flow and the credential stored at the
 * backend.
 */
package com.obvero.rpm.ui.authenticate.view

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.backendToken
import com.obvero.rpm.closeAlert
import com.obvero.rpm.data.api.request.ActivityType
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Account activation, reached as a link into the login screen's navigation graph reaches it. */
@RunWith(RobolectricTestRunner::class)
class AccountActivationFragmentTest {

    @get:Rule
    val app = AppWithBackend()
    private val phone = "+12015550140"

    @Test
    fun textedCodeActivatesWithPasswordAndSignsIn() {
        val context = RuntimeEnvironment.getApplication()
        // The flag is written with commit, which returns only once the value is stored, and before
        // the activity is built, so it is already there when the login screen starts.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("is_completed_onboarding", true).commit()
        // The builder's task stack holds the intents leading to the destination; the first one
        // starts LoginActivity with the graph, the destination and the activityType argument in
        // its extras.
        val link = NavDeepLinkBuilder(context).setComponentName(LoginActivity::class.java).setGraph(R.xml.nav_login_otp)
            .setDestination(R.id.accountActivation).setArguments(bundleOf("activityType" to ActivityType.ACTIVATE))
            .createTaskStackBuilder().intents.first()
        val activity = Robolectric.buildActivity(LoginActivity::class.java, link).setup().get()
        waitForView<EditText>(activity, R.id.edtPhone).setText(phone)
        activity.findViewById<EditText>(R.id.edtDob)!!.setText("07041985")
        tap(activity.findViewById<View>(R.id.advancedTv)!!)
        activity.findViewById<EditText>(R.id.edtNewPassword)!!.setText("Fresh#2027")
        activity.findViewById<EditText>(R.id.edtConfirmPassword)!!.setText("Fresh#2027")
        // The new password changed after its confirmation: the two no longer match, and Next waits.
        activity.findViewById<EditText>(R.id.edtNewPassword)!!.setText("Fresh#2028")
        // Runs whatever the text changes posted to the main thread, so the state of Next reflects
        // the last edit rather than an earlier one.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.findViewById<View>(R.id.next)!!.isEnabled)
        activity.findViewById<EditText>(R.id.edtNewPassword)!!.setText("Fresh#2027")
        tap(activity.findViewById<View>(R.id.next)!!)

        val pinView = waitForView<EditText>(activity, R.id.pvOPT)
        // The first run of six digits in the last text the backend sent to this phone.
        val code = Regex("\\d{6}").find(app.backend.lastMessageTo(phone)!!)!!.value
        // Any six digits other than the real code: 111111 when the code happens to be 000000,
        // otherwise 000000.
        pinView.setText(if (code == "000000") "111111" else "000000")
        tap(activity.findViewById<View>(R.id.btnSubmitCode)!!)
        assertEquals("The code is not correct.", closeAlert())
        pinView.setText(code)
        tap(activity.findViewById<View>(R.id.btnSubmitCode)!!)
        assertEquals(MainActivity::class.java.name, nextStartedActivity(activity)?.component?.className)
        // Signing in at the backend with the new password succeeds, so the activation set it there
        // and not only in the app.
        assertNotNull(backendToken(app.backend.baseUrl(), "Fresh#2027", "new.patient"))
    }
}
