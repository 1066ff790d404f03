/*
 * Shows a data sync screen for one device. onCreate passes the device id and force flag from the
 * arguments to the view model. onCreateView binds the layout and subscribes to the view model's
 * LiveData, so every screen change after that comes from an observer. Tapping "sync now" hides the
 * button and calls syncHistory; progress, an optional old-data prompt, synced records and the
 * final result then come back through those observers. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.sync_e80

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncE80Binding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.adapter.E80HistoryItemAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SyncE80Fragment : Hilt_SyncE80Fragment() {
    private var _binding: FragmentSyncE80Binding? = null
    /**
     * Throws if used before inflation or after onDestroyView clears _binding.
     */
    private val binding get() = _binding!!
    val viewModel: SyncE80ViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing "device_id" argument makes the !! on the next line throw, so callers must
        // always supply it.
        val deviceId = requireArguments().getString("device_id")
        // getBoolean returns false when the key is absent, so the sync is not forced by default.
        val isForceSync = requireArguments().getBoolean("is_force_sync")
        viewModel.initData(deviceId!!, isForceSync)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentSyncE80Binding.inflate(inflater, container, false)
        // A new adapter is made for each view; record batches from recordSync are added to it
        // through addItems.
        val adapter = E80HistoryItemAdapter(localizedUnit)
        binding.rcvRecord.adapter = adapter

        binding.vm = viewModel
        binding.fragment = this
        binding.lifecycleOwner = viewLifecycleOwner
        requireActivity().title = getString(R.string.data_sync)

        binding.includeLayout.lnlSyncNow.setOnClickListener {
            startSync()
        }

        viewModel.deviceReady.observe(viewLifecycleOwner) {
            // The tutorial shows only when deviceReady is true and the host is a BaseActivity. Its
            // key joins the DEVICE_DETAIL code, the device model and the SYNCHRONIZATION code, and
            // mDevice must be non-null here or the !! throws.
            if (it == true && requireActivity() is BaseActivity) {
                (requireActivity() as BaseActivity).showTutorial(true,
                    TutorialArg(viewModel.mDevice!!.model,
                        TutorialKey.DEVICE_DETAIL.code + viewModel.mDevice!!.model + TutorialKey.SYNCHRONIZATION.code))
            }
        }

        viewModel.recordSync.observe(viewLifecycleOwner) { recordList ->
            adapter.addItems(recordList)
        }

        viewModel.askConfirmSyncAll.observe(viewLifecycleOwner) {
            // The emitted value is formatted by LocaleHelper into the date text shown in the
            // confirmation dialog.
            showDialog(LocaleHelper.getDisplayPairTime(it))
        }

        // The status text is cleared on every emission, true or false. Progress is only shown
        // here; the syncResult observer hides it.
        viewModel.isSync.observe(viewLifecycleOwner) {
            if (it) {
                binding.loadingProgressBar.visibility = View.VISIBLE
                binding.llLoadingText.visibility = View.VISIBLE
            }
            binding.tvStatus.text = ""
            binding.tvStatus.visibility =  View.GONE
        }

        viewModel.syncResult.observe(viewLifecycleOwner) {
            // first is the success flag; on failure, second is parsed as a server error. Both
            // branches show the sync button again so the user can retry.
            if (it.first) {
                SimpleAlertDialog.success(requireActivity(), R.string.data_sync_completed)
                    .onDismiss { }
                    .show()
                binding.tvStatus.text = getString(R.string.all_data_synced)
                binding.tvStatus.visibility =  View.VISIBLE
                binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            } else if (!it.first) {
                val error = ErrorHandler.parseServerError(it.second)
                val messageUser = ErrorHandler.getMessage(requireActivity(), error, R.string.unexpected_error)
                binding.tvStatus.text = messageUser
                binding.tvStatus.visibility =  View.VISIBLE
                binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            }
            // Progress is hidden whatever the outcome.
            binding.loadingProgressBar.visibility = View.GONE
            binding.llLoadingText.visibility = View.GONE
        }

        viewModel.deviceObservable.observe(viewLifecycleOwner) {
            binding.includeLayout.tvDeviceName.text = MessageHelper.formatDeviceShortName(it)
            binding.includeLayout.tvHwid.text = it.hwid
            // Each device emission hides the sync button; only a sync result shows it again.
            binding.includeLayout.lnlSyncNow.visibility = View.GONE
            binding.includeLayout.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(it.type))
        }

        viewModel.hardwareObservable.observe(viewLifecycleOwner) {
            binding.includeLayout.imvDeviceIcon.setImageResource(it.image)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The dialog cannot be cancelled, so the user must pick OK, which sends 1 to answerConfirm, or
     * Skip, which sends 0.
     */
    private fun showDialog(dateString: String) {
        val message = StringHelper.format(getString(R.string.old_data_detected), dateString)
        SimpleAlertDialog.warning(requireContext(), message)
            .setTitle(getString(R.string.warning))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialog, _ ->
                dialog.dismiss()
                viewModel.answerConfirm(1)
            }
            .setNegativeButton(getString(R.string.skip), R.drawable.ic_close_24) { dialog, _ ->
                dialog.dismiss()
                viewModel.answerConfirm(0)
            }
            .show()
    }

    private fun startSync() {
        // Hiding the button blocks repeat taps until syncResult shows it again.
        binding.includeLayout.lnlSyncNow.visibility = View.GONE
        viewModel.syncHistory()
    }

    companion object {
        const val CODE = "SyncE80Fragment"
    }
}
