/*
 * Lists the devices for one DMP measuring step in two lists, devices still to measure and devices
 * already done, and sends a tapped device through an optional pre-condition web page to a
 * measuring activity. onViewCreated hands the shared DMP selection to the list view model, then
 * reacts to its LiveData: renderDeviceReady redraws both lists, loading toggles a dialog, and
 * renderDialogCheckingOldData offers to reuse an earlier log. Results from the measuring activity
 * come back through saveMeasureActivityIntent, which records the device and its session.
 * doAfterMeasureCompleted passes the collected session ids to the shared view model and navigates
 * to the review page.
 */
package com.obvero.rpm.ui.dmp

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.annimon.stream.Stream
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.databinding.FragmentDmpWorkingBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.DateTimeHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.dmp.viewmodels.DmpListDeviceViewModel
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareDataViewModel
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareLocalDataViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class DmpListDeviceFragment : Hilt_DmpListDeviceFragment() {
    companion object {
        /**
         * Fragment result key; the pre-condition page must post a result under this key before
         * redirectToMeasure runs for the processing device.
         */
        const val PRE_CONDITION_REQUEST = "_pre_condition_request"
    }

    private var _binding: FragmentDmpWorkingBinding? = null
    /**
     * Removed in the OK branch of handleBackPress before the activity finishes, so it stops
     * intercepting back presses.
     */
    var callback: OnBackPressedCallback? = null
    /**
     * Activity-scoped view models keep their state across navigation to the web page and back, and
     * share it with other fragments in the same activity.
     */
    private val vm by activityViewModels<DmpListDeviceViewModel>()
    private val shareDataViewModel by activityViewModels<DmpShareDataViewModel>()
    private val shareLocalDataViewModel by activityViewModels<DmpShareLocalDataViewModel>()

    // Loading spots
    private var spotsDialog: Dialog? = null
    /**
     * Adapter for devices not yet measured; the second adapter below shows done devices in
     * DISABLED mode.
     */
    private lateinit var adapter: DeviceAdapter

    // for done devices
    private lateinit var doneAdapter: DeviceAdapter

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with the fragment as owner means the callback only intercepts back presses
        // while the fragment's lifecycle is active.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            handleBackPress()
        }
        Timber.i("onCreate")
    }

    /**
     * Cancel keeps the user in the flow, while OK finishes the whole activity rather than popping
     * back one screen.
     */
    private fun handleBackPress() {
        SimpleAlertDialog.warning(requireContext(), R.string.exit_dmp_warning)
            .setNegativeButton(requireContext().getString(R.string.cancel)) { di, _ ->
                di.dismiss()
            }.setPositiveButton(requireContext().resources.getString(R.string.ok)) { di, _ ->
                callback?.remove()
                di.dismiss()
                requireActivity().finish()
            }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDmpWorkingBinding.inflate(inflater, container, false)
        Timber.i("onCreateView")

        // Runs before the view is returned, so both lateinit adapters exist before the observers
        // in onViewCreated can call renderDevices.
        prepareUI()
        return binding.root
    }

    private fun prepareUI() {
        // init adapter, layout manager
        val layoutManager = LinearLayoutManager(requireContext())
        val dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            layoutManager.orientation
        )
        adapter = DeviceAdapter(requireContext())

        // Tapping a pending device starts the pre-condition or measurement path with no old-data
        // reuse.
        adapter.setOnItemClick { device -> redirectToPreCondition(device) }
        binding.rcvDevices.layoutManager = layoutManager
        binding.rcvDevices.addItemDecoration(dividerItemDecoration)
        binding.rcvDevices.setHasFixedSize(true)
        binding.rcvDevices.adapter = adapter

        // for done devices
        doneAdapter = DeviceAdapter(requireContext(), DeviceAdapter.AdapterMode.DISABLED)
        // The done list gets the same handler as the pending list.
        doneAdapter.setOnItemClick { device -> redirectToPreCondition(device) }
        binding.rcvDoneDevices.layoutManager = LinearLayoutManager(requireContext())
        binding.rcvDoneDevices.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                LinearLayoutManager.VERTICAL
            )
        )
        binding.rcvDoneDevices.setHasFixedSize(true)
        binding.rcvDoneDevices.adapter = doneAdapter

        binding.btnSkipMeasure.setOnClickListener {
            handleSkipMeasure()
        }
    }

    /**
     * If the view model reports measuring finished, the user moves on at once; otherwise they must
     * confirm skipping the remaining devices.
     */
    private fun handleSkipMeasure() {
        if (vm.isFinishMeasuring()) {
            doAfterMeasureCompleted()
            return
        }
        SimpleAlertDialog.warning(requireContext(), R.string.dmp_skip_measuring_warning)
            .setNegativeButton(requireContext().getString(R.string.cancel)) { di, _ ->
                di.dismiss()
            }.setPositiveButton(requireContext().resources.getString(R.string.ok)) { di, _ ->
                di.dismiss()
                doAfterMeasureCompleted()
            }.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.i("onViewCreated")
        vm.error.observe(viewLifecycleOwner) { showError(it, R.string.unexpected_error_with_retry) }

        // Any existing dialog is dismissed before a new one is made, so a repeated true does not
        // leave an earlier dialog on screen with no reference.
        vm.loading.observe(viewLifecycleOwner) {
            if (it == true) {
                dismissLoading()
                spotsDialog = CoreLoadingDialog(requireContext(), false, null)
            } else dismissLoading()
        }
        // The emitted value is ignored; the emission only signals that allDeviceLiveData and
        // doneDevices should be re-read.
        vm.renderDeviceReady.observe(viewLifecycleOwner) {
            renderDevices()
        }

        vm.renderDialogCheckingOldData.observe(viewLifecycleOwner) {
            // The emitted LocalPatientLog must map to a known device, or the !! throws.
            val device = vm.findDeviceOfLog(it)!!
            showDialogToConfirmOldData(device, it)
        }

        // Runs on every view creation, including a return from the web page; dmpSelectResponse
        // must already be set, while the option controls may be null through the safe calls.
        vm.initData(
            shareDataViewModel.dmpSelectResponse!!,
            shareLocalDataViewModel.getCurrentDmp()?.dmpSetting?.dmpTemplate?.optionControls
        )

        // Falls back to the generic title when the response or its name is null.
        requireActivity().title =
            shareDataViewModel.dmpSelectResponse?.dmpName
                ?: getString(R.string.dmp_activity_title)
    }

    private fun showDialogToConfirmOldData(
        device: HealthDevice,
        localPatientLog: LocalPatientLog
    ) {
        val calendar = Calendar.getInstance()
        // The log and its startTime must be non-null; the millisecond value is put in a Calendar
        // only to format it for the message.
        calendar.timeInMillis = localPatientLog.log?.startTime!!
        val timeText = DateTimeHelper.convertToTimeString(calendar)
        SimpleAlertDialog.info(
            requireContext(),
            getString(
                R.string.dmp_old_db_detected_msg,
                HardwareMapper[device.model]?.commonName,
                timeText
            )
        ).setTitle(getString(R.string.dmp_old_db_detected_title))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.btn_yes)) { di, _ ->
                di.dismiss()
                // Yes records the choice, then routes with isHasOldDb true, so the device is
                // marked done with the old session instead of launching a measurement.
                vm.confirmUseOldData(true, localPatientLog)
                redirectToPreCondition(device, true, localPatientLog)
            }
            .setNegativeButton(getString(R.string.btn_no)) { di, _ ->
                di.dismiss()
                // No only records the choice; nothing is navigated or marked done here.
                vm.confirmUseOldData(false, localPatientLog)
            }.show()
    }

    /**
     * Splits devices by whether their hwid is in vm.doneDevices: for devices A, B, C with B done,
     * pending is [A, C] and done is [B].
     */
    private fun renderDevices() {
        val devices =
            vm.allDeviceLiveData.value as List<HealthDevice>?
        // render to UI
        val deviceToSelectList = ArrayList<HealthDevice>()
        val deviceListDone = ArrayList<HealthDevice>()

        // Counts every device, done or not, so the warning below appears only when the list is
        // null or empty, not when all devices are done.
        var deviceToSelectCount = AtomicInteger()
        if (!devices.isNullOrEmpty()) {
            Stream.of(devices).forEach { device ->
                deviceToSelectCount.getAndIncrement()
                if (!vm.doneDevices.contains(device.hwid)) {
                    deviceToSelectList.add(device)
                } else {
                    deviceListDone.add(device)
                }
            }
        }
        adapter.updateDevices(deviceToSelectList)
        doneAdapter.updateDevices(deviceListDone)

        // Check if no qualified device found
        if (deviceToSelectCount.get() == 0) {
            // With no qualified devices, Continue goes straight to the review step and Cancel
            // leaves the DMP flow.
            SimpleAlertDialog.warning(requireContext(), R.string.dmp_no_qualified_devices)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.continue_msg)) { di, _ ->
                    di.dismiss()
                    doAfterMeasureCompleted()
                }
                .setNegativeButton(getString(R.string.cancel)) { di, _ ->
                    di.dismiss()
                    requireActivity().finish()
                }.show()
        }
    }

    /**
     * Works when no dialog is showing, and clearing the field lets the next loading state create a
     * fresh one.
     */
    private fun dismissLoading() {
        spotsDialog?.dismiss()
        spotsDialog = null
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val saveMeasureActivityIntent =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == AppCompatActivity.RESULT_OK && it.data != null) {
                // Only an OK result with data counts; device_id must be present or the !! throws,
                // while a missing session_id becomes 0.
                val deviceId = it.data!!.getStringExtra("device_id")!!
                val sessionId = it.data!!.getLongExtra("session_id", 0L)
                vm.addDoneDevice(deviceId, sessionId)

                // Once any device is done the label for the done list is shown.
                binding.tvDoneDevicesLabel.visibility = View.VISIBLE
                if (vm.isFinishMeasuring()) {
                    // Relabels the skip button; handleSkipMeasure then proceeds without the skip
                    // warning.
                    binding.btnSkipMeasure.text = getString(R.string.next)
                }
            }
        }

    private fun doAfterMeasureCompleted() {
        // Devices whose session id is null are dropped from the list passed on for review.
        shareDataViewModel.setSessionIds(vm.sessionIds.values.filterNotNull())
        val bundle = Bundle()
        val url = DMPVersionControl.getAdvancePage(
            requireContext(),
            DmpPage.REVIEW_AND_EDIT_VITAL_SIGNS_PAGE, shareLocalDataViewModel.keyPage
        )
        // An unresolvable page shows a warning whose OK ends the activity, and nothing is
        // navigated.
        if (!DMPVersionControl.checkValidPage(url)) {
            SimpleAlertDialog.warning(requireContext(), getString(R.string.api_error_unknown))
                .setPositiveButton(getString(R.string.ok), null) { di, _ ->
                    di.dismiss()
                    requireActivity().finish()
                }
                .show()
            // error
            return
        }
        // The local web page destination reads the resolved address under this key.
        bundle.putString("url_key", url)
        findNavController().navigate(R.id.navigation_local_webpage, bundle)
    }

    /**
     * Redirect user to pre-condition UI
     * @param [device] device selected to make measure
     * @param [isHasOldDb] means that user confirmed to use old log.
     * @param [log] the old log
     */
    private fun redirectToPreCondition(
        device: HealthDevice,
        isHasOldDb: Boolean = false,
        log: LocalPatientLog? = null
    ) {
        // The device is stored in the shared view model first, and both the listener and the
        // direct path read it back from processingDevice.
        shareDataViewModel.updateProcessingDevice(device)
        // When pre-condition applies, the listener is set before navigating, so the web page's
        // result resumes at redirectToMeasure with the captured isHasOldDb and log.
        if (shareDataViewModel.shouldDoPreCondition()) {
            // register listener for pre condition result
            setFragmentResultListener(PRE_CONDITION_REQUEST) { _, _ ->
                redirectToMeasure(shareDataViewModel.processingDevice!!, isHasOldDb, log)
            }
            // redirect to pre-condition
            val bundle = Bundle()
            val url = DMPVersionControl.getAdvancePage(
                requireContext(),
                DmpPage.PRE_CONDITION_PAGE, shareLocalDataViewModel.keyPage
            )
            if (!DMPVersionControl.checkValidPage(url)) {
                SimpleAlertDialog.warning(requireContext(), getString(R.string.api_error_unknown))
                    .setPositiveButton(getString(R.string.ok), null) { di, _ ->
                        di.dismiss()
                        requireActivity().finish()
                    }
                    .show()
                // error
                return
            }
            bundle.putString("url_key", url)
            findNavController().navigate(R.id.navigation_local_webpage, bundle)
            // Stops here so the measurement does not start until the pre-condition result arrives.
            return
        }
        // skip pre-condition
        redirectToMeasure(shareDataViewModel.processingDevice!!, isHasOldDb, log)
    }

    private fun redirectToMeasure(
        device: HealthDevice,
        isUseOldDb: Boolean = false,
        log: LocalPatientLog? = null
    ) {
        if (isUseOldDb) {
            // On the old-data path, log and its sessionId must be non-null; the device is marked
            // done without launching any activity.
            vm.addDoneDevice(device.hwid, log?.sessionId!!)

            binding.tvDoneDevicesLabel.visibility = View.VISIBLE
            // If reusing this log completes the set, the flow moves on to the review step without
            // another tap.
            if (vm.isFinishMeasuring()) {
                binding.btnSkipMeasure.text = getString(R.string.next)
                doAfterMeasureCompleted()
            }
            return
        }
        // FragmentFactoryActivity picks the screen to host from these extras; device_id is echoed
        // back in the result that saveMeasureActivityIntent reads.
        val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
        intent.putExtra("device_id", device.hwid)
        intent.putExtra("auto_start", true)
        intent.putExtra("is_from_dmp_feature", true)
        // Init intent appropriate to device
        when (device.type) {
            "bpm" -> {
                // Each known device type maps to a fragment name and a measure_type code; any
                // other type returns without launching anything.
                intent.putExtra(
                    "fragment_name", "MeasureBPMFragment"
                )
                intent.putExtra("measure_type", 2)
            }

            "spo2" -> {
                intent.putExtra(
                    "fragment_name", "MeasureSPO2Fragment"
                )
                intent.putExtra("measure_type", 3)
            }


            "thermo" -> {
                intent.putExtra(
                    "fragment_name", "MeasureBodyTemperatureFragment"
                )
                intent.putExtra("measure_type", 4)
            }

            "scale" -> {
                intent.putExtra(
                    "fragment_name", "MeasureScaleFragment"
                )
                intent.putExtra("measure_type", 5)
            }

            "pedometer" -> {
                intent.putExtra(
                    "fragment_name", "PedometerFragment"
                )
                intent.putExtra("measure_type", 11)
            }

            "physical_glucose" -> {
                intent.putExtra(
                    "fragment_name", "MeasureGlucoseFragment"
                )
                intent.putExtra("measure_type", 6)
            }

            else -> return
        }
        // The outcome is handled by the saveMeasureActivityIntent callback.
        saveMeasureActivityIntent.launch(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        vm.renderDeviceReady.removeObservers(viewLifecycleOwner)
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // itself may stay on the back stack.
        _binding = null
    }
}
