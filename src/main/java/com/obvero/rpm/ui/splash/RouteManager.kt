/*
 * Chooses the first screen to open from an incoming intent. A Firebase Dynamic Links lookup
 * resolves the intent, and routing happens in its listeners: a resolved link, or else the intent's
 * own data URI, is matched by path prefix to the KYC, password reset, login or OTP screens, and
 * anything else goes to MainActivity. Every route starts one activity and finishes the calling
 * one, except an OTP link with no "otp/" segment, which does neither.
 */
package com.obvero.rpm.ui.splash

import android.content.Intent
import android.net.Uri
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.kyc.KYCActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import timber.log.Timber

object RouteManager {

    /**
     * Only exceptions thrown while starting the lookup land here; an asynchronous lookup failure
     * is handled by the failure listener instead.
     */
    fun routeToActivities(activity: BaseActivity, intent: Intent) {
        try {
            checkDynamiclink(activity, intent)
        } catch (err: Exception) {

            redirectToMainActivity(activity, intent)
        }
    }

    /**
     * Writes each extra as [key=value] under the "DEV" tag; a null intent or one without extras
     * logs only the header line.
     */
    fun logIntent(intent: Intent?) {

        Timber.tag("DEV").i("======= logIntent =========")
        intent?.extras?.let { bundle ->

            Timber.tag("DEV").i("Logging intent data start")
            bundle.keySet().forEach {
                Timber.tag("DEV").i("[" + it + "=" + bundle.get(it) + "]")
            }
            Timber.tag("DEV").i("Logging intent data complete")
        }
    }

    private fun checkDynamiclink(activity: BaseActivity, intent: Intent) {
        Firebase.dynamicLinks.getDynamicLink(intent).addOnSuccessListener { pendingDynamicLinkData ->
            // Get deep link from result (may be null if no link is found)
            var deepLink = pendingDynamicLinkData?.link
            // Query parameters may carry credentials, so they are left out of the log
            Timber.tag("RouteManager").i("deepLink deepLink = ${deepLink?.buildUpon()?.clearQuery()?.build()}")

            if (deepLink != null) {
                Timber.tag("RouteManager")
                    .i("deepLink path = ${deepLink.path} host = ${deepLink.host}")
                handleAppLinkData(activity, deepLink, intent)
            } else {
                // With no dynamic link, the raw app link data is routed instead; if that is null
                // too, handleAppLinkData falls back to MainActivity.
                val data = intent.getData()
                Timber.tag("RouteManager").i("data: %s", data?.buildUpon()?.clearQuery()?.build())
                handleAppLinkData(activity, data, intent)
            }

        }.addOnFailureListener { e ->
            // Handle error
            Timber.tag("RouteManager").w(e, "getDynamicLink:onFailure")
            redirectToMainActivity(activity, intent)
        }
    }

    private fun handleAppLinkData(activity: BaseActivity, startUrl: Uri?, intent: Intent) {
        startUrl?.let { Timber.i("open url: %s", it.path) }
        when {
            startUrl == null -> {
                redirectToMainActivity(activity, intent)
            }
            "/kyc" == startUrl.path || startUrl.path?.startsWith("/kyc") == true -> {
                // The !! cannot fail because the null case is handled by the first branch.
                navigateToActivate(activity, startUrl!!)
            }
            "/reset-password" == startUrl.path || startUrl.path?.startsWith("/reset-password") == true -> {
                navigateToResetPassword(activity, startUrl!!)
            }
            "/login" == startUrl.path || startUrl.path?.startsWith("/login") == true -> {
                navigateToLogin(activity, startUrl!!)
            }
            "/otp" == startUrl.path || startUrl.path?.startsWith("/otp") == true -> {
                navigateToLoginOTP(activity, startUrl!!)
            }
            else -> {
                redirectToMainActivity(activity, intent)
            }
        }
    }

    private fun navigateToLoginOTP(activity: BaseActivity, startUrl: Uri) {
        val url = startUrl.toString()
        val split = url.split("otp/")
        if (split.size > 1) {
            val otp = split.last()
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("otp", otp)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    private fun navigateToLogin(activity: BaseActivity, startUrl: Uri) {
        // getQueryParameter returns null for an absent parameter, so these extras may be null.
        var usr = startUrl.getQueryParameter("usr")
        var pwd = startUrl.getQueryParameter("pwd")
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("user_name", usr)
        intent.putExtra("usr_pwd", pwd)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Sends the same "urk_key" extra as navigateToActivate; the only difference is open_mode 2.
     */
    private fun navigateToResetPassword(activity: BaseActivity, startUrl: Uri) {
        val intent = Intent(activity, KYCActivity::class.java)
        val urlKey = startUrl.toString()
        intent.putExtra("urk_key", urlKey)
        intent.putExtra("open_mode", 2)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun navigateToActivate(activity: BaseActivity, startUrl: Uri) {
        val intent = Intent(activity, KYCActivity::class.java)
        val urlKey = startUrl.toString()
        intent.putExtra("urk_key", urlKey)
        activity.startActivity(intent)
        activity.finish()
    }


    /**
     * All extras of the incoming intent are logged and then copied onto the MainActivity intent,
     * so MainActivity receives the same payload.
     */
    private fun redirectToMainActivity(activity: BaseActivity, intentData: Intent?) {
        logIntent(intentData)
        val intent = Intent(activity, MainActivity::class.java)
        if (intentData != null) {
            intent.putExtras(intentData)
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
