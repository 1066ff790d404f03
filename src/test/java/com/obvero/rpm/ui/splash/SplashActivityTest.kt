package com.obvero.rpm.ui.splash

import android.content.Context
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.endAppProcess
import com.obvero.rpm.grantOnboardingPermissions
import com.obvero.rpm.landedFrom
import com.obvero.rpm.startAppProcess
import com.obvero.rpm.ui.onboarding.OnBoardingActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** The app starts as Android starts it: App, then the launcher activity, then each activity it starts. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val backend = BackendStandIn()

    @Before
    fun start() {
        startAppProcess()
        backend.start(0)
        System.setProperty("rpm.api.url", backend.baseUrl())
    }

    @After
    fun end() {
        backend.stop()
        endAppProcess()
    }

    private fun landedFromSplash(): String =
        landedFrom(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).javaClass.name

    @Test
    fun firstRunGoesToOnboarding() {
        assertEquals(OnBoardingActivity::class.java.name, landedFromSplash())
    }

    @Test
    fun signedOutUserAfterOnboardingGoesToLogin() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean("is_completed_onboarding", true).commit()
        grantOnboardingPermissions()
        assertEquals(LoginActivity::class.java.name, landedFromSplash())
    }
}
