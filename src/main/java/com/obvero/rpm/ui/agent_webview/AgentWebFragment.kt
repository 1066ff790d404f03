/*
 * The AgentWeb instance is built in onViewCreated inside the wvContent container, and the URL load
 * is posted to the main-thread handler. onDestroyView cancels pending posts, destroys the WebView
 * and drops the binding, so everything here belongs to one view lifetime.
 */
package com.obvero.rpm.ui.agent_webview

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obvero.rpm.databinding.FragmentAgentwebBinding
import com.just.agentweb.AgentWeb
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows the page named by the URL_KEY argument in an AgentWeb view. Subclasses add their
 * JavaScript objects to mAgentWeb in onViewCreated after super, and post work from the page's
 * JavaScript threads to the main thread through deliver.
 */
@AndroidEntryPoint(Fragment::class)
open class AgentWebFragment : Hilt_AgentWebFragment() {

    private var _binding: FragmentAgentwebBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    lateinit var mAgentWeb: AgentWeb

    /**
     * A main-looper handler shared with subclasses; its queue is emptied in onDestroyView.
     */
    val deliver = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAgentwebBinding.inflate(inflater, container, false)
        // The animation starts hidden; only startLoading shows it.
        binding.animLoading.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(binding.wvContent)
            .createAgentWeb()

        // The page is loaded after the subclasses' onViewCreated, so it sees their JavaScript
        // objects.
        val url = arguments?.getString(URL_KEY)
        deliver.post { mAgentWeb.go(url) }
    }

    /**
     * Hides the page behind the loading animation.
     */
    fun startLoading() {
        // Uses binding, so calling this outside the view's lifetime throws.
        binding.wvContent.visibility = View.GONE
        binding.animLoading.visibility = View.VISIBLE
        (binding.animLoading.drawable as Animatable).start()
    }

    override fun onDestroyView() {
        // Posted work would reach a view that is gone.
        deliver.removeCallbacksAndMessages(null)
        // The AgentWeb instance is not rebuilt until the next onViewCreated.
        mAgentWeb.webView.destroy()
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val URL_KEY = "url_key"
    }
}
