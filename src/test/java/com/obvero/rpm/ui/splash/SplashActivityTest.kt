/*
 * Builds SplashActivity in Robolectric and follows it to the activity it lands on. The first test
 * does this with nothing stored; the second marks onboarding complete and grants its permissions,
 * but stores no session. The landedFrom helper follows the chain of started activities, so each
 * test compares only the class name of the last one.
 */
package com.obvero.rpm.ui.splash

import android.content.Context
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.grantOnboardingPermissions
import com.obvero.rpm.landedFrom
import com.obvero.rpm.ui.onboarding.OnBoardingActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import org.junit.Assert.assertEquals
import com.obvero.rpm.AppWithBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app starts as Android starts it: App, then the launcher activity, then each activity it starts. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val app = AppWithBackend()
    private val backend get() = app.backend

    /**
     * setup() takes the splash from create through resume. The activity that landedFrom returns is
     * then reduced to its class name.
     */
    private fun landedFromSplash(): String =
        landedFrom(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).javaClass.name

    @Test
    fun firstRunGoesToOnboarding() {
        assertEquals(OnBoardingActivity::class.java.name, landedFromSplash())
    }

    @Test
    fun signedOutUserAfterOnboardingGoesToLogin() {
        // This local name hides the rule field: it is the Robolectric application whose
        // preferences the splash reads.
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the flag is already stored when the splash is built.
        app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean("is_completed_onboarding", true).commit()
        grantOnboardingPermissions()
        assertEquals(LoginActivity::class.java.name, landedFromSplash())
    }
}
