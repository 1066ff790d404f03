/*
 * A web-page fragment that lets the loaded page hand back a login token through a JavaScript
 * bridge named android. WebView calls bridge methods off the main thread, so storeToken posts its
 * work through deliver, starts loading, and has loadUserInformation log in with the token on the
 * io scheduler. On success MainActivity opens and the host activity finishes. Any error, including
 * an empty token, shows an error toast. Subscriptions live in compositeDisposable and are cleared
 * when the view is destroyed.
 */
package com.obvero.rpm.ui.kyc

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.agent_webview.AgentWebFragment
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@AndroidEntryPoint(AgentWebFragment::class)
class KYCFragment : Hilt_KYCFragment() {

    @Inject
    lateinit var loginRepository: LoginRepository

    private val compositeDisposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers this object as window.android for the page's script, which can then call only
        // its @JavascriptInterface methods, here storeToken.
        mAgentWeb.jsInterfaceHolder.addJavaObject("android", this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes a pending login so its callbacks do not run after the view is gone; clear,
        // unlike dispose, leaves the container usable if the view is created again.
        compositeDisposable.clear()
    }

    @JavascriptInterface
    fun storeToken(token: String) {
        deliver.post {
            try {
                startLoading()
                loadUserInformation(token)
            } catch (e: Exception) {
            }
        }
    }

    private fun loadUserInformation(token: String) {
        compositeDisposable.add(
            Observable.just(1)
                .subscribeOn(Schedulers.io())
                .filter {
                    // The single item passes only for a non-empty token. Otherwise switchIfEmpty
                    // turns the empty stream into an IllegalArgumentException, so the error
                    // handler runs without calling the repository.
                    !TextUtils.isEmpty(token)
                }
                .switchIfEmpty(Observable.error(IllegalArgumentException("Token is empty")))
                .flatMap {
                    loginRepository.loginWithToken(token)
                }
                .ignoreElements()
                .subscribe({
                    finishKYC()
                }, {
                    // Toasts must be shown from the UI thread
                    deliver.post {
                        Toasty.error(requireContext(), "Token is invalid!", Toasty.LENGTH_LONG).show()
                    }
                })
        )
    }

    private fun finishKYC() {
        // Redirects to the main activity once the KYC is finished
        val intent = Intent(requireContext(), MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        // Finishing the host activity keeps the KYC page from staying behind MainActivity.
        requireActivity().finish()
    }

    companion object {
        fun getInstance(bundle: Bundle?): AgentWebFragment {
            var instance: AgentWebFragment = KYCFragment()
            // With a null bundle the fragment gets no arguments.
            if (bundle != null) {
                instance.arguments = bundle
            }
            return instance
        }
    }
}
