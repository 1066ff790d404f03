/*
 * Checks that UserAuth keeps its session in the preferences file, not in the instance: one
 * instance stores a login, a profile and consents, and a second instance over the same file reads
 * them all back. A logout through the second instance is then seen by the first.
 */
package com.obvero.rpm.helper

import android.app.Application
import android.content.Context
import com.obvero.rpm.data.api.response.LoginResponse
import com.obvero.rpm.data.api.response.UserProfile
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.helper.units.LocalizedUnit
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAuthTest {

    /**
     * Each call builds a fresh UserAuth over the app's preferences file, so two results share
     * state only through that file.
     */
    private fun newUserAuth(): UserAuth {
        val prefs = SharedPrefsApi(RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        return UserAuth(prefs, LocalizedUnit(prefs))
    }

    @Test
    fun sessionIsStoredReadAgainAndEndedByLogout() {
        // The token's middle part is built here from a JSON object whose sub is user-7, encoded as
        // URL-safe Base64 without padding; userId() is later expected to return that same value.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"sub":"user-7"}""".toByteArray())
        val token = "eyJhbGciOiJIUzI1NiJ9.$payload.signature"
        val userAuth = newUserAuth()
        assertFalse(userAuth.isUserLogin)

        userAuth.storeLoginResult(LoginResponse().apply { this.token = token })
        userAuth.cacheUserProfile(UserProfile(id = "user-7", username = "alice", companyId = "12"))
        userAuth.syncConsentStatus(arrayListOf())

        // a second instance over the same preferences sees the same session
        val again = newUserAuth()
        assertTrue(again.isUserLogin)
        assertEquals(token, again.token)
        assertEquals("user-7", again.userId())
        assertEquals("12", again.clinicId())
        assertEquals("alice", again.user()!!.username)
        assertEquals(token, again.userSession()!!.token)
        assertEquals(UserAuth.ConsentStatus.ACTIVE, again.consentStatus)

        // The logout goes through the second instance but is checked on the first, so the cleared
        // state must live in the shared preferences.
        again.logout()
        assertFalse(userAuth.isUserLogin)
        assertNull(userAuth.user())
    }
}
