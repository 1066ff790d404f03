/*
 * Shows the health portal in an embedded web view and keeps the page's login in step with the
 * app's own session. Each resume loads the portal. After each finished page, the web client reads
 * the session token from the page's local storage. If that token does not contain the app's token,
 * it hides the view behind a loading animation and runs a native login script. The chrome client
 * marks consent as signed once a pending consent reaches a portal URL that carries a query string.
 */
package com.obvero.rpm.ui.myhealth

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import com.obvero.rpm.R
import com.obvero.rpm.helper.MiddlewareChromeClient
import com.obvero.rpm.helper.MiddlewareWebViewClient
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(BaseNativeWebFragment::class)
class HealthWebFragment : Hilt_HealthWebFragment() {

    /**
     * Runs on every resume, so coming back to this screen always reloads the portal start page.
     */
    override fun onResume() {
        super.onResume()
        mAgentWeb.urlLoader.loadUrl("https://portal.example")
    }

    override fun getMiddlewareWebChrome(): MiddlewareWebChromeBase {
        return object : MiddlewareChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Checked on each progress update and requires the view to have a URL; consent is
                // marked signed only while it is still pending and the page is a portal address
                // with a query string.
                if (userAuth.isConsentPending && view.url!!.startsWith("https://portal.example/?")) {
                    Timber.i("setIsConsentSigned active: %s", view.url)
                    userAuth.setIsConsentSigned(true)
                }
            }
        }
    }

    override fun getMiddlewareWebClient(): MiddlewareWebClientBase {
        return object : MiddlewareWebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                view.evaluateJavascript("window.localStorage.setItem('webviewMode','1');", null)

                // Log in natively when the web session token doesn't match the app's token
                view.evaluateJavascript(
                    """try { (window.localStorage.getItem("session") && JSON.parse(window.localStorage.getItem("session")).token) } catch (e) {}"""
                ) { res ->
                    if (!res.contains(userAuth.token!!)) {
                        // The callback gets the script result JSON-encoded; with no stored session
                        // or unparsable JSON the result is "null", which does not contain the
                        // app's token and so takes this login branch.
                        val sesion: String = userAuth.userSession()!!.toString()
                        val usuario = userAuth.user()!!.toString()

                        // Only the else branch below reveals the page again, so the web view stays
                        // hidden and the animation keeps running until a later finished page reads
                        // back a matching token.
                        binding.wvContent.visibility = View.GONE
                        binding.animLoading.visibility = View.VISIBLE
                        (binding.animLoading.drawable as Animatable).start()

                        Timber.i("quickCall nativeLogin")
                        val cmd = buildLoginCmd(sesion, usuario)

                        mAgentWeb.jsAccessEntrace.callJs(cmd)
                    } else {
                        // Restores the page only if an earlier mismatch hid it, so loads that
                        // already match leave the views untouched.
                        if (binding.wvContent.visibility != View.VISIBLE) {
                            binding.wvContent.visibility = View.VISIBLE
                            (binding.animLoading.drawable as Animatable).stop()
                            binding.animLoading.visibility = View.GONE
                        }
                    }
                }
                // Runs as soon as the token script is queued, before its asynchronous callback
                // decides whether to show or hide the page.
                showHeader()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Subresource errors, and main-frame errors with code -1, never reach the base
                // handler.
                if (request.isForMainFrame && error.errorCode != -1) {
                    super.onReceivedError(view, request, error)
                }
            }

        }.also { middleWareWebClient ->
            mMiddleWareWebClient = middleWareWebClient
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exposes this fragment to the page's scripts under the name android.
        mAgentWeb.jsInterfaceHolder.addJavaObject("android", this)
    }

    override fun goHomeTab() {
        findNavController().navigate(R.id.action_myhealth_to_homeFragment)
    }
}
