/*
 * Runs a manual sync of temperature readings for one device, whose hwid comes from the fragment
 * arguments, and shows that device's stored history. onCreate asks the view model to load the
 * device, and onViewCreated starts the background worker and subscribes to the view model's
 * LiveData streams. When deviceReady fires, the tutorial, the history list and the device header
 * are set up. Tapping sync-now calls syncHistory. The loading, success, error and old-data streams
 * then switch between the sync-now button and the status text, and may end in a dialog. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.sync_fora_ir20

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.obvero.omh.schema.BodyTemperature
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.BodyTemperatureRecord
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncTemporatureBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.adapter.BodyTemperatureAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.worker.BackgroundSyncWorker
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SyncForaIr20Fragment : Hilt_SyncForaIr20Fragment() {

    companion object {
        const val CODE = "SyncTemperatureFragment"

        /**
         * Both flags are always set to true here, so a sync reached this way uploads old data
         * without asking and closes itself once its success dialog is dismissed. Single-top stops
         * a repeated tap from stacking a second copy on top.
         */
        fun navigate(navController: NavController, device: HealthDevice) {
            val navOptions = NavOptions.Builder().setLaunchSingleTop(true).build()
            val bundle = Bundle().apply {
                putString("device_id", device.hwid)
                putBoolean("is_skip_activity", true)
                putBoolean("is_force_sync", true)
            }

            navController.navigate(
                R.id.action_navigation_home_to_sync_temperature, bundle, navOptions
            )
        }
    }

    private var _binding: FragmentSyncTemporatureBinding? = null

    /**
     * Throws if used before onCreateView or after onDestroyView, so only callbacks tied to the
     * view's lifetime may touch it.
     */
    private val binding get() = _binding!!
    private var adapter: BodyTemperatureAdapter? = null
    val vm: SyncForaIr20ViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing device_id throws here. The device loads once per fragment, not once per view,
        // and the empty callback means the UI reacts only through deviceReady.
        val hwid = requireArguments().getString("device_id")!!
        vm.getDevice(hwid) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSyncTemporatureBinding.inflate(inflater, container, false)
        binding.vm = vm
        binding.view = this
        // Without a lifecycle owner, layout expressions bound to the view model's LiveData would
        // not refresh.
        binding.lifecycleOwner = this
        requireActivity().title = getString(R.string.data_sync)
        binding.includeLayout.lnlSyncNow.setOnClickListener { startSync() }
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        configRecordRecyclerView()
        // Observing with viewLifecycleOwner ties each observer to the current view, so a
        // re-created view does not receive two of each callback.
        vm.deviceReady.observe(viewLifecycleOwner) { onRecvDeviceDetail() }
        vm.syncSuccess.observe(viewLifecycleOwner) { onSuccess(it) }
        vm.syncError.observe(viewLifecycleOwner) { onError(it) }
        vm.loading.observe(viewLifecycleOwner) { onLoading(it) }
        vm.oldDataTrackList.observe(viewLifecycleOwner) { onProcessOldData(it) }
    }

    private fun onLoading(loading: Boolean?) {
        // Only true shows the warning and hides sync-now. False or null only brings the button
        // back and leaves the status text as it was.
        if (loading == true) {
            binding.tvStatus.isVisible = true
            binding.tvStatus.setText(R.string.do_not_touch_device_desc)
            binding.includeLayout.lnlSyncNow.isVisible = false
        } else binding.includeLayout.lnlSyncNow.isVisible = true;
    }

    private fun configRecordRecyclerView() {
        adapter = BodyTemperatureAdapter(localizedUnit = localizedUnit)
        binding.rcvRecord.adapter = adapter
    }

    private fun onProcessOldData(list: MutableList<BodyTemperature?>?) {
        // Null once syncOldData has taken the list, so a re-created view does not offer or upload
        // it again. Each other branch ends by handing control back to the view model: an empty
        // list finishes at once, and a forced sync uploads old data without asking.
        list ?: return
        if (list.isEmpty()) return vm.finishSync()
        if (requireArguments().getBoolean("is_force_sync")) return vm.syncOldData(list)
        // A value of 0 skips the question and finishes at once. For example, three stale readings
        // on a non-forced sync with any other value open the dialog: OK uploads all three, and
        // Skip stores the flag and then finishes.
        if (vm.mDevice!!.askToSyncOldData == 0) return vm.finishSync()
        val pairTime = LocaleHelper.getDisplayPairTime(vm.mDevice!!.pairedAt)
        val msg = StringHelper.format(getString(R.string.old_data_detected), pairTime)
        SimpleAlertDialog.warning(requireContext(), msg).setCancelable(false)
            .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialog, _ ->
                dialog.dismiss()
                vm.syncOldData(list)
            }.setNegativeButton(getString(R.string.skip), R.drawable.ic_close_24)
            { dialog, _ ->
                dialog.dismiss()
                vm.storeSkipStaleFlag()
                vm.finishSync()
            }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.deviceReady.removeObservers(viewLifecycleOwner)
        vm.getDataHistory()?.removeObservers(viewLifecycleOwner)
        vm.syncSuccess.removeObservers(viewLifecycleOwner)
        vm.syncError.removeObservers(viewLifecycleOwner)
        vm.oldDataTrackList.removeObservers(viewLifecycleOwner)
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // itself lives on.
        _binding = null
    }

    private fun onReceiveBloodHistory(data: List<BodyTemperatureRecord>?) {
        // Records are appended through addItems, and a null emission is ignored.
        if (data != null) adapter?.addItems(data)
    }

    private fun onRecvDeviceDetail() {
        // This unbraced if guards only the tutorial call. The history observer and the header
        // fields below run whatever the activity type. The tutorial key is DEVICE_DETAIL's code,
        // then the model, then SYNCHRONIZATION's code, so each model has its own tutorial.
        if (requireActivity() is BaseActivity)
        // Show device tutorial
            (requireActivity() as BaseActivity).showTutorial(
                true, TutorialArg(
                    vm.mDevice!!.model,
                    TutorialKey.DEVICE_DETAIL.code + vm.mDevice!!.model + TutorialKey.SYNCHRONIZATION.code
                )
            )
        // Show History
        vm.getDataHistory()?.observe(viewLifecycleOwner) { onReceiveBloodHistory(it) }
        binding.includeLayout.tvDeviceName.text = MessageHelper.formatDeviceShortName(vm.mDevice)
        binding.includeLayout.tvHwid.text = vm.mDevice!!.hwid
        binding.includeLayout.imvDeviceIcon.setImageResource(vm.mHardware.image)
        binding.includeLayout.tvDeviceDescription.setText(
            HardwareMapper.getTypeDescription(
                vm.mDevice!!.type
            )
        )
    }

    private fun startSync() {
        // The button is hidden at once, before the view model reports loading, so a second tap
        // cannot start a second sync.
        binding.tvStatus.setText(R.string.do_not_touch_device_desc)
        binding.includeLayout.lnlSyncNow.isVisible = false
        vm.syncHistory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs in onDestroy rather than onDestroyView, so Rx work carries on while only the
        // view is re-created. clear() disposes current subscriptions but leaves the container
        // usable for new ones.
        vm.compositeDisposable.clear()
    }

    /**
     * Only true acts. It restores sync-now, hides and empties the status, and confirms. Dismissing
     * the confirmation after a forced sync also leaves the screen.
     */
    fun onSuccess(isSuccess: Boolean?) {
        if (isSuccess == true) {
            binding.includeLayout.lnlSyncNow.isVisible = true
            binding.tvStatus.isVisible = false
            binding.tvStatus.text = ""
            SimpleAlertDialog.success(requireActivity(), R.string.operation_completed)
                .onDismiss {
                    if (requireArguments().getBoolean("is_force_sync"))
                        requireActivity().onBackPressed()
                }.show()
        }
    }

    fun onError(throwable: Throwable?) {
        // The status stays visible with a message from ErrorHandler, which falls back to
        // unexpected_error, and sync-now returns so the user can retry.
        if (throwable != null) {
            binding.includeLayout.lnlSyncNow.isVisible = true
            binding.tvStatus.isVisible = true
            binding.tvStatus.text = ErrorHandler.getMessage(
                requireContext(), throwable, R.string.unexpected_error
            )
        }
    }
}
