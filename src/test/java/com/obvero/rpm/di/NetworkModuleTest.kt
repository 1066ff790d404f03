/*
 * Builds the HTTP client, Retrofit and user service through NetworkModule's provider functions
 * against BackendStandIn, then walks through OTP sign-in. It requests an OTP, takes the code from
 * the message the backend recorded for the phone, checks that a wrong code is refused with 400,
 * verifies the right code, stores the login, and reads the profile. The plain Application in
 * Config avoids the app's own startup, and the backend stops in finally.
 */
package com.obvero.rpm.di

import android.app.Application
import android.content.Context
import com.obvero.rpm.data.api.request.RequestOtpPayload
import com.obvero.rpm.data.api.request.VerifyOtpRequest
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** OTP sign-in through the app's Retrofit interfaces, built the way NetworkModule builds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkModuleTest {

    @Test
    fun otpFromTheSmsSignsInAndTheProfileIsRead() {
        val backend = BackendStandIn().apply { start(0) }
        try {
            // Set before anything is built, so the Retrofit made below points at this backend.
            System.setProperty("rpm.api.url", backend.baseUrl())
            val app = RuntimeEnvironment.getApplication()
            val prefs = SharedPrefsApi(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
            val client = NetworkModule.providerRetrofitClient(NetworkModule.providerHttpClient(app, AppRepository(prefs)))
            // endpoint() builds a new Retrofit and service on each call, so the calls after
            // storeLoginResult go through one built once the token is in prefs.
            fun endpoint() = NetworkModule.providerUserService(
                NetworkModule.providerRetrofit(NetworkModule.tokenProvider(prefs), client)
            )

            val phone = "+12015550123"
            val request = endpoint().requestOtpV2(RequestOtpPayload(phoneNumber = phone, dob = "01/31/1970")).blockingFirst()
            // The code is the first run of six digits in the last message the backend sent to the
            // phone.
            val code = Regex("\\d{6}").find(backend.lastMessageTo(phone))!!.value
            // Any six digits other than the real code will do: 000000, or 111111 when the real
            // code is 000000.
            val wrongCode = if (code == "000000") "111111" else "000000"
            // The wrong code must give HTTP 400, and the same session then stays usable for the
            // right code.
            assertEquals(400, endpoint().verifyOTPV2(VerifyOtpRequest(request.body()!!.sessionId, wrongCode)).blockingFirst().code())

            val login = endpoint().verifyOTPV2(VerifyOtpRequest(request.body()!!.sessionId, code)).blockingFirst()
            // Stores the login response as the app does, so tokenProvider finds the token in prefs
            // for the profile call.
            UserAuth(prefs, LocalizedUnit(prefs)).storeLoginResult(login.body()!!)
            assertEquals("demo.patient", endpoint().profile().blockingFirst().username)
        } finally {
            backend.stop()
        }
    }
}
