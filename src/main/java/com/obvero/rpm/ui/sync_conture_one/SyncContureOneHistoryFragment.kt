/*
 * Shows the synced glucose readings of one device and runs a sync of its history through
 * SyncContureOneHistoryViewModel. onCreate asks the view model to load the device named by the
 * "device_id" argument. onViewCreated builds the list adapter and then observes the view model's
 * LiveData: deviceReady fills the header and starts observing bloodHistory, loading, syncSuccess
 * and syncError switch the Sync Now button and status text, oldDataTrackList decides whether older
 * readings get uploaded, and riskRange sets the adapter's risk limits. When "is_force_sync" is
 * true, older readings are uploaded without asking and the screen closes after the success dialog.
 */
package com.obvero.rpm.ui.sync_conture_one

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.obvero.omh.schema.BloodGlucose
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.GlucoseRecord
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncContourOneBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.ui.adapter.Contour1GlucoseAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.worker.BackgroundSyncWorker
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SyncContureOneHistoryFragment : Hilt_SyncContureOneHistoryFragment() {
    private var _binding: FragmentSyncContourOneBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    private var glucoseAdapter: Contour1GlucoseAdapter? = null
    val vm: SyncContureOneHistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is required, and the !! throws if it is missing; navigate fills it with the
        // device's hwid. The callback is empty because readiness arrives later through
        // deviceReady.
        val deviceId = requireArguments().getString("device_id")!!
        vm.getDevice(deviceId) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSyncContourOneBinding.inflate(inflater, container, false)
        binding.vm = vm
        // Exposes this fragment to the layout's data binding, and the lifecycle owner lets bound
        // LiveData refresh the views.
        binding.view = this
        binding.lifecycleOwner = this
        requireActivity().setTitle(getString(R.string.data_sync))

        binding.includeLayout.lnlSyncNow.setOnClickListener {
            startSync()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called each time the view is created.
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        // The adapter must exist before the observers below run, because riskRange and
        // bloodHistory reach it through glucoseAdapter?, which silently does nothing while it is
        // null.
        configRecordRecyclerView()
        vm.deviceReady.observe(viewLifecycleOwner) { onReceiveDevice() }
        vm.syncSuccess.observe(viewLifecycleOwner) { onSuccess(it) }
        vm.syncError.observe(viewLifecycleOwner) { onError(it) }
        vm.loading.observe(viewLifecycleOwner) { onLoading(it) }
        vm.oldDataTrackList.observe(viewLifecycleOwner) { onProcessOldData(it) }
        vm.riskRange.observe(viewLifecycleOwner) { range ->
            range ?: return@observe
            // With no signed-in user, the risk limits are not set and rows keep the adapter's
            // defaults.
            val user = userAuth.user() ?: return@observe
            val sex = user.shortGender()
            // Fall back to age 18 when the date of birth can't be parsed
            val age = LocalizedUnit.parseDobToYearOlds(user.dob).let {
                if (it == -1) 18 else it
            }
            // The "medium" limit becomes the adapter's high-risk limit and the "high" limit
            // becomes its very-high-risk limit.
            val highRisk = BloodGlucoseUtil.getRangeRisk(range, "medium", sex, age)
            val veryHighRisk = BloodGlucoseUtil.getRangeRisk(range, "high", sex, age)
            glucoseAdapter?.setRisk(highRisk, veryHighRisk)
        }
    }

    /**
     * A false or null value only brings the button back and leaves tvStatus as it is, so onSuccess
     * and onError decide the final status text.
     */
    private fun onLoading(loading: Boolean?) {
        if (loading == true) {
            binding.tvStatus.visibility = View.VISIBLE
            binding.tvStatus.setText(R.string.do_not_touch_device_desc)
            binding.includeLayout.lnlSyncNow.visibility = View.GONE
        } else {
            binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
        }
    }

    private fun configRecordRecyclerView() {
        glucoseAdapter = Contour1GlucoseAdapter(localizedUnit)
        binding.rcvRecord.adapter = glucoseAdapter
    }

    private fun onProcessOldData(list: List<BloodGlucose>?) {
        // Null once syncOldData has taken the list, so a re-created view does not offer or upload
        // it again. An empty list of older readings ends the sync at once, so finishSync also
        // runs when there is nothing old to upload.
        list ?: return
        if (list.isEmpty()) return vm.finishSync()
        // A forced sync uploads the older readings without asking.
        if (requireArguments().getBoolean("is_force_sync")) {
            vm.syncOldData(list)
            return
        }

        // A value of 0 drops the older readings without uploading them and ends the sync.
        if (vm.mDevice!!.askToSyncOldData == 0) {
            vm.finishSync()
            return
        }

        // The message names the pairing time, so the user can see which readings came before it.
        val hintMsg = vm.mDevice!!.pairedAt.let {
            StringHelper.format(
                getString(R.string.old_data_detected),
                LocaleHelper.getDisplayPairTime(it)
            )
        }

        // The dialog can't be cancelled, so one of its buttons must run: OK uploads the list, and
        // Skip stores the skip flag and then finishes.
        SimpleAlertDialog.warning(requireContext(), hintMsg)
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.ok),
                R.drawable.ic_check_white_24dp
            ) { di, id ->
                di.dismiss()
                vm.syncOldData(list)
            }
            .setNegativeButton(
                getString(R.string.skip),
                R.drawable.ic_close_24
            ) { di, id ->
                di.dismiss()
                vm.storeSkipStaleFlag()
                vm.finishSync()
            }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These view-lifecycle observers are detached before the binding is cleared.
        vm.deviceReady.removeObservers(viewLifecycleOwner)
        vm.bloodHistory?.removeObservers(viewLifecycleOwner)
        vm.syncSuccess.removeObservers(viewLifecycleOwner)
        vm.syncError.removeObservers(viewLifecycleOwner)
        vm.oldDataTrackList.removeObservers(viewLifecycleOwner)
        vm.riskRange.removeObservers(viewLifecycleOwner)
        _binding = null
    }

    private fun onReceiveBloodHistory(data: List<GlucoseRecord>?) {
        data ?: return
        // Each list that bloodHistory emits is handed to the adapter as it arrives.
        glucoseAdapter?.addItems(data)
    }

    private fun onReceiveDevice() {
        // The tutorial is shown only when the host is a BaseActivity. Its action key joins the
        // DEVICE_DETAIL code, the device model and the SYNCHRONIZATION code.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(
                true, TutorialArg(
                    model = vm.mDevice!!.model,
                    action = TutorialKey.DEVICE_DETAIL.code + vm.mDevice!!.model + TutorialKey.SYNCHRONIZATION.code
                )
            )
        }
        // bloodHistory is observed only here, after the device is ready; if it is still null,
        // nothing is observed.
        vm.bloodHistory?.observe(viewLifecycleOwner) { onReceiveBloodHistory(it) }

        binding.includeLayout.tvDeviceName.text = MessageHelper.formatDeviceShortName(vm.mDevice)

        binding.includeLayout.tvHwid.text = vm.mDevice!!.hwid
        binding.includeLayout.imvDeviceIcon.setImageResource(vm.mHardware.image)
        binding.includeLayout.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(vm.mDevice!!.type))
    }

    /**
     * The button is hidden before the sync starts so it can't be tapped twice; the outcome comes
     * back through syncSuccess, syncError and loading.
     */
    private fun startSync() {
        binding.tvStatus.visibility = View.VISIBLE
        binding.tvStatus.setText(R.string.do_not_touch_device_desc)
        binding.includeLayout.lnlSyncNow.visibility = View.GONE
        vm.syncHistory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing happens in onDestroy rather than onDestroyView, so subscriptions held by the
        // view model keep running while only the view is re-created.
        vm.compositeDisposable.clear()
    }

    fun onSuccess(s: Boolean?) {
        // A false or null value is ignored. On a forced sync, dismissing the dialog also leaves
        // the screen.
        if (s == true) {
            binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            binding.tvStatus.visibility = View.GONE
            binding.tvStatus.text = ""
            SimpleAlertDialog.success(
                requireActivity(),
                R.string.operation_completed
            ).onDismiss {
                if (requireArguments().getBoolean("is_force_sync")) {
                    requireActivity().onBackPressed()
                }
            }.show()
        }
    }

    fun onError(t: Throwable?) {
        // A null throwable changes nothing. Otherwise both the button and the status show, and the
        // status falls back to unexpected_error when ErrorHandler has no message.
        t?.let {
            binding.includeLayout.lnlSyncNow.visibility = View.VISIBLE
            binding.tvStatus.visibility = View.VISIBLE
            binding.tvStatus.text = ErrorHandler.getMessage(
                requireContext(),
                it, R.string.unexpected_error
            )
        }
    }

    companion object {
        const val CODE = "SyncContureOneHistoryFragment"

        fun navigate(navController: NavController, device: HealthDevice) {
            // With launchSingleTop, a copy of this destination already on top of the stack is
            // reused instead of a second one being stacked.
            val navOptions = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .build()
            // This fragment reads device_id and is_force_sync. The forced flag makes it upload
            // older readings unasked and close itself after a successful sync.
            val args = bundleOf(
                "device_id" to device.hwid,
                "is_skip_activity" to true,
                "is_force_sync" to true,
            )
            navController.navigate(R.id.action_navigation_home_to_sync_contour1, args, navOptions)
        }
    }
}
