/*
 * Collects a username for an authentication flow, checks it as it is typed and offers domain
 * suggestions, then sends the request that leads to the OTP screen. Navigation arguments are
 * restored into AuthenticateViewModel, and the Next button writes the username into those shared
 * params before calling onNext. Observers on both view models end the loading dialog. They then
 * either navigate with the params or show an error dialog. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.authenticate.view

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentKycInputUsernameBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.ui.adapter.CompanyDomainAdapter
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel
import com.obvero.rpm.ui.user_login.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class UserNameInputFragment : Hilt_UserNameInputFragment() {

  private var _binding: FragmentKycInputUsernameBinding? = null
  /**
   * Throws if used before onCreateView or after onDestroyView, because the backing field is null
   * then.
   */
  private val binding get() = _binding!!
  val viewModel: AuthenticateViewModel by viewModels()
  private val loginViewModel: LoginViewModel by viewModels()
  private val args: UserNameInputFragmentArgs by navArgs()
  private var adapterAutocomplete: CompanyDomainAdapter? = null
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs before the view is created, so the params from the arguments are in the view model
    // before onCreateView and onViewCreated read from it.
    viewModel.restoreAuthScreensParams(args.authParams)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {

    _binding = FragmentKycInputUsernameBinding.inflate(inflater, container, false)
    binding.tvWarningInfo.text =
      StringHelper.format(getString(R.string.multiple_account_same_HCP), viewModel.getClinicName())
    binding.tvWarningInfo.visibility = View.VISIBLE
    return binding.root

  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops view references once the view is gone; the observers below are tied to
    // viewLifecycleOwner, so they stop with it.
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    correctTitle(viewModel.requestAuthScreensParams.activity)

    adapterAutocomplete = CompanyDomainAdapter(requireContext(), R.layout.item_suggestion, mutableListOf())

    binding.kfiUserName.setAdapter(adapterAutocomplete)

    // start suggesting after 3 characters typed
    binding.kfiUserName.threshold = 3

    binding.kfiUserName.addTextChangedListener(object : AfterTextChangedWatcher {
      override fun afterTextChanged(s: Editable) {
        // Reads the text from the binding rather than from s and passes null as the second value.
        loginViewModel.loginDataChanged(binding.kfiUserName.text.toString(), null)
        // Next is enabled only while the username passes isUserNameValid, so an empty or invalid
        // entry cannot start a request.
        binding.next.isEnabled = loginViewModel.isUserNameValid(
          binding.kfiUserName.text.toString()
        )
      }
    })

    viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
      coreLoadingDialog.dismiss()
      val action =
        UserNameInputFragmentDirections.actionUserNameInputFragmentToOtpInputFragment(viewModel.createRequestAuthScreensParams(), null)
      findNavController().navigate(action)
    }
    viewModel.networkError.observe(viewLifecycleOwner) {
      coreLoadingDialog.dismiss()
      val error = ErrorHandler.parseServerError(it)
      SimpleAlertDialog.error(
        requireContext(),
        ErrorHandler.getMessage(requireActivity(), error, R.string.unexpected_error_with_retry),
      ).show()
    }
    viewModel.errorType.observe(viewLifecycleOwner) { errorInfo ->
      coreLoadingDialog.dismiss()
      // AuthN000 gets a fixed local message; every other type shows the text carried in the pair's
      // second element.
      when (errorInfo.first) {
        ActivationErrorType.AuthN000 -> {

          SimpleAlertDialog.error(
            requireContext(),
            requireContext().getString(R.string.account_infomation_not_exists),
          ).show()
        }

        else -> {

          SimpleAlertDialog.error(
            requireContext(),
            errorInfo.second,
          ).show()
        }
      }
    }

    loginViewModel.companyDomainLiveData.observe(viewLifecycleOwner) { companyDomainList ->
      companyDomainList?.let {
        // A null or empty list is ignored, so the adapter keeps whatever suggestions it already
        // had.
        if (companyDomainList.isNotEmpty()) {
          adapterAutocomplete?.setData(companyDomainList)
        }
      }
    }

    binding.next.setOnClickListener {
      // Cancelling the loading dialog calls clearTask.
      coreLoadingDialog.showWithCancelListener {
        viewModel.clearTask()
      }
      // Stored before onNext, so anything onNext reads from the shared params sees the typed
      // value.
      viewModel.requestAuthScreensParams.username = binding.kfiUserName.text.toString();
      viewModel.onNext()
    }
  }


}
