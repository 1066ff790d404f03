package com.obvero.rpm.ui.splash

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.endAppProcess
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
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

    private fun landedFromSplash(): String {
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            val next = nextStarted(activity) ?: return activity.javaClass.name
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
    }

    /** Waits a little for the activity to start the next one: routing may wait for background work. */
    private fun nextStarted(activity: Activity): Intent? {
        for (i in 0 until 120) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        return null
    }

    @Test
    fun firstRunGoesToOnboarding() {
        assertEquals(OnBoardingActivity::class.java.name, landedFromSplash())
    }

    @Test
    fun signedOutUserAfterOnboardingGoesToLogin() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean("is_completed_onboarding", true).commit()
        // what onboarding's permission pages leave behind
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        assertEquals(LoginActivity::class.java.name, landedFromSplash())
    }
}
