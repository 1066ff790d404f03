/*
 * Shows the phone-number login screen backed by AuthenticateViewModel and links to the advanced
 * login screen. Pressing Next shows a cancellable loading dialog, writes the phone number, date of
 * birth and AUTHENTICATE activity into requestAuthScreensParams, and then calls onNext. Each
 * result observer dismisses the dialog before acting. An OTP success navigates to OTP input, a
 * network error shows an alert, and errorType either shows an alert or, for AuthN002, navigates to
 * name input.
 */
package com.obvero.rpm.ui.user_login.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.obvero.rpm.R
import com.obvero.rpm.data.api.request.ActivityType
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.databinding.FragmentKycLoginViaOtpBinding
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.KeyBoardHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.authenticate.view.AuthenticateBaseFragment
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class LoginViaOtpFragment : Hilt_LoginViaOtpFragment() {

    /**
     * View binding
     */
    private var _binding: FragmentKycLoginViaOtpBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Init view model
     */
    val viewModel: AuthenticateViewModel by viewModels()

    /**
     * Handle onCreateView lifecycle
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Setting the lifecycle owner lets data-binding expressions in the layout observe the view
        // model's LiveData.
        _binding = FragmentKycLoginViaOtpBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        // Bind data to UI
        binding.apply {
            viewModel = this@LoginViaOtpFragment.viewModel
            lifecycleOwner = this@LoginViaOtpFragment
        }
        viewModel.numberValidateFieldRequire = 2
        updateUI()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // These removals cover observers owned by the fragment itself; those registered in
        // onViewCreated are bound to viewLifecycleOwner and end with the view.
        viewModel.loginResult.removeObservers(this)
        viewModel.errorType.removeObservers(this)
    }

    /**
     * Handle onDestroyView lifecycle
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy after the view is destroyed, while the fragment itself may
        // live on.
        _binding = null
    }

    /**
     * Handle onViewCreated lifecycle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // OR keeps the existing paint flags and adds the underline.
        binding.advancedTv.paintFlags = binding.advancedTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.tvAppInfo.text = StringHelper.format(resources.getString(R.string.app_info),
                    DeviceDetails.osVersionName,
            DeviceHelper.getAppInfo(requireContext()))

        binding.advancedTv.setOnClickListener {
            findNavController().navigate(
                LoginViaOtpFragmentDirections.actionLoginOtpFragmentToLoginAdvancedFragment()
            )
        }

        binding.next.setOnClickListener {
            // Cancelling the dialog calls clearTask to drop pending requests; every observer below
            // dismisses the dialog when a result arrives.
            coreLoadingDialog.showWithCancelListener {
                viewModel.clearTask()
            }
            // The params are filled before onNext is called, using the validator's current phone
            // value and the view model's date of birth.
            viewModel.requestAuthScreensParams.apply {
                phoneNumber = viewModel.validator.phoneNumberValue
                dob = viewModel.getDOB()
                activity = ActivityType.AUTHENTICATE
            }
            viewModel.onNext()

        }
        // Focuses the phone field and opens the keyboard each time the view is created.
        binding.edtPhone.let { edt ->
            KeyBoardHelper.focusAndShowKB(requireContext(), edt)
        }
        viewModel.apply {
            requestOtpSuccessResponse.observe(viewLifecycleOwner) {
                coreLoadingDialog.dismiss()
                // Passes freshly built params and null as the second argument to the OTP input
                // destination.
                findNavController().navigate(
                    LoginViaOtpFragmentDirections.actionLoginOtpFragmentToOtpInputFragment(createRequestAuthScreensParams(), null)
                )
            }
            networkError.observe(viewLifecycleOwner) {
                coreLoadingDialog.dismiss()
                // The server error is parsed into a message, with unexpected_error_with_retry as
                // the fallback.
                val message = ErrorHandler.getMessage(
                    requireActivity(),
                    ErrorHandler.parseServerError(it),
                    R.string.unexpected_error_with_retry
                )
                SimpleAlertDialog.error(requireContext(), message).show()
            }
            errorType.observe(viewLifecycleOwner) {
                coreLoadingDialog.dismiss()
                // The pair's first element selects the branch, and the second is the message shown
                // in the default case.
                when (it.first) {
                    ActivationErrorType.AuthN000 -> {
                        SimpleAlertDialog.error(
                            requireContext(),
                            requireContext().getString(R.string.account_infomation_not_exists)
                        ).show()
                    }
                    // Unlike the other error types, AuthN002 continues to name input instead of
                    // showing an alert.
                    ActivationErrorType.AuthN002 -> {
                        findNavController().navigate(
                            LoginViaOtpFragmentDirections.actionLoginOtpFragmentToNameInputFragment(createRequestAuthScreensParams())
                        )
                    }
                    else -> SimpleAlertDialog.error(requireContext(), it.second).show()
                }
            }
        }
    }

    private fun updateUI() {
        // Resets the validator's password validation each time the view is created.
        viewModel.validator.resetValidatePassword()
    }
}
