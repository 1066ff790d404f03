/*
 * Opens the URL from the hosting activity's "asset_url" extra in a WebView and sets the activity
 * title from "activity_title". If the URL is null or empty, it triggers back navigation and
 * returns the inflated view unconfigured. Otherwise it configures the WebView settings and
 * installs SimpleChromeClient with the progress bar and status text. loadPage then shows those
 * views, hides the WebView and starts loading. The binding lives from onCreateView to
 * onDestroyView, where the WebView is destroyed.
 */
package com.obvero.rpm.ui.asset_webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentWebviewBinding
import com.obvero.rpm.services.SimpleChromeClient
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class AssetWebViewFragment  : Hilt_AssetWebViewFragment() {
    companion object {
        const val CODE = "AssetWebViewFragment"
    }

    /**
     * Nullable so it can be dropped in onDestroyView; it is only valid between the two callbacks.
     */
    private var binding: FragmentWebviewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        binding = FragmentWebviewBinding.bind(view)

        val url = requireActivity().intent.getStringExtra("asset_url")
        // The binding is already set before this early return, so onDestroyView still finds it.
        if (url.isNullOrEmpty()) {
            requireActivity().onBackPressed()
            return view
        }

        val title = requireActivity().intent.getStringExtra("activity_title")
        requireActivity().title = title

        val simpleChromeClient = SimpleChromeClient(
            binding!!.pgbLoading,
            binding!!.tvWebViewStatus
        )

        binding!!.wvContent.settings.apply {
            javaScriptEnabled = true
            allowContentAccess = true
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            loadsImagesAutomatically = true
            setSupportZoom(false)
            userAgentString = "Android WebView"
        }
        // The same client object that received the loading views is installed as the
        // WebViewClient.
        binding!!.wvContent.webViewClient = simpleChromeClient
        binding!!.wvContent.isHorizontalScrollBarEnabled = false

        loadPage(url)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed before the binding is cleared, because after that point it can
        // no longer be reached through the binding.
        binding!!.wvContent.destroy()
        binding = null
    }

    private fun loadPage(url: String) {
        Timber.i("loadPage: %s", url)
        binding!!.pgbLoading.visibility = View.VISIBLE
        binding!!.tvWebViewStatus.visibility = View.VISIBLE
        // loadPage itself never makes the WebView visible again.
        binding!!.wvContent.visibility = View.GONE

        binding!!.wvContent.loadUrl(url)
    }
}
