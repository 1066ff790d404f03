/*
 * Shows the device types this app can pair, sorted by their localized names, and routes the user
 * to per-type pairing, BYOD, nearby scan or Dexcom setup. A screen-scoped view model feeds the
 * type list, registration results, log-read results and errors through LiveData, which
 * onViewCreated observes before calling loadData. An activity-scoped shared view model carries the
 * chosen type to the next step. In the Dexcom path, connected accounts are fetched first. Reusing
 * an existing account registers a device whose completion drives onRegisterCompletedChanged, which
 * may then read logs and finish in logDataResponseReceived.
 */
package com.obvero.rpm.ui.connect_ble

import android.app.AlertDialog
import android.app.Dialog
import android.bluetooth.BluetoothGatt
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.ConnectedAccount
import com.obvero.rpm.databinding.FragmentAddDeviceListTypesBinding
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.DeviceModelDetector
import com.obvero.rpm.devices.hardware.HWAttribute
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.exceptions.RegisterDeviceFailException
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.obvero.rpm.helper.extension.safeNavigate
import com.obvero.rpm.ui.base.BaseRemoteFragment
import com.obvero.rpm.ui.connect_ble.adapter.BLEDeviceTypeAdapter
import com.obvero.rpm.ui.connect_ble.adapter.OnItemTypeClickListener
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel
import com.obvero.rpm.ui.connect_ble.viewmodels.SelectDeviceTypeViewModel
import com.obvero.rpm.ui.device_management.DeviceManagementFragmentDirections
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Hilt generates Hilt_SelectDeviceTypeFragment as a subclass of BaseRemoteFragment, so this
 * fragment is injected and inherits that class's members, such as remoteUserRepository and
 * userAuth used below.
 */
@AndroidEntryPoint(BaseRemoteFragment::class)
class SelectDeviceTypeFragment : Hilt_SelectDeviceTypeFragment() {

    private var _binding: FragmentAddDeviceListTypesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Created in initView; observers use safe calls so a LiveData emission before it exists is
     * simply dropped.
     */
    private var adapter: BLEDeviceTypeAdapter? = null

    private val vm by viewModels<SelectDeviceTypeViewModel>()
    /**
     * Scoped to the activity so the selected type outlives this fragment and is visible to the
     * next pairing step.
     */
    private val shareViewModel by activityViewModels<AddDeviceShareViewModel>()

    /**
     * Loading dialog for registration; it is built once in initView and dismissed on errors, on
     * completion and when the view is destroyed.
     */
    private var spotsDialog: AlertDialog? = null
    /**
     * Separate loading dialog for the connected-account lookup in navigateToAddDexcom.
     */
    private var mDialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container; the navigation host attaches the returned root itself.
        _binding = FragmentAddDeviceListTypesBinding.inflate(layoutInflater)

        // Must run after _binding is set because it configures binding.rvDeviceTypes and the
        // adapter.
        initView()

