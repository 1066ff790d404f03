/*
 * Runs the screen where the user sets or changes a password, then forwards them to OTP entry or
 * name input. onCreate copies settings into the view model before the layout binds to it. The Next
 * button fills the view model's request parameters and calls onNext. LiveData observers on
 * success, network error and error type each dismiss the loading dialog, then navigate or show an
 * error dialog.
 */
package com.obvero.rpm.ui.user_login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.rpm.R
import com.obvero.rpm.data.api.request.ActivityType
import com.obvero.rpm.databinding.FragmentKycResetPasswordBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.authenticate.view.AuthenticateBaseFragment
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class ResetPasswordFragment : Hilt_ResetPasswordFragment() {
    /**
     * Holds a value only from onCreateView until onDestroyView, so the getter below throws if used
     * outside that span.
     */
    private var _binding: FragmentKycResetPasswordBinding? = null

    private val binding get() = _binding!!
    val viewModel by viewModels<ResetPasswordViewModel>()

    private val arg by navArgs<ResetPasswordFragmentArgs>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here rather than in onCreateView so the value is already in place when the layout
        // binds to the view model.
        viewModel.numberValidateFieldRequire = 4
        // Comes from the navigation arguments and later decides the activity type and whether a
        // username is sent.
        viewModel.isChangePassword = arg.isChangePassword

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentKycResetPasswordBinding.inflate(
            LayoutInflater.from(requireContext()), container, false
        )

        // Both toggles read binding, so they must be set up after _binding is assigned above.
        setupPasswordToggle()
        setupConfirmPasswordToggle()

        binding.viewModel = viewModel
        // Lets LiveData expressions in the layout update the views.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    // 0x90 = text | visible password, 0x81 = text | hidden password
    private fun setupPasswordToggle() {
        binding.imvToggle.setOnClickListener {
            val input = binding.edtNewPassword

            // Only an exact match hides the text, so any other type, such as 0x81, makes the first
            // tap show the password.
            if (input.inputType == 0x00000090) {
                input.inputType = 0x00000081
                binding.imvToggle.setImageResource(R.drawable.ic_visibility_24)
            } else {
                input.inputType = 0x00000090
                binding.imvToggle.setImageResource(R.drawable.ic_visibility_off_24)
            }
        }
    }

    private fun setupConfirmPasswordToggle() {
        // Works like the new-password toggle but keeps its own state, so each field switches on
        // its own.
        binding.imvToggleConfirm.setOnClickListener {
            val input = binding.edtConfirmPassword

            if (input.inputType == 0x00000090) {
                input.inputType = 0x00000081
                binding.imvToggleConfirm.setImageResource(R.drawable.ic_visibility_24)
            } else {
                input.inputType = 0x00000090
                binding.imvToggleConfirm.setImageResource(R.drawable.ic_visibility_off_24)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed.
        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            findNavController().navigate(
                ResetPasswordFragmentDirections.actionResetPasswordFragmentToOtpInputFragment(viewModel.createRequestAuthScreensParams(), null)
            )
        }

        viewModel.networkError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // The parsed error is turned into a message, with a generic retry string as the
            // fallback.
            val error = ErrorHandler.parseServerError(it)
            SimpleAlertDialog.error(
                requireContext(),
                ErrorHandler.getMessage(requireActivity(), error, R.string.unexpected_error_with_retry)
            ).show()
        }

        viewModel.errorType.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // The value is a pair whose first item picks the case and whose second is shown as the
            // message in the else branch.
            when (it.first) {
                ActivationErrorType.AuthN000 -> {
                    SimpleAlertDialog.error(requireContext(), requireContext().getString(R.string.account_infomation_not_exists)).show()
                }

                ActivationErrorType.AuthN002 -> {
                    findNavController().navigate(
                        ResetPasswordFragmentDirections.actionResetPasswordFragmentToNameInputFragment(viewModel.createRequestAuthScreensParams())
                    )
                }

                else -> {
                    SimpleAlertDialog.error(requireContext(), it.second as String).show()
                }
            }
        }

        binding.next.setOnClickListener {
            // Cancelling the loading dialog calls clearTask on the view model.
            coreLoadingDialog.showWithCancelListener {
                viewModel.clearTask()
            }
            viewModel.requestAuthScreensParams.phoneNumber = viewModel.validator.phoneNumberValue
            viewModel.requestAuthScreensParams.dob = viewModel.getDOB()
            viewModel.requestAuthScreensParams.activity = if (viewModel.isChangePassword) ActivityType.CHANGE_PASSWORD else ActivityType.SET_PASSWORD
            // An empty password is sent as null instead of an empty string.
            viewModel.requestAuthScreensParams.password = viewModel.validator.getNewPassword().ifEmpty { null }
            // The username is sent only when changing a password and is cleared to null otherwise.
            viewModel.requestAuthScreensParams.username = if (viewModel.isChangePassword) viewModel.getUsername() else null

            // Called last, so onNext sees every parameter set on the lines above.
            viewModel.onNext()
        }
    }
}
