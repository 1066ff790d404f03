/*
 * Collects the phone number, date of birth and, optionally, a new password, then asks
 * AuthenticateViewModel to start activation through onNext. The click handler copies the form
 * values into requestAuthScreensParams before calling onNext. Three observers then end the
 * request. Each one dismisses the loading dialog that the click opened. A success response moves
 * on to OTP input. An AuthN002 error moves on to name input. Every other error shows an alert. The
 * "advanced" link shows or hides the password fields and changes numberValidateFieldRequire to
 * match.
 */
package com.obvero.rpm.ui.authenticate.view

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentKycAccountActivationBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class AccountActivationFragment : Hilt_AccountActivationFragment() {

    val viewModel: AuthenticateViewModel by viewModels()
    val args: AccountActivationFragmentArgs by navArgs()
    private var _binding: FragmentKycAccountActivationBinding? = null
    /**
     * This throws if it is read before onCreateView or after onDestroyView, because _binding is
     * null there.
     */
    private val binding get() = _binding!!
    var password:String? = null
    /**
     * This is true while the advanced password form is shown. It starts false, so the form starts
     * hidden.
     */
    private var visibleForm = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentKycAccountActivationBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Two is the count for the basic form. The advanced toggle raises it to 4 and drops it
        // back to 2.
        viewModel.numberValidateFieldRequire = 2
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title comes from the activity stored in the params when the view is created. The
        // click handler overwrites that value with args.activityType later.
        correctTitle(viewModel.requestAuthScreensParams.activity)
        binding.advancedTv.paintFlags = binding.advancedTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The success response navigates with a freshly built params object and null as the second
        // argument.
        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            val action =
                AccountActivationFragmentDirections.actionAccountActivationToOtpInputFragment(
                    viewModel.createRequestAuthScreensParams(), null,
                )
            findNavController().navigate(action)
        }

        viewModel.networkError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // The raw error is normalized first. When no specific message applies,
            // unexpected_error_with_retry is shown instead.
            val normalizedError = ErrorHandler.parseServerError(it)
            val errorMessage = ErrorHandler.getMessage(requireActivity(), normalizedError, R.string.unexpected_error_with_retry)
            SimpleAlertDialog.error(requireContext(), errorMessage).show()
        }

        viewModel.errorType.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // it.first is the error type and it.second is the message. That message is only shown
            // for types other than AuthN000 and AuthN002.
            when (it.first) {
                ActivationErrorType.AuthN000 -> {
                    SimpleAlertDialog.error(
                        requireContext(),
                        requireContext().getString(R.string.account_infomation_not_exists)
                    ).show()
                }
                ActivationErrorType.AuthN002 -> {
                    val action =
                        AccountActivationFragmentDirections.actionAccountActivationToNameInputFragment(
                            viewModel.createRequestAuthScreensParams()
                        )
                    findNavController().navigate(action)
                }
                else -> {
                    SimpleAlertDialog.error(requireContext(), it.second).show()
                }
            }
        }

        binding.next.setOnClickListener {
            // Cancelling the dialog calls clearTask on the view model. Each of the three observers
            // above dismisses the dialog when a result arrives.
            coreLoadingDialog.showWithCancelListener { viewModel.clearTask() }
            viewModel.requestAuthScreensParams.phoneNumber = viewModel.validator.phoneNumberValue
            viewModel.requestAuthScreensParams.dob = viewModel.getDOB()
            viewModel.requestAuthScreensParams.activity =  args.activityType
            // The password is copied only while the form is open. An empty entry becomes null, so
            // no password is set.
            if (visibleForm){
                viewModel.requestAuthScreensParams.password = if (viewModel.validator.getNewPassword().isNotEmpty()) viewModel.validator.getNewPassword() else null
            }
            viewModel.onNext()
        }

        binding.advancedTv.setOnClickListener {
            // Both branches reset password validation. Hiding the form also clears both password
            // fields, so reopening it shows them empty.
            visibleForm = visibleForm.not()
            if (visibleForm){
                viewModel.numberValidateFieldRequire = 4
                viewModel.validator.resetValidatePassword()
            } else {
                binding.edtNewPassword.setText("")
                binding.edtConfirmPassword.setText("")
                viewModel.numberValidateFieldRequire = 2
                viewModel.validator.resetValidatePassword()
            }
            binding.advanceForm.isVisible = visibleForm
            binding.advancedTv.text = if (visibleForm) getString(R.string.hide_advanced) else getString(R.string.advanced)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding here drops the view references once the view is gone, because the
        // fragment outlives its view.
        _binding = null
    }
}
