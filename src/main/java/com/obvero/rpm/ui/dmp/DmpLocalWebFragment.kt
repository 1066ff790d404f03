/*
 * Shows a web page in a WebView and acts as a two-way bridge between that page and the app. The
 * page comes from the fragment arguments or, failing that, from DMPVersionControl. When a known
 * page finishes loading, native code pushes data into it by running guarded JavaScript calls. The
 * page calls back through the methods marked @JavascriptInterface. Those methods post their work
 * to a main-thread Handler before they touch the UI, navigation or the two activity-scoped view
 * models. Those view models carry the loading state, errors, review data and the results of
 * reminder submission.
 */
package com.obvero.rpm.ui.dmp

import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.obvero.rpm.R
import com.obvero.rpm.data.api.request.DmpSelectResponse
import com.obvero.rpm.data.api.request.DmpSurvey
import com.obvero.rpm.data.api.request.DmpWebReminder
import com.obvero.rpm.data.api.request.PreConditionResponseModel
import com.obvero.rpm.data.api.request.SendVitalSignDeviceModel
import com.obvero.rpm.data.api.request.UserInfoForDmp
import com.obvero.rpm.data.event_models.LogOutEvent
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.entity.LocalReminderType
import com.obvero.rpm.databinding.FragmentDmpWebviewBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.UnitConverter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareDataViewModel
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareLocalDataViewModel
import com.obvero.rpm.worker.LocalAlarmWorker
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Calendar

@AndroidEntryPoint(BaseFragment::class)
class DmpLocalWebFragment : Hilt_DmpLocalWebFragment() {

    /**
     * Backing field for the view binding; it is cleared in onDestroyView so the view tree is not
     * kept after the view is gone.
     */
    private var _binding: FragmentDmpWebviewBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Created disabled in onCreate and public, so the exit dialog only appears once some code sets
     * isEnabled to true.
     */
    var callback: OnBackPressedCallback? = null
    /**
     * Shared across the activity; supplies keyPage, the current DMP, the loading and error
     * streams, and receives submitted page data.
     */
    private val shareLocalDataViewModel: DmpShareLocalDataViewModel by activityViewModels()

    /**
     * Also activity-scoped; holds the device being processed, the review data and the
     * reminder-submission result.
     */
    private val shareViewModel: DmpShareDataViewModel by activityViewModels()
    /**
     * WebView calls JavascriptInterface methods on a background thread, so every bridge method
     * posts its UI work through this main-looper Handler.
     */
    private val deliver = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is the lifecycle owner, so the callback is dropped automatically when the
        // fragment is destroyed.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            //Handle the back pressed
            SimpleAlertDialog
                .warning(requireContext(), R.string.exit_dmp_warning)
                .setNegativeButton(
                    requireContext().getString(R.string.cancel), null
                ) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(
                    requireContext().resources.getString(R.string.ok), null
                ) { dialog, _ ->
                    callback?.remove()
                    // The callback is removed before finishing, so back presses during the finish
                    // are no longer intercepted.
                    dialog.dismiss()
                    requireActivity().finish()
                }.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDmpWebviewBinding.inflate(inflater, container, false)
        // The WebView is configured here, before onViewCreated, so the JavaScript interface and
        // client exist before any URL is loaded.
        initWebView()

