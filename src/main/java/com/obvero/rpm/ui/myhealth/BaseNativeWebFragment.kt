/*
 * Hosts a web page in an AgentWeb view inside the fragment's layout. The binding is created in
 * onCreateView and AgentWeb in onViewCreated, and both are torn down in onDestroyView. Calls on
 * mAgentWeb, such as showHeader, therefore only work between those points. Page calls to goHome
 * arrive off the main thread and are relayed through a main-thread Handler.
 */
package com.obvero.rpm.ui.myhealth

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.obvero.rpm.databinding.FragmentAgentwebBinding
import com.obvero.rpm.ui.base.BaseFragment
import com.just.agentweb.AgentWeb
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase

/**
 * A web page in an AgentWeb view whose WebViewClient and WebChromeClient come from the subclass.
 * The subclass loads the URL and adds this fragment to the page as a JavaScript object, through
 * which the page calls goHome.
 */
abstract class BaseNativeWebFragment : BaseFragment() {

    private var _binding: FragmentAgentwebBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    val binding get() = _binding!!

    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mAgentWeb: AgentWeb

    var mMiddleWareWebClient: MiddlewareWebClientBase? = null

    /**
     * Main-thread handler for page callbacks; its queue is cleared in onDestroyView.
     */
    private val deliver = Handler(Looper.getMainLooper())

    abstract fun getMiddlewareWebChrome(): MiddlewareWebChromeBase

    abstract fun getMiddlewareWebClient(): MiddlewareWebClientBase

    abstract fun goHomeTab()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAgentwebBinding.inflate(inflater, container, false)
        // The loading animation starts hidden.
        binding.animLoading.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(binding.wvContent)
            .useMiddlewareWebClient(getMiddlewareWebClient())
            .useMiddlewareWebChrome(getMiddlewareWebChrome())
            .createAgentWeb()
    }

    /**
     * Asks the page to show its own header; the activity hides its action bar on this page.
     */
    fun showHeader() {
        mAgentWeb.jsAccessEntrace.callJs("if (typeof showHeader == 'function') { showHeader(); }")
    }

    /**
     * The script that signs the page in with the app's session and user, both JSON.
     */
    fun buildLoginCmd(session: String, user: String): String {
        // The values are inserted as they are, so each must already be a valid JavaScript value.
        return "if (typeof nativeLogin == 'function') { nativeLogin($session, $user); }"
    }

    @JavascriptInterface
    fun goHome() {
        // JavaScript interface methods run on a WebView background thread, so the tab switch is
        // posted to the main thread.
        deliver.post { goHomeTab() }
    }

    override fun onDestroyView() {
        // Drops any pending goHomeTab, so it cannot run after the view is gone.
        deliver.removeCallbacksAndMessages(null)
        mAgentWeb.webView.destroy()
        _binding = null
        super.onDestroyView()
    }
}
