/*
 * Lets the user request DMP settings through DmpSetupViewModel and shows the request's state on
 * screen. A button click starts fetchDmpSetting. Observers registered in onViewCreated disable the
 * button and hold a loading dialog while loading is true, and show errors. On success they update
 * the status text and set the host activity's result to OK.
 */
package com.obvero.rpm.ui.dmp

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentDmpSetupBinding
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class DmpSetupFragment : Hilt_DmpSetupFragment() {

    private var _binding: FragmentDmpSetupBinding? = null
    private var spotsDialog: Dialog? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val vm: DmpSetupViewModel by viewModels()

    companion object {
        const val CODE: String = "DmpSetupFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDmpSetupBinding.inflate(inflater, container, false)
        Timber.i("onCreateView")

        // Must come after inflation, since prepareUI reads binding.
        prepareUI()

        return binding.root
    }

    private fun prepareUI() {
        binding.btnUpdate.setOnClickListener {
            vm.fetchDmpSetting(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.i("onViewCreated")

        vm.error.observe(viewLifecycleOwner) { error ->
            showError(error, R.string.unexpected_error_with_retry)
        }

        vm.loading.observe(viewLifecycleOwner) { loading ->
            binding.btnUpdate.isEnabled = loading != true
            if (loading == true) {
                binding.tvStatus.text = getString(R.string.loading)
                // Any earlier dialog is closed first, so two true values in a row leave one dialog
                // open rather than an unreferenced one still showing.
                dismissLoading()
                spotsDialog = CoreLoadingDialog.load(requireContext())
            } else {
                dismissLoading()
            }
        }

        vm.fetDmpSuccess.observe(viewLifecycleOwner) { success ->
            if (success == true) {
                binding.tvStatus.text = getString(R.string.update_dmp_finished)
                // Only the result code is set; the activity is not finished here.
                requireActivity().setResult(Activity.RESULT_OK)
            }
        }
        requireActivity().title = getString(R.string.dmp_activity_title)
    }

    private fun dismissLoading() {
        spotsDialog?.dismiss()
        spotsDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        // Dropping the binding lets the views be released while the fragment itself lives on.
        _binding = null
    }

}
