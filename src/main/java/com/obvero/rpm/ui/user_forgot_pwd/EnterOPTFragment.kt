/*
 * Lets the user enter a six-character reset code, typed by hand, passed in through navigation
 * arguments or read from an incoming SMS with the user's consent, and checks it with the server
 * before moving to the password update screen. onCreateView fills in and verifies an argument
 * code, starts an SMS consent request and registers a receiver. The receiver hands over a consent
 * Intent, which smsIntentLauncher opens, and a six-digit code in the returned message goes into
 * the code field. onDestroyView releases the receiver and any pending request.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.NavHostFragment

import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentEnterOptBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.services.SmsBroadcastReceiver
import com.obvero.rpm.ui.base.BaseRemoteFragment
import com.google.android.gms.auth.api.phone.SmsRetriever

import dagger.hilt.android.AndroidEntryPoint

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.regex.Matcher
import java.util.regex.Pattern

@AndroidEntryPoint(BaseRemoteFragment::class)
class EnterOPTFragment : Hilt_EnterOPTFragment() {

    private var binding: FragmentEnterOptBinding? = null

    private val smsBroadcastReceiver by lazy { SmsBroadcastReceiver() }

    var compositeDisposable = CompositeDisposable()

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment starts. A RESULT_OK result carries the SMS text; a cancelled or denied result is
     * ignored and listening is not restarted.
     */
    private val smsIntentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                val message =
                    data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                // A six-digit match only fills the field and does not call verify here. Any other
                // result starts listening for the next message.
                val otp = parseOTP(message)
                if (otp.length == 6) binding!!.pvOPT.setText(otp)
                else reSubscribeSmsConsent()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_enter_opt, container, false)
        binding = FragmentEnterOptBinding.bind(view)
        // The layout is shared with OtpInputFragment, whose view model enables Submit; this screen
        // sets none, so after the binding's first pass Submit is enabled here (verify checks the code).
        binding!!.executePendingBindings()
        binding!!.btnSubmitCode.isEnabled = true
        // A code of exactly six characters in the arguments is shown and verified at once;
        // ForgotPasswordFragment passes an empty string, which skips this.
        arguments?.let { bundle ->
            val args = EnterOPTFragmentArgs.fromBundle(bundle)
            val code = args.opt
            if (code.length == 6) {
                binding!!.pvOPT.setText(code)
                verify(code)
            }
        }

        binding!!.btnSubmitCode.setOnClickListener { btnSubmitCodeClick() }
        // Both steps are needed: the request makes Play services listen for a message, and the
        // receiver gets the resulting broadcast.
        startSmsUserConsent()
        registerBroadcastReceiver()
        return view
    }

    private fun registerBroadcastReceiver() {
        smsBroadcastReceiver.setSmsBroadcastReceiverListener { intent ->
            smsIntentLauncher.launch(intent)
        }
        // With SmsRetriever.SEND_PERMISSION, only senders holding that permission can deliver to
        // this receiver.
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        requireContext().registerReceiver(
            smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null
        )
    }

    private fun startSmsUserConsent() {
        SmsRetriever.getClient(requireContext()).also {
            //We can add sender phone number or leave it blank
            //it'll listen to all incoming sms
            it.startSmsUserConsent(null)
                .addOnFailureListener {
                    // A failure only shows a toast; nothing retries the request.
                    Toasty.error(requireContext(), R.string.unexpected_error).show()
                }
        }
    }

    /**
     * Restarts listening with no failure handler; used after an SMS held no six-digit code.
     */
    private fun reSubscribeSmsConsent() {
        SmsRetriever.getClient(requireContext()).startSmsUserConsent(null)
    }

    /**
     * Unregisters the receiver from onCreateView and disposes pending verify calls, so no success
     * callback navigates after the view is gone.
     */
    override fun onDestroyView() {
        requireContext().unregisterReceiver(smsBroadcastReceiver)
        compositeDisposable.clear()
        super.onDestroyView()
        binding = null
    }

    private fun btnSubmitCodeClick() {
        val token = binding!!.pvOPT.text
        verify(token.toString())
    }

    /**
     * Returns the first run of six digits, or an empty string for null or no match. For example,
     * "Code 482913 expires" gives "482913", and "1234567" gives "123456".
     */
    private fun parseOTP(message: String?): String {
        if (message == null)
            return ""
        val pattern: Pattern = Pattern.compile("(|^)\\d{6}")
        val matcher: Matcher = pattern.matcher(message)
        return if (matcher.find()) {
            matcher.group(0).ifEmpty { "" }
        } else {
            ""
        }
    }

    /**
     * Length is the only check; tokens that are not six characters are dropped without a message.
     */
    private fun verify(token: String) {
        if (isValidOPT(token)) {
            val disposable = remoteUserRepository.verifyToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val action = EnterOPTFragmentDirections
                        .actionEnterOPTFragmentToUpdatePasswordFragment(token)
                    // The NavController comes from the activity's nav_host_fragment. If that is
                    // missing, or the current destination lacks this action, nothing happens
                    // instead of navigate throwing.
                    val navHostFragment =
                        requireActivity().supportFragmentManager.findFragmentById(
                            R.id.nav_host_fragment
                        ) as NavHostFragment?
                    navHostFragment?.navController?.let { navController ->
                        if (navController.currentDestination?.getAction(action.actionId) != null) {
                            navController.navigate(action)
                        }
                    }
                }, {
                    showError(ErrorHandler.parseServerError(throwable = it), R.string.request_failed)
                })

            compositeDisposable.add(disposable)
        }
    }

    private fun isValidOPT(token: String): Boolean {
        return token.length == 6
    }


}
