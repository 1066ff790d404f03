/*
 * Lets the user pick one healthcare company during authentication and then asks the view model to
 * continue with that company. The company list comes as JSON inside the view model's auth screen
 * params, which are restored from the navigation arguments in onCreate and parsed in
 * onViewCreated. A tap rebuilds the list with only the tapped company selected and records its id.
 * Next writes that id into the params and calls onNext. The observed view model results then
 * either open the OTP screen, open the username screen or show an error dialog.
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
import com.obvero.rpm.data.api.response.AdditionalProperties
import com.obvero.rpm.data.api.response.CompanyItem
import com.obvero.rpm.databinding.FragmentKycSelectHealthcareBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.authenticate.adapter.HealthCareAdapter
import com.obvero.rpm.ui.authenticate.viewModel.ActivationErrorType
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class SelectHealthCareFragment : Hilt_SelectHealthCareFragment() {
    private var _binding: FragmentKycSelectHealthcareBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so the tap callback only works
     * while the view exists.
     */
    private val binding: FragmentKycSelectHealthcareBinding get() = _binding!!
    private lateinit var healthCareAdapter: HealthCareAdapter
    private val arg: SelectHealthCareFragmentArgs by navArgs()
    private lateinit var additionalProperties: AdditionalProperties
    /**
     * Starts as the first company's id in onViewCreated, changes on each tap, and is copied into
     * the request params when Next is pressed.
     */
    private var companyIdSelected: String? = null
    val viewModel: AuthenticateViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is created here so it already exists when onViewCreated submits the list and
        // attaches it to the RecyclerView.
        healthCareAdapter = HealthCareAdapter { position ->
            val newList = mutableListOf<CompanyItem>()
            // For three companies and a tap at position 1, the flags become false, true, false and
            // companyIdSelected becomes the second company's id.
            additionalProperties.companies?.forEachIndexed { index, healthCare ->
                val isSelected = index == position
                if (isSelected) {
                    companyIdSelected = healthCare.companyId
                }
                newList.add(
                    CompanyItem(
                        healthCare.companyId,
                        healthCare.companyCode,
                        healthCare.displayName,
                        healthCare.companyLogo,
                        isSelected
                    )
                )
            }
            healthCareAdapter.submitList(newList.toMutableList())
            // Next is enabled after any tap, since one company is then always marked as selected.
            binding.next.isEnabled = true
        }
        // This must run before onViewCreated, which reads healthCareProviderList and activity from
        // these params.
        viewModel.restoreAuthScreensParams(arg.authParams)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding =
            FragmentKycSelectHealthcareBinding.inflate(LayoutInflater.from(context), container, false)
        binding.tvWarningInfo.text = getString(R.string.multiple_health_care_provider_guide)
        binding.tvWarningInfo.visibility = View.VISIBLE
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold views after they are destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        additionalProperties = Gson().fromJson(viewModel.requestAuthScreensParams.healthCareProviderList, AdditionalProperties::class.java)
        // The first company is preselected and its id is stored, so Next can proceed without a
        // tap.
        additionalProperties.companies?.first()?.selected = true
        companyIdSelected = additionalProperties.companies?.first()?.companyId
        healthCareAdapter.submitList(additionalProperties.companies?.toMutableList())
        binding.healthCareRyc.adapter = healthCareAdapter

        correctTitle(viewModel.requestAuthScreensParams.activity)
        viewModel.requestOtpSuccessResponse.observe(viewLifecycleOwner) {
            // Each result observer closes the loading dialog that the Next click opened.
            coreLoadingDialog.dismiss()
            findNavController().navigate(SelectHealthCareFragmentDirections.actionHealthCareInputToOtpInputFragment(viewModel.createRequestAuthScreensParams(), null))
        }

        viewModel.networkError.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            val errorData = ErrorHandler.parseServerError(it)
            val message = ErrorHandler.getMessage(
                requireActivity(), errorData, R.string.unexpected_error_with_retry
            )
            SimpleAlertDialog.error(requireContext(), message).show()
        }

        // The pair holds the error type first and a message second; only the else branch shows
        // that message.
        viewModel.errorType.observe(viewLifecycleOwner) {
            coreLoadingDialog.dismiss()
            when (it.first) {
                ActivationErrorType.AuthN000 -> SimpleAlertDialog.error(requireContext(), requireContext().getString(R.string.account_infomation_not_exists)).show()
                ActivationErrorType.AuthN004 -> {
                    findNavController().navigate(SelectHealthCareFragmentDirections.actionHealthCareInputToUserNameInputFragment(viewModel.createRequestAuthScreensParams()))
                }

                else -> {
                    SimpleAlertDialog.error(requireContext(), it.second).show()
                }
            }
        }


        binding.next.setOnClickListener {
            // Cancelling the loading dialog calls clearTask on the view model.
            coreLoadingDialog.showWithCancelListener { viewModel.clearTask() }
            // The id is set before onNext so the request it triggers carries the chosen company.
            viewModel.requestAuthScreensParams.companyId  = companyIdSelected
            viewModel.onNext()
        }
    }
}
