/*
 * Runs the one-time-code entry screen: a code typed by the user, passed in the navigation
 * arguments, or parsed from an SMS caught by the SMS Retriever is handed to the view model to
 * verify. View-model LiveData results close the loading dialog and then show alerts, finish login
 * through the hosting BaseAuthActivity, or pop back to the profile screen after a password change.
 * An RxJava one-second interval counts down the resend delay held in the view model and swaps the
 * countdown text for the resend button at zero. The SMS receiver is registered only while the
 * fragment is resumed, and a back-press callback asks for confirmation before leaving.
 */
package com.obvero.rpm.ui.authenticate.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentEnterOptBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.PlaySdkHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel
import com.obvero.rpm.ui.base.BaseAuthActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class OtpInputFragment : Hilt_OtpInputFragment() {
    private val viewModel: OtpInputViewModel by viewModels()
    private val arg: OtpInputFragmentArgs by navArgs()
    /**
     * Carries a code from the broadcast receiver to the view, where its observer fills the field
     * and verifies the code; the observer is bound to the view lifecycle, so values land only
     * while a view exists.
     */
    val otpAutoLoginReceiver = MutableLiveData<String>()

    /**
     * Kept so the OK button in handleBackPress and onDestroy can remove it, after which back
     * presses are no longer intercepted.
     */
    var callback: OnBackPressedCallback? = null

    private var _binding: FragmentEnterOptBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEnterOptBinding.inflate(layoutInflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // Seeds the view model with the field's current text, because the text watcher is only
        // attached later in onViewCreated.
        viewModel.userInputChanged(binding.pvOPT.text.toString())

        binding.btnSubmitCode.setOnClickListener {
            coreLoadingDialog.showWithCancelListener { viewModel.clearTask() }
            loginOtpAction(binding.pvOPT.text.toString())
        }

        // Uses the resendTime set by setupTime in onCreate, which runs before onCreateView.
        startCountDownTime()

        binding.btnResendOtp.setOnClickListener {
            coreLoadingDialog.showWithCancelListener { viewModel.clearTask() }
            // The reply comes back through requestOtpSuccessResponse, which hides this button and
            // restarts the countdown.
            viewModel.onNext()
            binding.pvOPT.setText("")
        }

        /* BIND LIVE DATA */
        viewModel.isMaxSubmitError.observe(viewLifecycleOwner) {
            // The message is filled with viewModel.remain, the seconds left as of the latest
            // countdown tick.
            if (it) {
                coreLoadingDialog.dismiss()
                SimpleAlertDialog.error(
                    requireActivity(),
                    String.format(getString(R.string.otp_invalid_3_times), viewModel.remain)
                ).show()
            }
        }

        otpAutoLoginReceiver.observe(viewLifecycleOwner) { otp ->
            binding.pvOPT.setText(otp)
            viewModel.verifyOtp(otp)
        }

        // A code passed in the arguments is verified straight away; this block runs again each
        // time the view is recreated.
        arg.otp?.let { otp ->
            coreLoadingDialog.showWithCancelListener { viewModel.clearTask() }
            binding.pvOPT.setText(otp)
            viewModel.verifyOtp(otp)
        }

        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            SimpleAlertDialog.success(requireContext(), it.message).show()
            binding.btnResendOtp.visibility = View.GONE
            viewModel.expireTime = it.expireTime
            // A missing resend time falls back to 30 seconds, and the countdown restarts from tick
            // zero.
            viewModel.resendTime = it.resendTime ?: 30
            startCountDownTime()
        }

        viewModel.networkError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            SimpleAlertDialog.error(
                requireContext(),
                ErrorHandler.getMessage(
                    requireActivity(),
                    ErrorHandler.parseServerError(it),
                    R.string.unexpected_error_with_retry
                )
            ).show()
        }

        viewModel.loginResult.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            (requireActivity() as BaseAuthActivity).loginSuccess(it.toString())
        }

        viewModel.apiError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            it?.run {
                SimpleAlertDialog.error(
                    requireActivity(),
                    message
                ).show()
            }
        }

        viewModel.errorType.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // The second element of the pair is cast to String; a value of any other type throws
            // ClassCastException.
            SimpleAlertDialog.error(
                requireContext(),
                it.second as String
            ).show()
        }

        viewModel.changePasswordCompleted.observe(viewLifecycleOwner) { completed ->
            coreLoadingDialog.dismiss()
            if (completed) {
                Toasty.success(
                    requireContext(),
                    R.string.update_password_success,
                    Toast.LENGTH_LONG
                ).show()
                // Returns to the profile destination and keeps it on the stack, since inclusive is
                // false.
                findNavController().popBackStack(R.id.navigation_profile, false)
            }
        }

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Restores params before setupTime and before onViewCreated reads requestAuthScreensParams
        // for the title; they are also cached under "cache_login_params".
        viewModel.restoreAuthScreensParams(arg.authParams)
        sharedPrefs.put("cache_login_params", arg.authParams)
        viewModel.setupTime()
        // Opens a listening window with the SMS Retriever; the matching message later arrives as a
        // broadcast to smsBroadcastReceiver.
        startSMSRetriever()
        // Tied to the fragment lifecycle, so it only intercepts back presses while the fragment is
        // at least started.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            handleBackPress()
        }
    }

    private fun handleBackPress() {
        SimpleAlertDialog.warning(requireContext(), R.string.exit_enter_otp_warning)
            .setNegativeButton(
                requireContext().getString(R.string.cancel)
            ) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(
                requireContext().resources.getString(R.string.ok)
            ) { dialog, _ ->
                callback?.remove()
                dialog.dismiss()
                // The callback was removed first, so any later back press is no longer intercepted
                // by this dialog.
                findNavController().navigateUp()
            }.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        correctTitle(viewModel.requestAuthScreensParams.activity)
        val afterTextChangedWatcher: AfterTextChangedWatcher =
            object : AfterTextChangedWatcher {
                override fun afterTextChanged(it: Editable) {
                    viewModel.userInputChanged(binding.pvOPT.text.toString())
                }
            }

        binding.pvOPT.addTextChangedListener(afterTextChangedWatcher)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown and drops the binding with the view, so no late tick reaches the
        // binding; onCreateView starts the countdown again.
        dispose.clear()
        _binding = null
    }

    private fun startCountDownTime() {
        // Clears first so a restart after a resend never leaves two intervals updating the same
        // views.
        dispose.clear()
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .filter { time -> time <= viewModel.resendTime }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { time -> onTimeTicTok(time) }

        dispose.add(disposable)
    }

    private fun onTimeTicTok(time: Long) {
        // Remaining seconds are derived from the tick, for example 30 - 12 = 18.
        viewModel.remain = viewModel.resendTime - time.toInt()
        if (viewModel.remain > 0) {
            binding.tvResendTime.visibility = View.VISIBLE
            binding.btnResendOtp.visibility = View.GONE
            binding.tvResendTime.text = StringHelper.format(
                getString(R.string.request_new_otp_in),
                viewModel.remain.toString()
            )
        } else {
            binding.tvResendTime.visibility = View.GONE
            binding.btnResendOtp.visibility = View.VISIBLE
        }
    }

    private fun loginOtpAction(otp: String) {
        viewModel.verifyOtp(otp)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback?.remove()
        // Stops the countdown when the fragment is destroyed. It is also stopped with the view and
        // started again in onCreateView.
        dispose.clear()
    }

    private val smsBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val extras = intent?.extras
            // The safe cast leaves a missing or wrong-typed status as null, which skips the
            // success branch.
            val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status

            if (smsRetrieverStatus?.statusCode == CommonStatusCodes.SUCCESS) {
                // get SMS message contents
                val smsMessages = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String

                // When the parser returns null because no code was found, nothing is posted.
                val otp = viewModel.smsParser(smsMessages)
                otp?.let {
                    // postValue hands the code to the main thread, where the observer set up in
                    // onCreateView picks it up.
                    otpAutoLoginReceiver.postValue(it)
                }
            }
        }
    }

    /**
     * Shared by startCountDownTime, onDestroyView and onDestroy; clear() is used rather than
     * dispose(), so it stays usable when the view is created again.
     */
    val dispose = CompositeDisposable()

    override fun onResume() {
        super.onResume()
        registerSMSListener()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // fragment is resumed.
        requireContext().unregisterReceiver(smsBroadcastReceiver)
    }

    private fun registerSMSListener() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        // SEND_PERMISSION accepts broadcasts only from senders that hold that permission; the null
        // handler means onReceive runs on the main thread.
        requireContext().registerReceiver(
            smsBroadcastReceiver,
            intentFilter,
            SmsRetriever.SEND_PERMISSION,
            null
        )
    }

    private fun startSMSRetriever() {
        if (!PlaySdkHelper.isSmsRetrieverApiAvailable(requireContext())) {
            //SMS Retriever API not available
            Timber.d("startSMSRetriever not available")
            // Without the API no retriever is started, but typed codes and codes from the
            // arguments still work.
            return
        }

        // The task result is only logged; neither success nor failure changes the screen, and a
        // failed start is not retried.
        val task = SmsRetriever.getClient(requireContext()).startSmsRetriever()

        // Listen for success/failure of the start Task. If in a background thread, this
        // can be made blocking using Tasks.await(task, [timeout]);
        task.addOnSuccessListener {
            // Successfully started retriever
            Timber.d("startSMSRetriever OnSuccess")
        }

        task.addOnFailureListener { oops ->
            //Failed to start retriever
            Timber.d("startSMSRetriever OnFailure - Maybe Emulator not working")
            oops.printStackTrace()
        }
    }

}