        binding.btnAddDexcom.setOnClickListener {
            navigateToAddDexcom(it)
        }
        binding.apply {

            // Buttons for features the device configuration does not support are hidden; their
            // click listeners below are still attached but cannot be reached.
            if (!DeviceHelper.isSupportBYOD()) {
                btnAddByod.visibility = View.GONE
            }

            if (!DeviceHelper.isSupportScanNearBy()) {
                btnScanAll.visibility = View.GONE
            }

            btnAddByod.setOnClickListener {
                val action =
                    SelectDeviceTypeFragmentDirections.actionConnectDeviceToByodList()
                root.findNavController().safeNavigate(action)
            }

            btnScanAll.setOnClickListener {
                val action =
                    SelectDeviceTypeFragmentDirections.actionConnectDeviceToScan()
                root.findNavController().safeNavigate(action)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears what an earlier add-device run left in the shared view model before a new
        // selection starts.
        shareViewModel.resetProcess()
        with(vm) {
            throwableMutableLiveData.observe(viewLifecycleOwner) {
                onErrorReceived(it)
            }
            isRegisterCompleted.observe(viewLifecycleOwner) {
                onRegisterCompletedChanged(it)
            }
            haveLogDataResponse.observe(viewLifecycleOwner) {
                logDataResponseReceived(it)
            }
            supportedTypesLive.observe(viewLifecycleOwner) {
                // Types are re-ordered by display name before reaching the adapter, whatever order
                // the view model emits.
                adapter?.setData(preSortTypes(it))
            }
            hasMoreTypesLive.observe(viewLifecycleOwner) {
                adapter?.setHasMoreData(it)
            }
            // Called after every observer is attached, so the first list, error or result is
            // delivered to this screen.
            loadData()
        }
    }

    /**
     * Sorts by localized description using natural String order, which is case-sensitive. For
     * example, if "a" describes as "Zeta" and "b" as "Alpha", the result is ["b", "a"]. Two types
     * sharing one description collide in the map, the later one wins, and the earlier type
     * disappears from the list.
     */
    private fun preSortTypes(types: List<String>): List<String> {
        val typeMap = HashMap<String, String>()
        types.forEach {
            // Key by the localized description so types sort by display name
            val strDisplay = requireContext().getString(HardwareMapper.getTypeDescription(it))
            typeMap[strDisplay] = it
        }
        val sortedList = ArrayList<String>()
        typeMap.keys.sorted().forEach { key ->
            typeMap[key]?.let { sortedList.add(it) }
        }
        return sortedList
    }

    override fun onDestroyView() {
        // Lets the view model drop its own work before observers and the binding are torn down.
        vm.release()
        // Dismissing here keeps the dialog window from outliving the fragment's view.
        spotsDialog?.dismiss()
        with(vm) {
            throwableMutableLiveData.removeObservers(viewLifecycleOwner)
            isRegisterCompleted.removeObservers(viewLifecycleOwner)
            haveLogDataResponse.removeObservers(viewLifecycleOwner)
            supportedTypesLive.removeObservers(viewLifecycleOwner)
        }
        super.onDestroyView()
        _binding = null
    }

    /**
     * The pair holds the registered device and the log-read result; a non-empty list means
     * readings already stored on the device. A null pair is ignored, while an empty or non-list
     * result just leaves the screen.
     */
    private fun logDataResponseReceived(data: Pair<HealthDevice, Any?>?) {
        data ?: return
        val device = data.first
        val result = data.second
        if (result is List<*> && result.size > 0) {
            // has stale data
            val message = StringHelper.format(getString(R.string.old_data_detected), LocaleHelper.getDisplayPairTime(
                System.currentTimeMillis()))
            requireContext().let {
                SimpleAlertDialog.warning(it, message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialog, _ ->
                        dialog.dismiss()
                        val navController = binding.root.findNavController()
                        val navOptions: NavOptions = NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .build()
                        val params = Bundle()
                        params.putString("device_id", device.hwid)
                        params.putBoolean("is_skip_activity", true)
                        params.putBoolean("is_force_sync", true)
                        // Pops this screen first so the sync screen opens above the previous
                        // destination; single-top avoids stacking a duplicate. Only
                        // "physical_glucose" and "thermo" have a sync destination, and other types
                        // end after the pop.
                        navController.navigateUp()
                        when (device.type) {
                            "physical_glucose" -> {
                                navController.navigate(R.id.action_navigation_home_to_sync_contour1, params, navOptions)
                            }
                            "thermo" -> {
                                navController.navigate(R.id.action_navigation_home_to_sync_temperature, params, navOptions)
                            }
                            else -> {
                                // Ignore here
                            }
                        }
                    }
                    .setNegativeButton(getString(R.string.skip), R.drawable.ic_close_24) { dialog, _ ->
                        dialog.dismiss()
                        // Stores the skip per device hwid before leaving, so the stale-data
                        // decision can be recalled for that device.
                        vm.storeSkipStaleFlag(device.hwid)
                        requireActivity().onBackPressed()
                    }
                    .show()
            }
        } else {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Hardware with an unknown model returns with no further step. SYNC_IMMEDIATE devices keep the
     * loading dialog open while logs are read, and the result arrives through haveLogDataResponse.
     */
    private fun onRegisterCompletedChanged(healthDevice: HealthDevice) {
        // Check device model -> Decide next action
        val hardware = HardwareMapper.get(healthDevice.model) ?: return

        if (hardware.attributes.contains(HWAttribute.SYNC_IMMEDIATE)) {
            val device = DeviceFactory.create(requireContext(), healthDevice)!!
            vm.readLogData(healthDevice, device)
        } else {
            // Dismiss loading dialog here
            spotsDialog!!.dismiss()

            // PPG hardware goes to calibration. Only the action id is used, and the destination
            // receives a hand-built bundle rather than generated arguments.
            if (hardware.attributes.contains(HWAttribute.PPG)) {
                val navController = binding.root.findNavController()
                val action: NavDirections =
                    DeviceManagementFragmentDirections.actionNavigationHomeToNavigationCalibration()
                val navOptions: NavOptions = NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .build()
                val params = Bundle()
                params.putString("device_id", healthDevice.hwid)
                params.putBoolean("is_skip_activity", true)
                navController.navigateUp()
                navController.navigate(action.actionId, params, navOptions)
            } else {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Branches are checked in order: a composite whose last inner error is a bonding failure, a
     * GATT_FAILURE disconnect, a registration failure, then a generic message that also carries
     * the throwable.
     */
    private fun onErrorReceived(throwable: Throwable?) {
        throwable ?: return

        spotsDialog!!.dismiss() //failure

        when {
            throwable is CompositeException && throwable.exceptions[throwable.size() - 1] is BondingHelper.BondingFailedException -> {
                Timber.e(throwable)
                showWarning(R.string.cannot_pair_device)
            }
            throwable is BleDisconnectedException && throwable.state == BluetoothGatt.GATT_FAILURE -> {
                showWarning(R.string.bluetooth_adapter_error)
            }
            throwable is RegisterDeviceFailException -> {
                showWarning(R.string.register_device_failed)
            }
            else -> {
                Timber.e(
                    throwable,
                    "Connection to device could not be established"
                )
                showWarning(throwable, R.string.cannot_connect_device)
            }
        }
    }

    /**
     * Account lookup runs on the io scheduler and its callbacks run on the main thread. The
     * subscription is added to vm.disposables, so it is disposed along with the view model's other
     * work.
     */
    private fun navigateToAddDexcom(view: View) {
        mDialog = CoreLoadingDialog.load(requireContext())
        remoteUserRepository
            .getConnectedAccount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val dexcomAccount = getDexcomAccount(response.data)
                    if (dexcomAccount == null) {
                        triggerAuthenticateFlow(view)
                    } else {
                        handleUserAlreadyHaveDexcom(view, dexcomAccount)
                    }
                },
                { throwable ->
                    handleDexcomError(throwable)
                },
                {
                    // Success path dismisses here on completion; the error path dismisses through
                    // handleDexcomError instead.
                    mDialog!!.dismiss()
                }
            ).also {
                vm.disposables.add(it)
            }

    }

    /**
     * Match is exact and case-sensitive on status and service; with several connected Dexcom
     * accounts the last one in the list is returned, and an empty list yields null.
     */
    private fun getDexcomAccount(data: List<ConnectedAccount>): ConnectedAccount? {
        var dexcomAccount: ConnectedAccount? = null
        data.forEach {
            if (it.status == "connected" && it.service == "dexcom") {
                dexcomAccount = it
            }
        }
        return dexcomAccount
    }

    private fun handleUserAlreadyHaveDexcom(
        view: View,
        dexcomAccount: ConnectedAccount
    ) {
        SimpleAlertDialog.warning(requireContext(), getString(R.string.dexcom_account_already_exist))
            .setTitle(getString(R.string.connect_dexcom))
            .setPositiveButton(getString(R.string.add_new_account)) { dialog, _ ->
                dialog.dismiss()
                triggerAuthenticateFlow(view)
            }
            .setNegativeButton(getString(R.string.use_the_existing_device)) { dialog, _ ->
                dialog.dismiss()
                // Reuses the linked account id with the current user auth, so no new sign-in is
                // needed; the result comes back through the view model's LiveData.
                registerDevice(DeviceModelDetector.buildDexcomDevice(dexcomAccount.id, userAuth))
            }
            .show()
    }

    private fun triggerAuthenticateFlow(view: View) {
        val action =
            SelectDeviceTypeFragmentDirections.actionNavigationConnectDeviceToNavigationConnectDexcom()
        view.findNavController().navigate(action)
    }

    private fun handleDexcomError(throwable: Throwable) {
        Timber.e(throwable, "connect dexcom error")
        CoreLoadingDialog.dismiss(mDialog)
        SimpleAlertDialog.error(
            requireActivity(),
            getString(R.string.connection_failed)
        ).onDismiss {
            // After the error dialog closes, the stack is popped back to device management,
            // keeping that destination because inclusive is false.
            Navigation.findNavController(binding.root)
                .popBackStack(R.id.navigation_device_management, false)
        }.show()
    }

    private fun registerDevice(device: HealthDevice) {
        // A null from DeviceFactory means the model has no supported implementation, so
        // registration is not attempted.
        val newDevice = DeviceFactory.create(requireContext(), device)
        if (newDevice == null) {
            spotsDialog!!.dismiss() //failure
            showWarning(R.string.not_supported_ble_device)
        } else vm.registerDevice(device, newDevice)
    }

    private fun initView() {
        spotsDialog = SpotsDialog.Builder()
            .setContext(requireContext())
            .setTheme(R.style.LoadingLoginDialog)
            .build()
        binding.rvDeviceTypes.setHasFixedSize(true)
        binding.rvDeviceTypes.layoutManager = LinearLayoutManager(requireContext())
        binding.rvDeviceTypes.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        adapter = BLEDeviceTypeAdapter()
        binding.rvDeviceTypes.adapter = adapter
        // Item taps start the per-type flow; "see more" asks the view model for more types, which
        // return through supportedTypesLive and hasMoreTypesLive.
        adapter?.setBleItemOnclick(object : OnItemTypeClickListener {
            override fun onItemClick(data: String) {
                bleItemClick(data)
            }

            override fun onSeeMoreClick() {
                vm.doShowMore()
            }

        })
    }

    private fun bleItemClick(deviceType: String) {
        showListDevice(deviceType)
    }

    private fun showListDevice(deviceType: String) {
        // Set before navigating so the next step reads the chosen type from the shared view model.
        shareViewModel.deviceType = deviceType
        val action = SelectDeviceTypeFragmentDirections.actionNavigationConnectDeviceStep2()
        binding.root.findNavController().safeNavigate(action)
    }

}
