/*
 * Shows the tutorial web page in a WebView whose reloads are driven by a token and by connectivity
 * broadcasts. onCreateView configures the WebView and registers the broadcast receiver.
 * onViewCreated observes the view model's token and error LiveData, then asks for the token. Each
 * token emission or connectivity broadcast calls loadPage with a URL built from login state, the
 * destination tag argument and the current language. onDestroyView undoes the setup while the
 * binding is still set, and only then clears it.
 */
package com.obvero.rpm.ui.tutorial

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.databinding.FragmentTutorialBinding
import com.obvero.rpm.services.SimpleChromeClient
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap
import java.util.Objects
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class TutorialFragment : Hilt_TutorialFragment() {

    companion object {
        /**
         * Used both as the receiver's IntentFilter action and as the value matched inside
         * onReceive.
         */
        const val CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"
    }

    private var _binding: FragmentTutorialBinding? = null

    /**
     * Valid only between onCreateView and the end of onDestroyView; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<TutorialViewModel>()

    private var deviceSettingsReceiver: BroadcastReceiver? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTutorialBinding.inflate(LayoutInflater.from(requireContext()), container, false)

        // Both setup calls read binding, so they must follow the assignment of _binding above.
        initWebView()

        networkChangeListener()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The emitted value is ignored; loadPage reads the token from tutorialAuth. An empty
        // string posted for a logged-out user still triggers a load, just without an Authorization
        // header.
        viewModel.tutorialToken.observe(viewLifecycleOwner) {
            loadPage(tutorialUrl())
        }

        viewModel.error.observe(viewLifecycleOwner) {
            showError(it, R.string.unexpected_error_with_retry)
        }

        // Runs on every view creation; the view model answers at once when a token is already
        // stored.
        loadTutorialToken()
    }

    private fun loadTutorialToken() {
        viewModel.loadTutorialToken()
    }

    private fun initWebView() {
        // The client is given the progress bar and status text views that loadPage makes visible
        // before each load.
        val webViewClient = SimpleChromeClient(binding.pgbLoading, binding.tvWebViewStatus)
        binding.wvContent.settings.run {
            javaScriptEnabled = true
            allowContentAccess = true
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            loadsImagesAutomatically = true
            setSupportZoom(false)
            // Replaces the whole default user agent string rather than appending to it.
            userAgentString = "Android WebView"
        }
        binding.wvContent.webViewClient = webViewClient
        binding.wvContent.isHorizontalScrollBarEnabled = false
    }

    private fun networkChangeListener() {
        deviceSettingsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    val action = intent.action
                    // A null action throws here and is swallowed by the catch below, so such a
                    // broadcast is ignored.
                    Objects.requireNonNull(action)
                    if (CONNECTIVITY_CHANGE == action) {
                        Timber.i("deviceSettingsReceiver load page")
                        // Every matching broadcast reloads the page; for a logged-in user without
                        // a token, loadPage returns early.
                        loadPage(tutorialUrl())
                    }
                } catch (e: Exception) {
                }
            }
        }

        val filter = IntentFilter(CONNECTIVITY_CHANGE)
        // Paired with the unregisterReceiver call in onDestroyView, so each view lifetime
        // registers exactly one receiver.
        requireContext().registerReceiver(deviceSettingsReceiver, filter)
    }

    override fun onDestroyView() {
        viewModel.tutorialToken.removeObservers(viewLifecycleOwner)
        viewModel.error.removeObservers(viewLifecycleOwner)
        // Must run before _binding is nulled, because it reaches the WebView through binding.
        binding.wvContent.destroy()

        requireContext().unregisterReceiver(deviceSettingsReceiver)
        super.onDestroyView()
        _binding = null
    }

    private fun tutorialUrl(): String {
        // A missing argument or a null tutorialTag gives an empty redirect value. For example,
        // with no tag and language "en", the query ends in "redirect=&lang=en".
        val acceptTokenEntryTag = (arguments?.getSerializable("destination_tag") as TutorialArg?)?.tutorialTag ?: ""
        val language = (requireActivity() as BaseActivity).getCurrentLanguage().language

        // Only the logged-in branch adds a userId query parameter; both branches carry redirect
        // and lang.
        return if (viewModel.userAuth.isUserLogin) {
            ("https://tutorial.example/entry-tutorial?userId=" + viewModel.userAuth.userId()
                    + "&redirect=" + acceptTokenEntryTag + "&lang=" + language)
        } else {
            "https://tutorial.example/entry-tutorial?redirect=$acceptTokenEntryTag&lang=$language"
        }
    }

    private fun loadPage(url: String) {
        val extraHeaders: MutableMap<String, String> = HashMap()
        if (viewModel.userAuth.isUserLogin) {
            // Returns before touching any view, so the page keeps its current state until a later
            // token emission calls loadPage again.
            if (TextUtils.isEmpty(viewModel.tutorialAuth.token)) {
                Timber.i("Waiting load token")
                return
            }

            extraHeaders["Authorization"] = "Bearer " + viewModel.tutorialAuth.token
        }

        // Added for both logged-in and logged-out users.
        extraHeaders["X-Requested-With"] = "https://backend.example/rpm-backend"

        Timber.i("loadPage: %s", url)

        binding.pgbLoading.visibility = View.VISIBLE
        binding.tvWebViewStatus.visibility = View.VISIBLE
        binding.wvContent.visibility = View.GONE
        // Cancels any load still in progress, so two triggers in a row leave only the newest
        // request running.
        binding.wvContent.stopLoading()
        binding.wvContent.clearHistory()
        binding.wvContent.loadUrl(url, extraHeaders)
    }
}
