/*
 * Drives the forgot-password activity end to end under Robolectric against the AppWithBackend
 * rule's backend. A first request with a user name that matches no account draws an alert. The
 * corrected name gets a texted code, which reaches the pin view through the SMS user-consent path:
 * a broadcast, then the consent screen's result. After the code and the identity and new-password
 * form are submitted, the activity finishes. The backend is then asked for tokens to show the new
 * password signs in and the old one no longer does.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.obvero.kforminput.KFormInput
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.backendToken
import com.obvero.rpm.closeAlert
import com.obvero.rpm.eventually
import com.obvero.rpm.tap
import com.obvero.rpm.waitForView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The forgot-password screens, started by their intent: user name and phone, the texted code, then the new password. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest {

    @get:Rule
    val app = AppWithBackend()
    /**
     * lastMessageTo is queried with this same number, so the code read later is the one sent to
     * it.
     */
    private val phone = "+12015550123"

    @Test
    fun textedCodeResetsThePassword() {
        val context = RuntimeEnvironment.getApplication()
        // This user name differs from the demo.patient entered later, so the first request, with
        // this name and the phone, gets the no-account alert.
        val intent = Intent(context, ForgotPasswordActivity::class.java).putExtra("user_name", "demo.patiant")
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().get()
        // Tapped before kfiEmailOrPhone is filled with the phone number.
        tap(waitForView<View>(activity, R.id.tvSwitchMethod))
        activity.findViewById<KFormInput>(R.id.kfiEmailOrPhone)!!.setText(phone)
        tap(activity.findViewById<View>(R.id.btnForgotPassword)!!)
        // The alert's text is checked, then the same screen is used again with the corrected user
        // name.
        assertEquals("No account matches this information.", closeAlert())
        activity.findViewById<KFormInput>(R.id.kfiUserName)!!.setText("demo.patient")
        tap(activity.findViewById<View>(R.id.btnForgotPassword)!!)

        // Play services' SMS user consent: the SMS_RETRIEVED broadcast, sent with Play services' permission,
        // carries the consent screen's intent, and that screen, once the user allows it, returns the message.
        val pinView = waitForView<EditText>(activity, R.id.pvOPT)
        // Granted so that the broadcast below goes out with this permission, as Play services
        // would send it.
        shadowOf(context).grantPermissions(SmsRetriever.SEND_PERMISSION)
        val consent = Intent("sms.user.consent")
        // Robolectric's receiveResult finds the pending request by this intent, so the consent
        // intent the activity starts from the broadcast must be this one.
        context.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent))
        // Runs the main looper so the broadcast is delivered and the consent screen started before
        // its result is fed back.
        ShadowLooper.idleMainLooper()
        // Hands back the backend's whole last message to the phone, as the consent screen would
        // after the user allows it.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, app.backend.lastMessageTo(phone)))
        // The pin view must hold exactly the first six-digit run of that message; for example, a
        // message containing 482913 fills it with 482913.
        assertEquals(Regex("\\d{6}").find(app.backend.lastMessageTo(phone)!!)!!.value, pinView.text.toString())
        tap(activity.findViewById<View>(R.id.btnSubmitCode)!!)

        // waitForView is used because this form shows only after the code has been submitted.
        waitForView<KFormInput>(activity, R.id.kfiFirstName).setText("Dana")
        activity.findViewById<KFormInput>(R.id.kfiLastName)!!.setText("Demo")
        activity.findViewById<EditText>(R.id.edtDob)!!.setText("01311970")
        activity.findViewById<KFormInput>(R.id.kfiPassword)!!.setText("Fresh#2027")
        activity.findViewById<KFormInput>(R.id.kfiRePassword)!!.setText("Fresh#2027")
        tap(activity.findViewById<View>(R.id.btnSubmit)!!)
        // eventually polls until the block yields the activity, which it does only once the
        // activity is finishing after the new password is accepted.
        assertNotNull(eventually { activity.takeIf { it.isFinishing } })
        // backendToken signs in with the given password. A token for the new password and none for
        // the old one show the password was replaced, not only added.
        assertNotNull(backendToken(app.backend.baseUrl(), "Fresh#2027"))
        assertNull(backendToken(app.backend.baseUrl(), "Demo#2026"))
    }
}
