/*
 * Takes the user through a portal login inside a WebView that redirects to Dexcom authorization,
 * then polls until the new connected account shows up and stores it as a device.
 * triggerAuthenticateFlow records a start time and loads the login page. The WebViewClient keeps
 * portal pages hidden, injects CSS, and runs a login script when the page session lacks the
 * current token. On the authorization-code redirect it starts startIntervalCheck, whose result or
 * failure pops back to device management; errors pass through handleDexcomError. All subscriptions
 * live in compositeDisposable, which is cleared along with the view.
 */
package com.obvero.rpm.ui.connect_dexcom

import android.app.Dialog
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.Navigation.findNavController
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.databinding.FragmentDexcomConnectBinding
import com.obvero.rpm.devices.DeviceModelDetector
import com.obvero.rpm.helper.DisableHorizontalScroll
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.extension.toThrowable
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(BaseViewBindingFragment::class)
class DexcomConnectFragment : Hilt_DexcomConnectFragment() {
    private var binding: FragmentDexcomConnectBinding? = null

    @Inject
    lateinit var repository: HealthDeviceRepository

    private var spotsDialog: Dialog? = null

    /**
     * Start of the connect attempt, as a Date. The poll filter compares each account's createdAt
     * against its millisecond value, so only accounts created after the login began are accepted;
     * it must be set before polling starts.
     */
    private var time: Date? = null
    private val compositeDisposable = CompositeDisposable()

    /**
     * Progress shown as "tick/100", raised by 12 on each 5-second poll; after three polls it reads
     * "36/100".
     */
    private var tick: Int = 0

    //
    // FragLifecycle
    //
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDexcomConnectBinding.inflate(inflater, container, false).apply {
            // JavaScript and DOM storage are on because the session token is read from
            // localStorage and login runs as a script. File access from the page is off.
            wvContent.settings.apply {
                cacheMode = WebSettings.LOAD_DEFAULT
                javaScriptEnabled = true
                allowContentAccess = true
                domStorageEnabled = true
                allowFileAccess = false
                loadsImagesAutomatically = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                setSupportZoom(false)
            }
            wvContent.isVerticalScrollBarEnabled = false
            wvContent.isHorizontalScrollBarEnabled = false
            wvContent.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)
            wvContent.setOnTouchListener(DisableHorizontalScroll())
        }
        // Dismissed when the first non-portal page finishes loading, or in onDestroyView.
        spotsDialog = CoreLoadingDialog.load(requireContext())
        binding!!.wvContent.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                Timber.i("load: %s", request.url)
                // On the authorization-code redirect, polling starts first. Returning true stops
                // the default load, and the explicit loadUrl loads the same URL instead.
                if (request.url.toString().startsWith("https://portal.example/oauth2/dexcom?code=")) {
                    startIntervalCheck()
                    view.loadUrl(request.url.toString())
                    return true
                } else if (request.url.toString().startsWith("https://portal.example/oauth2/dexcom?error=")) {
                    handleDexcomError(Throwable("Access denied"))
                    return false
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Portal pages are loaded but kept invisible, so only the Dexcom pages appear and
                // the loading dialog stays up until then.
                if (url.startsWith("https://portal.example")) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                    spotsDialog!!.dismiss()
                }

                // inject CSS
                view.evaluateJavascript(StringHelper.format(
                    "var style = document.createElement('style'); style.innerHTML = '%s'; document.head.appendChild(style);",
                    ".form-group input{width:200px !important;}"
                ), null)

                // Unlike the prefix checks above, this matches the exact scheme and host, so any
                // portal path qualifies.
                if (isPortalUrl(url)) {
                    // The script yields the stored session token, or nothing if it is missing or
                    // unparseable. The callback gets the result as a JSON string, so a substring
                    // check against userAuth.token is enough.
                    view.evaluateJavascript("try { (window.localStorage.getItem(\"session\") && JSON.parse(window.localStorage.getItem(\"session\")).token) } catch (e) {}") { res ->
                        // log in via script when the page session lacks the current token
                        if (res.toString().contains(userAuth.token!!) == false) {
                            val script = userAuth.loginScript()
                            Timber.d("trigger login js: %s", script)
                            view.loadUrl(script)
                        }
                    }
                }
                super.onPageFinished(view, url)
            }
        }
        triggerAuthenticateFlow()
        return binding!!.root
    }

    private fun startIntervalCheck() {
        // The WebView is swapped for an animated loader and status text while the account is
        // awaited.
        binding!!.wvContent.visibility = View.INVISIBLE
        binding!!.vLoading.visibility = View.VISIBLE
        (binding!!.vLoading.drawable as Animatable).start()
        binding!!.tvStatus.visibility = View.VISIBLE
        binding!!.tvMessage.visibility = View.VISIBLE
        // Every 5 seconds the connected accounts are fetched and flattened, then filtered to
        // Dexcom accounts connected after the start time. The timeout fails the chain if no match
        // passes within a minute (about twelve polls). firstOrError takes the first match and
        // stops the interval.
        Observable.interval(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // update progress text
                tick += 12
                binding!!.tvStatus.text = StringHelper.format("%d/100", tick)
            }
            .subscribeOn(Schedulers.io())
            .flatMap { remoteUserRepository.getConnectedAccount().subscribeOn(Schedulers.io()) }
            .map { it.data }
            .flatMap { Observable.fromIterable(it) }
            .filter { r -> r.status == "connected" && r.service == "dexcom" && r.createdAt > time!!.time }
            .timeout(1, TimeUnit.MINUTES)
            .firstOrError()
            .map { r -> DeviceModelDetector.buildDexcomDevice(r.id, userAuth) }
            .flatMap { device -> this@DexcomConnectFragment.repository.addNewDevice(device) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A successful save shows a toast and returns to device management. Otherwise the
                // error body is turned into a Throwable.
                if (it.isSuccessful) {
                    Toasty.success(requireContext(), getString(R.string.add_device_success)).show()
                    findNavController(binding!!.root).popBackStack(R.id.navigation_device_management, false)
                } else {
                    handleDexcomError(it.errorBody()?.toThrowable())
                }
            }, { th -> handleDexcomError(th) }).also { compositeDisposable.add(it) }
    }

    /**
     * A null throwable, for example a failed response without an error body, is ignored. Otherwise
     * the error is logged, and dismissing the alert pops back to device management.
     */
    private fun handleDexcomError(throwable: Throwable?) {
        throwable?.apply {
            Timber.e(this, "connect dexcom error")
            SimpleAlertDialog.error(requireActivity(), getString(R.string.connection_failed))
                .onDismiss {
                    findNavController(binding!!.root).popBackStack(R.id.navigation_device_management, false)
                }.show()

        }
    }

    private fun isPortalUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.scheme == "https" && uri.host == "portal.example"
    }

    private fun triggerAuthenticateFlow() {
        // Stamped before the login page loads, so any account created during this flow passes the
        // poll filter.
        time = Calendar.getInstance().time
        binding!!.wvContent.loadUrl("https://portal.example/login?redirect=/oauth2/dexcom")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CoreLoadingDialog.dismiss(spotsDialog)
        // The WebView is destroyed before the binding is dropped. Clearing the disposables then
        // stops a running poll so its callbacks no longer run.
        binding!!.wvContent.destroy()
        binding = null
        compositeDisposable.clear()
    }
}
