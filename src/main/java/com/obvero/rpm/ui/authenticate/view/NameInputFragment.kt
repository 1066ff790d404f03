/*
 * Collects the user's first and last name during account activation and decides where the flow
 * goes next. onCreate restores the shared auth parameters from the navigation arguments into the
 * view model. The layout binds to that view model. Next copies the validator's names into the
 * parameters and calls onNext behind a cancellable loading dialog. Three LiveData observers each
 * dismiss that dialog, then either navigate with freshly built parameters or show an error alert.
 */
package com.obvero.rpm.ui.authenticate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentKycInputFullnameBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class NameInputFragment : Hilt_NameInputFragment() {

    private var _binding: FragmentKycInputFullnameBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val arg: NameInputFragmentArgs by navArgs()
    val viewModel: AuthenticateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so the parameters are in place when onViewCreated reads
        // their activity.
        viewModel.restoreAuthScreensParams(arg.authParams)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentKycInputFullnameBinding.inflate(
            LayoutInflater.from(context), container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // The guide's placeholders get the lowercased phone-number label and the first and last
        // name labels joined by a comma.
        binding.tvWarningInfo.text = StringHelper.format(getString(R.string.multiple_account_guide), getString(R.string.phone_number).lowercase(), getString(R.string.first_name).lowercase()+", "+getString(R.string.last_name).lowercase())
        binding.tvWarningInfo.visibility = View.VISIBLE
        viewModel.numberValidateFieldRequire = 2
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to avoid holding the
        // destroyed view tree.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        correctTitle(viewModel.requestAuthScreensParams.activity)
        // Tied to viewLifecycleOwner so observers are dropped with the view and not added twice
        // when the view is recreated.
        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            findNavController().navigate(NameInputFragmentDirections.actionNameInputFragmentToOtpInputFragment(viewModel.createRequestAuthScreensParams(),
                null))
        }

        viewModel.networkError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            val error = ErrorHandler.parseServerError(it)
            val message = ErrorHandler.getMessage(
                requireActivity(),
                error,
                R.string.unexpected_error_with_retry
            )
            SimpleAlertDialog.error(requireContext(), message).show()
        }
        viewModel.errorType.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            // The pair's first value is the error type and its second is the message. AuthN003 and
            // AuthN004 move on to other input screens instead of failing.
            when (it.first) {
                ActivationErrorType.AuthN000 -> {
                    SimpleAlertDialog.error(requireContext(), requireContext().getString(R.string.account_infomation_not_exists)).show()
                }

                ActivationErrorType.AuthN003 -> {
                    findNavController().navigate(NameInputFragmentDirections.actionNameInputFragmentToHealthCareInput(viewModel.createRequestAuthScreensParams()))
                }

                ActivationErrorType.AuthN004 -> {
                    findNavController().navigate(NameInputFragmentDirections.actionNameInputFragmentToUserNameInputFragment(viewModel.createRequestAuthScreensParams()))
                }

                else -> {
                    // Any unmatched error type shows the message carried in the pair.
                    SimpleAlertDialog.error(requireContext(), it.second).show()
                }
            }
        }

        binding.next.setOnClickListener {
            coreLoadingDialog.showWithCancelListener {
                // Cancelling the loading dialog clears the view model's pending task.
                viewModel.clearTask()
            }
            // The names must be copied before onNext, which works from requestAuthScreensParams.
            viewModel.requestAuthScreensParams.givenName = viewModel.validator.firstNameValue
            viewModel.requestAuthScreensParams.surName = viewModel.validator.lastNameValue
            viewModel.onNext()
        }
    }

}
