/*
 * Tests the My Health portal screen, where Robolectric runs no page, so the test plays the page's
 * part itself. ScriptsWebView is installed as the WebView shadow and keeps every evaluated script
 * with its callback, so the test can answer a script's callback and look for the login call. The
 * test signs in through the login screen with a consent pending, confirms the consent dialog, then
 * drives the fragment's WebViewClient, WebChromeClient and JavaScript interface in the order a
 * real page would. Consent state is read back through a separate UserAuth over the same
 * preferences.
 */
package com.obvero.rpm.ui.myhealth

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.eventually
import com.obvero.rpm.grantOnboardingPermissions
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.shownDialog
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * My Health: a consent still to sign leads there (the start-up's consent check); the portal page gets the app's
 * session, and its address on return from signing marks consent signed. Robolectric's WebView runs no page, so the
 * test calls the fragment's clients as the page would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HealthWebFragmentTest.ScriptsWebView::class])
class HealthWebFragmentTest {

    /** Robolectric's WebView, keeping every script evaluated with its callback (its own keeps the last). */
    @Implements(WebView::class)
    class ScriptsWebView : ShadowWebView() {
        /**
         * Keeps the scripts in the order they were evaluated; a callback is null when the fragment
         * did not ask for the result.
         */
        val scripts = mutableListOf<Pair<String, ValueCallback<String>?>>()

        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            // Keeps Robolectric's own handling of the call, then also records it.
            super.evaluateJavascript(script, callback)
            scripts.add(script to callback)
        }
    }

    @get:Rule
    val app = AppWithBackend()

    @Test
    fun consentIsSignedOnThePortalThroughTheAppSession() {
        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the flag is in place before the splash-free login runs.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("is_completed_onboarding", true).commit()
        grantOnboardingPermissions()
        // A pending consent on the backend is what makes the start-up check show the sign-consent
        // dialog.
        app.backend.issueConsent("consent-telemonitoring", "Telemonitoring consent")
        // The extras carry the demo user name and password for the login screen.
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(context, LoginActivity::class.java)
            .putExtra("user_name", "demo.patient").putExtra("usr_pwd", "Demo#2026")).setup().get()
        val activity = Robolectric.buildActivity(MainActivity::class.java, nextStartedActivity(login)).setup().get()
        val prefs = SharedPrefsApi(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        // Reads the same preferences the app writes, so token and consent state can be checked
        // from outside the activity.
        val userAuth = UserAuth(prefs, LocalizedUnit(prefs))

        tap(shownDialog(context.getString(R.string.require_sign_consent_form_msg)).findViewById<View>(R.id.button_positive)!!)
        // The fragment adds its WebView as the first child of wvContent once it loads, so the test
        // polls for it.
        val web = eventually { activity.findViewById<ViewGroup>(R.id.wvContent)?.getChildAt(0) as? WebView }!!
        val page = Shadow.extract<ScriptsWebView>(web)
        assertEquals("https://portal.example", page.lastLoadedUrl)
        // Finishing the page is what makes the fragment evaluate its scripts.
        page.webViewClient.onPageFinished(web, "https://portal.example")
        // Only the first script that asked for a result is answered; "null" says the page has no
        // session, which should make the fragment send its own.
        page.scripts.first { it.second != null }.second!!.onReceiveValue("null") // no session in the page yet
        // The session is passed in as a nativeLogin call holding the current user token.
        assertTrue(page.scripts.any { it.first.contains("nativeLogin(") && it.first.contains(userAuth.token) })

        assertTrue(userAuth.isConsentPending)
        web.loadUrl("https://portal.example/?consent=signed")
        // Reaching 100% progress is what makes the chrome client read the new address and mark
        // consent signed.
        page.webChromeClient.onProgressChanged(web, 100)
        assertTrue(userAuth.isConsentActive)

        (page.getJavascriptInterface("android") as HealthWebFragment).goHome()
        assertEquals(R.id.navigation_home,
            eventually { activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId.takeIf { it == R.id.navigation_home } })
    }
}
