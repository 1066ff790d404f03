/*
 * Shows the sync screen for one blood pressure device and reflects the view model's state.
 * onCreate reads the device id and force-sync flag from the arguments and hands them to the view
 * model once. onCreateView inflates the binding and subscribes to the view model's LiveData:
 * record lists feed the adapter, the device and hardware data fill the header, and sync results
 * show a success dialog or an error message. A confirm request opens a dialog whose answer goes
 * back to the view model through answerConfirm. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.obvero.rpm.ui.sync_bp_history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncBpBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.sync_bp_history.adapter.SyncHistoryBpAdapter
import com.obvero.rpm.worker.BackgroundSyncWorker
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SyncBPMHistoryFragment : Hilt_SyncBPMHistoryFragment() {

    private var _binding: FragmentSyncBpBinding? = null

    val viewModel: SyncBpmHistoryViewModel by viewModels()

    /**
     * Throws NullPointerException if used outside the view's lifetime, after onDestroyView clears
     * _binding.
     */
    private val binding get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no bundle was set, and deviceId!! fails if "device_id" is
        // missing, while getBoolean falls back to false.
        val deviceId = requireArguments().getString("device_id")
        val isForceSync = requireArguments().getBoolean("is_force_sync")
        // Runs in onCreate rather than onCreateView, so a new view after returning from the back
        // stack does not initialize the view model again.
        viewModel.initData(deviceId!!, isForceSync)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the background sync worker each time a view is created.
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSyncBpBinding.inflate(inflater, container, false)
        val adapter = SyncHistoryBpAdapter()
        binding.rcvRecord.adapter = adapter
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // set title for the activity;
        requireActivity().setTitle(getString(R.string.data_sync))
        // observe changes of list sync items
        viewModel.recordSync.observe(viewLifecycleOwner) {
            // Copies the emitted list so each submission is a new list instance rather than the
            // one the view model holds.
            adapter.submitList(it.toMutableList())
        }

        // Observable: Confirm sync all
        viewModel.askConfirmSyncAll.observe(viewLifecycleOwner) {
            // Only the pair's second value is used; it is formatted as a display time for the
            // dialog text.
            showDialog(LocaleHelper.getDisplayPairTime(it.second))
        }
        // Observable result sync
        viewModel.syncResult.observe(viewLifecycleOwner) {
            // READY and SYNCING emissions change nothing in this observer.
            if (it.first == SyncStatus.SYNC_SUCCESS)   {
                SimpleAlertDialog.success(requireActivity(), R.string.data_sync_completed)
                    .onDismiss { }.show()
            }
            if (it.first == SyncStatus.SYNC_FAIL) {
                // On failure the pair's second value must be a Throwable, or this cast throws.
                val error = ErrorHandler.parseServerError(it.second as Throwable)
                val messageError = ErrorHandler.getMessage(requireActivity(), error, R.string.unexpected_error)
                binding.tvStatus.text = messageError
            }
        }

        viewModel.deviceObservable.observe(viewLifecycleOwner) { device ->
            binding.includeLayout.tvDeviceName.text = MessageHelper.formatDeviceShortName(device)
            binding.includeLayout.tvHwid.text = device.hwid
            binding.includeLayout.ivSyncNow.visibility = View.GONE
            binding.includeLayout.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(device.type))
        }

        viewModel.hardwareObservable.observe(viewLifecycleOwner) { hardware ->
            binding.includeLayout.imvDeviceIcon.setImageResource(hardware.image)
        }

        // The emitted value is ignored, so any emission shows the tutorial, and only if the host
        // is a BaseActivity. The key joins the DEVICE_DETAIL code, the model and the
        // SYNCHRONIZATION code, and mDevice must be non-null here.
        viewModel.deviceReady.observe(viewLifecycleOwner) { isReady ->
            if (requireActivity() is BaseActivity) {
                (requireActivity() as BaseActivity).showTutorial(true, TutorialArg(
                    viewModel.mDevice!!.model, TutorialKey.DEVICE_DETAIL.code + viewModel.mDevice!!.model
                            + TutorialKey.SYNCHRONIZATION.code))
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so the binding reference is dropped
        // with the view.
        _binding = null
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: OK sends 1 and Skip sends 0 to
     * answerConfirm.
     */
    private fun showDialog(lastTime: String) {
        val content = StringHelper.format(getString(R.string.old_data_detected),
            lastTime)

        SimpleAlertDialog.warning(requireContext(), content)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialog, which ->
                dialog.dismiss()
                viewModel.answerConfirm(1)
            }
           .setNegativeButton(getString(R.string.skip), R.drawable.ic_close_24) { dialog, which ->
               dialog.dismiss()
               viewModel.answerConfirm(0) }.show()
    }

    companion object {
        const val CODE = "SyncHistoryFragmentBp"
    }
}