        return binding.root
    }

    /**
     * Hides the WebView while the loading animation plays; the cast requires the ImageView
     * drawable to be Animatable.
     */
    private fun startLoading() {
        binding.wvFullpage.visibility = View.GONE
        binding.animLoading.visibility = View.VISIBLE
        (binding.animLoading.drawable as Animatable).start()
    }

    private fun stopLoading() {
        binding.wvFullpage.visibility = View.VISIBLE
        binding.animLoading.visibility = View.GONE
        (binding.animLoading.drawable as Animatable).stop()
    }

    private fun initWebView() {
        binding.wvFullpage.addJavascriptInterface(this, "android")
        with(binding.wvFullpage.settings) {
            loadWithOverviewMode = true
            // File access lets the WebView load file URLs such as the asset error page from
            // onReceivedError; the two settings below stop file pages from reaching other files or
            // origins.
            allowFileAccess = true
            javaScriptEnabled = true
            domStorageEnabled = true

            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            // LOAD_DEFAULT follows normal HTTP cache headers.
            cacheMode = WebSettings.LOAD_DEFAULT
            loadsImagesAutomatically = true
            setSupportZoom(false)
        }
        binding.wvFullpage.isVerticalScrollBarEnabled = false
        binding.wvFullpage.isHorizontalScrollBarEnabled = false
        binding.wvFullpage.webViewClient = MyWebViewClient()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the default title first; the branch below overwrites it.
        requireActivity().setTitle(getString(R.string.dmp_activity_title))

        val target = getUrl()

        // On the pre-condition page, the title becomes the device type's description; any other
        // page uses the current DMP template title. The `also` block runs even when that chain
        // yields null.
        if (target.contains("pre-condition-measure.html")) {
            shareViewModel.processingDevice?.type?.let {
                requireActivity().setTitle(getString(HardwareMapper.getTypeDescription(it)))
            }
        } else {
            shareLocalDataViewModel.getCurrentDmp()?.dmpSetting?.dmpTemplate?.title.also {
                requireActivity().setTitle(it)
            }
        }

        // Loading state toggles between the animation and the WebView.
        shareLocalDataViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) startLoading() else stopLoading()
        }

        shareLocalDataViewModel.error.observe(viewLifecycleOwner) { error ->
            showError(error, R.string.unexpected_error_with_retry)
        }

        // Only a true value counts as a successful reminder submission; it starts reminder polling
        // and closes the activity, and null or false is ignored.
        shareViewModel.submitReminderSuccess.observe(viewLifecycleOwner) {
            if (it == true) {
                LocalAlarmWorker.startPollingReminder(requireContext())
                requireActivity().finish()
            }
        }

        // Any non-null review data triggers a load. LiveData redelivers its last value to a new
        // observer, so data that is already present loads the page as soon as the view is
        // recreated.
        shareViewModel.allReviewDataReadyLive.observe(viewLifecycleOwner) {
            // Review data ready
            it?.let {
                loadPage()
            }
        }

        // The review page is not loaded directly; initPostPage is expected to fill
        // allReviewDataReadyLive, and the observer above then loads it. Every other page loads
        // immediately.
        if (target.contains("review-and-edit-vitalsigns.html")) {
            shareViewModel.initPostPage()
        } else {
            loadPage()
        }
    }

    private fun loadPage() {
        // The URL is recomputed on each load, so it reflects the current arguments and keyPage.
        binding.wvFullpage.loadUrl(getUrl())
    }

    /**
     * Observers are removed and the binding cleared before super, so no callback reaches a null
     * binding afterwards.
     */
    override fun onDestroyView() {
        // Avoid memories leak
        shareLocalDataViewModel.loading.removeObservers(viewLifecycleOwner)
        shareViewModel.allReviewDataReadyLive.removeObservers(viewLifecycleOwner)
        shareViewModel.submitReminderSuccess.removeObservers(viewLifecycleOwner)
        shareLocalDataViewModel.error.removeObservers(viewLifecycleOwner)
        _binding = null
        super.onDestroyView()
    }

    inner class MyWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            // target is the URL this fragment meant to open, while url is the page that actually
            // finished, which may be an error page or a redirect. The diet check uses target and
            // the later checks use url.
            val target = getUrl()
            Timber.i("onPageFinished target=$target, keyPage=${shareLocalDataViewModel.keyPage}, url=$url")

            // For example, a keyPage of "diet" matches any target containing "diet.html", and the
            // user's diet plans are then pushed to the page.
            if (target.contains("${shareLocalDataViewModel.keyPage}.html")) {
                val dietReminder = buildNativeSendDietReminder(userAuth.allDietPlans())
                callJs(dietReminder)
            }

            if (url.contains("instructions.html")) {
                val sendInfo = buildNativeSendInfo()
                callJs(sendInfo)
            }

            // Sends the vital signs of the device being processed, for the page to build its
            // pre-condition form.
            if (url.contains("pre-condition-measure.html")) {
                val sendDataDeviceModel =
                    buildNativeSendVitalSignsOfDevice(shareViewModel.getProcessVitalSigns())
                callJs(sendDataDeviceModel)
            }

            // Reads the current LiveData value; the page is only loaded once this value is
            // non-null, see onViewCreated.
            if (url.contains("review-and-edit-vitalsigns.html")) {
                val reviewData =
                    buildNativeSendDMPData(shareViewModel.allReviewDataReadyLive.value)
                callJs(reviewData)
            }
        }

        /**
         * A failure to resolve the host reloads the same page; no internet loads the bundled error
         * page, with the code and description passed as query parameters. Any other error is only
         * logged.
         */
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            Timber.i("onReceivedError err=%s %s", error.description, request.url)
            if (error.description.toString().contains("ERR_NAME_NOT_RESOLVED")) {
                view.reload()
            } else if (error.description.toString().contains("ERR_INTERNET_DISCONNECTED")) {
                view.loadUrl(
                    "file:///android_asset/custom_wv_error.html?errorCode=" + error.errorCode + "&errorDescription=" + error.description
                )
            }
            super.onReceivedError(view, request, error)
        }
    }

    /**
     * An explicit URL_KEY argument wins over the version-controlled start page, although the
     * advance page is still computed on every call.
     */
    private fun getUrl(): String {
        val advancePage = DMPVersionControl.getAdvancePage(
            requireContext(),
            DmpPage.START_PAGE,
            shareLocalDataViewModel.keyPage
        )

        //Kiểm tra xem đường dẫn có được truyền vào hay không
        val hardPath = arguments?.getString(URL_KEY)

        val target = hardPath ?: advancePage

        Timber.i("getUrl URL = $target")

        return target
    }

    /**
     * Touches the WebView, so it must run on the main thread; onPageFinished is its only caller
     * and runs there.
     */
    private fun callJs(json: String) {
        Timber.i("callJs $json")
        binding.wvFullpage.evaluateJavascript(json) { res ->
            Timber.i("trigger callJs res: $res")
        }
    }

    @JavascriptInterface
    fun closeWebview() {
        // The finish is posted to the main thread; an exception, for example when the fragment is
        // no longer attached, is dropped.
        deliver.post {
            try {
                requireActivity().finish()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Null or empty data is ignored before anything is posted. Otherwise the JSON is parsed into a
     * DmpSelectResponse, stored and followed by navigation to the device list; parse or navigation
     * errors end the handler silently.
     */
    @JavascriptInterface
    fun receiveDmpSelected(data: String?) {
        Timber.i("server receiveDmpSelected $data")
        if (data.isNullOrEmpty()) return

        deliver.post {
            try {
                val selectResponse = GsonProvider.get().fromJson(
                    data,
                    DmpSelectResponse::class.java
                )

                shareViewModel.setSelectResponse(selectResponse)
                findNavController().navigate(R.id.navigation_device_list)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Stores the parsed pre-condition answer and sends an empty fragment result under
     * "_pre_condition_request" so a listener on the previous screen can react. It then pops back
     * to that screen.
     */
    @JavascriptInterface
    fun receivePreconditionByDevice(data: String?) {
        Timber.i("server receivePreconditionByDevice $data")
        if (data.isNullOrEmpty()) return

        deliver.post {
            try {
                val preConditionResponse = GsonProvider.get().fromJson(
                    data,
                    PreConditionResponseModel::class.java
                )
                shareViewModel.updatePreConditionResp(preConditionResponse)

                setFragmentResult(
                    "_pre_condition_request", Bundle()
                )

                findNavController().popBackStack()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Saves a one-time local reminder only if the time from the page is still in the future,
     * otherwise it closes the activity. Success flows through addReminder to
     * submitReminderSuccess, which starts polling and finishes.
     */
    @JavascriptInterface
    fun sendReminder(reminderData: String?) {
        Timber.i("server sendReminder $reminderData")
        if (reminderData.isNullOrEmpty()) return

        deliver.post {
            try {
                val webReminder = GsonProvider.get().fromJson(
                    reminderData,
                    DmpWebReminder::class.java
                )

                // For example, with now at 10:00, a time of 09:30 finishes at once, while 10:15 is
                // stored with hour 10 and min 15. Only the hour and minute are copied into the
                // record.
                val debugTime = webReminder.getTimeCalendar()

                val now = Calendar.getInstance()

                //Some case webserver return time not valid, Must check time before process
                if (debugTime.timeInMillis > now.timeInMillis) {

                    val reminder = LocalReminderRecord(
                        userId = userAuth.userId(),
                        dmpId = webReminder.dmpId,
                        dmpAlias = webReminder.dmpAlias,
                        note = webReminder.messsage,
                        hour = debugTime.get(Calendar.HOUR_OF_DAY),
                        min = debugTime.get(Calendar.MINUTE),
                        type = LocalReminderType.ONE_TIME.value
                    )

                    shareViewModel.addReminder(reminder)

                } else {
                    Timber.i("The time from server is not valid ${webReminder.time}")
                    requireActivity().finish()
                }

            } catch (_: Exception) {
            }
        }
    }

    /**
     * Shows a confirmation dialog before handing the number to the dialer; empty input is ignored.
     */
    @JavascriptInterface
    fun receivedNumberToCall(data: String?) {
        Timber.i("server receivedNumberToCall $data")
        if (data.isNullOrEmpty()) return
        deliver.post {
            try {
                jsReceivedNumberToCall(data)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Hands logout to whatever subscribes to LogOutEvent on the default EventBus.
     */
    @JavascriptInterface
    fun isUnauthorized() {
        deliver.post {
            try {
                Timber.i("server isUnauthorized")
                EventBus.getDefault().post(LogOutEvent())
            } catch (_: Exception) {
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
     * Uri.fromParts encodes the number as the opaque part of a tel URI.
     */
    private fun jsReceivedNumberToCall(number: String) {
        if (number.isEmpty()) return

        SimpleAlertDialog
            .warning(requireContext(), getString(R.string.confirm_call_hotline) + "\n" + number)
            .setTitle(getString(R.string.title_warning)).setNegativeButton(
                getString(
                    R.string.btn_no
                ), null
            ) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(
                getString(R.string.btn_yes), null
            ) { dialog, _ ->
                dialog.dismiss()
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_DIAL, Uri.fromParts(
                                "tel",
                                number, null
                            )
                        )
                    )
                } catch (e: Exception) {
                    // Reached when no activity can handle the intent; the dialog is already
                    // dismissed.
                    Timber.i("Can not move to Dialer app")
                }
            }.show()
    }


    /**
     * Same flow as receivedNumberToCall, but it opens a messaging app instead of the dialer.
     */
    @JavascriptInterface
    fun receivedNumberToText(data: String?) {
        Timber.i("server receivedNumberToText $data")
        if (data.isNullOrEmpty()) return
        deliver.post {
            try {
                jsReceivedNumberToText(data)
            } catch (_: Exception) {
            }
        }
    }

    private fun jsReceivedNumberToText(number: String) {
        if (number.isEmpty()) return

        SimpleAlertDialog
            .warning(requireContext(), getString(R.string.confirm_text_hotline) + "\n" + number)
            .setTitle(getString(R.string.title_warning)).setNegativeButton(
                getString(
                    R.string.btn_no
                ), null
            ) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(
                getString(R.string.btn_yes), null
            ) { dialog, _ ->
                dialog.dismiss()
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.fromParts(
                                "sms",
                                number, null
                            )
                        )
                    )
                } catch (e: Exception) {
                    Timber.i("Can not move to SMS app")
                }
            }.show()
    }

    /**
     * The raw JSON string goes unparsed to the view model, which reports progress and failures
     * through loading and error.
     */
    @JavascriptInterface
    fun receiveSubmitData(data: String?) {
        Timber.i("server receiveSubmitData $data")
        if (data.isNullOrEmpty()) return

        deliver.post {
            try {

                shareLocalDataViewModel.submitDmpData(requireContext(), data)

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each builder wraps its call in a typeof check, so a page that does not define the function
     * ignores it instead of throwing a ReferenceError.
     */
    private fun buildNativeSendVitalSignsOfDevice(vitalSigns: ArrayList<String>): String {
        val data = SendVitalSignDeviceModel(vitalSignsOfDevice = vitalSigns)
        // The Gson output is inlined directly as a JavaScript object literal argument.
        val payload: String = Gson().toJson(data)
        Timber.i("SendVitalSignDeviceModel: %s", payload)
        return "if (typeof sendVitalSignsOfDevice == 'function') { sendVitalSignsOfDevice($payload); }"
    }

    private fun buildNativeSendDMPData(
        dmpSurvey: DmpSurvey?
    ): String {
        // Relies on DmpSurvey.toString() producing a valid JavaScript literal; a null survey
        // becomes the text "null", so the page receives null.
        val payload = dmpSurvey.toString()
        Timber.i("buildNativeSendDMPData: %s", payload)
        return "if (typeof nativeSendDMPData == 'function') { nativeSendDMPData($payload); }"
    }

    private fun buildNativeSendDietReminder(dietPlans: String): String {
        Timber.i("buildNativeSendDietReminder: %s", dietPlans)
        // The diet plan string is inserted verbatim and must already be a valid JavaScript
        // expression.
        return "if (typeof nativeSendDietReminder == 'function') { nativeSendDietReminder($dietPlans); }"
    }

    private fun buildNativeSendInfo(): String {
        val dmpToSend = makeSettingForDmp()
        Timber.i("buildNativeSendInfo: %s", dmpToSend.toString())
        // The payload comes from UserInfoForDmp.toString() through the string template, so that
        // method's output is what the page receives.
        return "if (typeof nativeSendInfo == 'function') { nativeSendInfo($dmpToSend); }"
    }

    private fun makeSettingForDmp(): UserInfoForDmp {
        // The cast requires the host activity to be a BaseActivity. The settings, diabetes type
        // and diet plans pass through as null when no user is present.
        val lang =
            UnitConverter.parseLangCode((requireActivity() as BaseActivity).currentLanguage)
        val unitSetting = userAuth.user()?.settings
        val diabetesType = userAuth.user()?.diabetesType
        val dietPlans = userAuth.user()?.dietPlans

        return UserInfoForDmp(lang, unitSetting, diabetesType, dietPlans)
    }

    companion object {
        /**
         * Argument key for an explicit page URL, which overrides the version-controlled page in
         * getUrl.
         */
        const val URL_KEY = "url_key"
    }
}
