package com.obvero.rpm.ui.splash

import android.content.Context
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.ui.onboarding.OnBoardingActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts as Android starts it: App, then the launcher activity, which routes onward. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun startedFromSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunGoesToOnboarding() {
        assertEquals(OnBoardingActivity::class.java.name, startedFromSplash())
    }

    @Test
    fun signedOutUserAfterOnboardingGoesToLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean("is_completed_onboarding", true).commit()
        assertEquals(LoginActivity::class.java.name, startedFromSplash())
    }
}
