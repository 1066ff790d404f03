/*
 * Shows a checklist of six device rows: location, Bluetooth, battery optimization, background
 * data, NFC and camera. Each row has a check method that paints its status text, shows or hides
 * its guide, and sets or clears one bit of appStatus. checkingPermissions resets the mask and runs
 * all six checks. It runs on every resume, after each settings screen returns through an
 * activity-result launcher, and on some device-state broadcasts. Row clicks and Accept All request
 * runtime permissions through RxPermissions or open system settings, then re-run the matching
 * checks. Every check ends in checkFinish, which swaps Accept All for Finish once the mask is
 * full.
 */
package com.obvero.rpm.ui.permissions

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.ConnectivityManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentPermissionsBinding
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.onboarding.DiagnosticListener
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Objects
import timber.log.Timber

/**
 * This is Hilt's form with an explicit base class: the generated Hilt_PermissionsFragment extends
 * BaseFragment, so this class extends the generated class instead of BaseFragment directly.
 */
@AndroidEntryPoint(BaseFragment::class)
class PermissionsFragment : Hilt_PermissionsFragment {

    /**
     * Valid only between onCreateView and onDestroyView. Every check dereferences it with !!, so
     * no check may run after the view is destroyed.
     */
    private var binding: FragmentPermissionsBinding? = null

    lateinit var vm: PermissionsViewModel

    /**
     * Holds every permission-request subscription. It is cleared in onDestroyView so a late result
     * cannot reach the released binding.
     */
    private val disposables = CompositeDisposable()

    /**
     * Resolved once in onCreateView from the current theme. Dark red marks rows that block Finish,
     * the warning color marks NFC and camera rows, and the success color marks OK rows.
     */
    private var colorDarkRed = 0
    private var colorWarning = 0
    private var successColor = 0
    /**
     * Looked up in onViewCreated and may be null when the service is missing; in that case
     * onNFCClick does nothing.
     */
    private var nfcManager: NfcManager? = null
    /**
     * Created in onCreate. It is used both to request permissions and to answer isGranted
     * synchronously inside the checks.
     */
    private lateinit var rxPermissions: RxPermissions

    // One bit per check; the two top bits are preset, so all checks passing gives FILLED_BITS
    private var appStatus = INITIAL_BIT

    /**
     * Built by setupDeviceSettingsReceiver, registered by registerDeviceEvent and unregistered in
     * onDestroyView.
     */
    private var deviceSettingsReceiver: BroadcastReceiver? = null

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED. It receives the return from the app-details screen
     * opened by showPermissionRequiredDialog.
     */
    private val appDetailLauncher = registerForActivityResult(
        StartActivityForResult()
    ) {
        // Only an OK result chains into the battery-optimization request. Any result re-runs all
        // checks so the rows show what the user changed.
        if (it.resultCode == Activity.RESULT_OK) {
            requestBatteryOptimize()
        }
        checkingPermissions()
    }

    private val requestBatteryOptimizeLauncher = registerForActivityResult(
        StartActivityForResult()
    ) {
        // On OK, DeviceHelper is asked again because the result code alone does not show that the
        // exemption took effect. A warning appears if optimization still applies.
        if (it.resultCode == Activity.RESULT_OK) {
            checkBatteryOptimization()
            if (!DeviceHelper.isBatteryOptimizeOff(requireContext())) {
                showWarning(R.string.please_grant_all_permissions)
            }
        }
        // A full refresh runs whatever the result, since the user may have left the dialog without
        // a change.
        checkingPermissions()
    }

    private val requestInternetOptimizeLauncher = registerForActivityResult(
        StartActivityForResult()
    ) {
        // Same pattern as the battery launcher, for the background-data restriction screen opened
        // by requestInternetOptimize.
        if (it.resultCode == Activity.RESULT_OK) {
            checkInternetOptimization()
            if (!DeviceHelper.isInternetOptimizeOff(requireContext())) {
                showWarning(R.string.please_grant_all_permissions)
            }
        }
        checkingPermissions()
    }

    /**
     * This is 0 when the fragment is built with the no-argument constructor. MODE_ON_BOARDING
     * shows the note and relabels Finish as Next, and onFinishClick branches on this value.
     */
    private var mMode = 0
    private var cb: DiagnosticListener? = null

    /**
     * The system recreates fragments through the no-argument constructor, so after recreation
     * mMode is back to 0 and cb is null.
     */
    constructor() : super()
    constructor(mode: Int) : super() {
        this.mMode = mode
    }

    constructor(mode: Int, cb: DiagnosticListener?) : super() {
        this.mMode = mode
        this.cb = cb
    }

    /**
     * Returns null on devices without Bluetooth; callers treat null as not enabled.
     */
    @SuppressLint("MissingPermission")
    private fun getBleAdapter(): BluetoothAdapter? {
        return BluetoothAdapter.getDefaultAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPermissionsBinding.inflate(inflater, container, false)
        vm = ViewModelProvider(this).get(PermissionsViewModel::class.java)

        colorDarkRed = ResourcesCompat.getColor(resources, 
            R.color.cl_dark_red,
            requireContext().theme
        )
        colorWarning = ResourcesCompat.getColor(resources, 
            R.color.cl_darkWarningColor,
            requireContext().theme
        )
        successColor = ResourcesCompat.getColor(resources, 
            R.color.successColor,
            requireContext().theme
        )

        // Only a host derived from BaseActivity shows the permission-manager tutorial; any other
        // host skips it.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(
                true,
                TutorialArg(
                    "",
                    TutorialKey.PERMISSION_MANAGER.code
                )
            )
        }
        return binding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it exists before any click handler or check can call it.
        rxPermissions = RxPermissions(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.i("INITIAL_BIT: %d",INITIAL_BIT)
        // The cast is to a nullable type, so a device without the NFC service yields null rather
        // than a cast failure.
        nfcManager = requireContext().getSystemService(Context.NFC_SERVICE) as NfcManager?
        setupDeviceSettingsReceiver()

        // Onboarding mode shows the explanatory note and labels the finish button Next.
        if (mMode == MODE_ON_BOARDING) {
            binding!!.lnlNote.visibility = VISIBLE
            binding!!.btnFinish.text = getString(R.string.next)
        }

        binding!!.lnlNFC.setOnClickListener { onNFCClick() }

        binding!!.lnlCamera.setOnClickListener { onCameraPermissionClick() }

        binding!!.lnlBatteryOptimize.setOnClickListener { onBatteryOptimizeClick() }
        binding!!.lnlInternetOptimization.setOnClickListener { onInternetOptimizeClick() }

        binding!!.lnlLocationPermission.setOnClickListener { onLocationPermissionClick() }

        binding!!.lnlBluetoothPermission.setOnClickListener { onBluetoothPermissionClick() }

        binding!!.btnFinish.setOnClickListener { onFinishClick() }

        binding!!.btnAcceptAll.setOnClickListener { onAcceptAll() }

        // Registers the receiver built by setupDeviceSettingsReceiver, so that call must come
        // first. onDestroyView unregisters it, which ties the registration to the view's lifetime.
        registerDeviceEvent()
    }

    private fun setupDeviceSettingsReceiver() {
        deviceSettingsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    // requireNonNull throws on an intent with no action. The empty catch below
                    // swallows that, so such a broadcast changes nothing.
                    when (Objects.requireNonNull(intent.action)) {
                        // A location-provider change refreshes only the location row, and a
                        // Bluetooth state change only the Bluetooth row.
                        LocationManager.PROVIDERS_CHANGED_ACTION -> {
                            checkLocationPermission()
                        }
                        BluetoothAdapter.ACTION_STATE_CHANGED -> {
                            checkBluetoothPermission()
                        }
                        ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED -> {
                            checkInternetOptimization()
                        }
                        else -> {
                            // Any other action, such as the NFC adapter-state change in the
                            // filter, triggers a full refresh.
                            checkingPermissions()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-runs every check on each resume. This picks up changes made in settings screens
        // started with plain startActivity, such as location and NFC settings.
        checkingPermissions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the receiver first. Disposing pending requests and dropping the binding
        // afterwards stops late callbacks from touching the released view.
        requireContext().unregisterReceiver(deviceSettingsReceiver)
        disposables.clear()
        binding = null
    }

    @SuppressLint("CheckResult")
    private fun onAcceptAll() {
        // enable() is called without waiting for the adapter to come up. The later
        // ACTION_STATE_CHANGED broadcast refreshes the Bluetooth row.
        if (!isBLEEnabled()) {
            turnOnBluetooth()
        }
        // Location, NFC and camera, plus DeviceHelper's Bluetooth permissions, are requested in a
        // single request call.
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.NFC,
            Manifest.permission.CAMERA
        )
        permissions.addAll(DeviceHelper.bluetoothPermissions)
        // RxPermissions.request emits one combined Boolean, true only when every listed permission
        // was granted.
        disposables.add(
            rxPermissions
                .request(*permissions.toTypedArray())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it) {
                            // After a full grant the flow moves to system exemptions. It requests
                            // battery when background data is already unrestricted, and otherwise
                            // background data, whose launcher then only re-runs checks.
                            if (DeviceHelper.isInternetOptimizeOff(requireContext())) {
                                requestBatteryOptimize()
                            } else {
                                requestInternetOptimize()
                            }
                        } else {
                            // A denial opens the dialog that leads to this app's settings page.
                            showPermissionRequiredDialog(
                                requireContext(),
                                getString(R.string.all_permissions_required_desc)
                            )
                        }
                        // These four rows are refreshed whatever the outcome; battery and
                        // background data are refreshed by their launchers.
                        checkCameraPermission()
                        checkNFCPermission()
                        checkBluetoothPermission()
                        checkLocationPermission()
                    },
                    {

                    }
                )
        )
    }

    private fun onFinishClick() {
        // MODE_ON_BOARDING hands control to the listener, mode 0 goes back, and any other mode
        // closes the host activity. With cb null, onboarding mode does nothing.
        when (mMode) {
            MODE_ON_BOARDING -> {
                cb?.onComplete()
            }
            0 -> {
                requireActivity().onBackPressed()
            }
            else -> {
                requireActivity().finish()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun onBluetoothPermissionClick() {
        if (!isBLEEnabled()) {
            turnOnBluetooth()
        }
        // Requests only what is missing. When all Bluetooth permissions are held, the click does
        // nothing beyond enabling the adapter.
        if (!DeviceHelper.blePermissionGranted(rxPermissions)) {
            val permissions = DeviceHelper.bluetoothPermissions

            // firstOrError turns the combined result into a Single, whose callback gets the
            // granted flag as t1 and any error as t2.
            disposables.add(
                rxPermissions
                    .request(*permissions.toTypedArray())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .firstOrError()
                    .subscribe { t1, t2 ->
                        if (!t1) {
                            showPermissionRequiredDialog(
                                requireContext(),
                                getString(R.string.bluetooth_permission_required_desc)
                            )
                        } else {
                            checkBluetoothPermission()
                        }
                    }
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun turnOnBluetooth() {
        getBleAdapter()?.enable()
    }

    @SuppressLint("CheckResult")
    private fun onLocationPermissionClick() {
        // Permission is requested only once location services are on. Otherwise the user is sent
        // to location settings, and the row updates through the PROVIDERS_CHANGED broadcast or
        // onResume.
        if (!DeviceHelper.isGPSEnabled(requireContext())) {
            showEnableGPSDialog(requireContext())
        } else {

            // When the permission is already granted, this click neither requests nor refreshes.
            if (!rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                disposables.add(
                    rxPermissions
                        .request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .firstOrError()
                        .subscribe { t1, t2 ->
                            if (!t1) {
                                showPermissionRequiredDialog(
                                    requireContext(),
                                    getString(R.string.location_permission_required_desc)
                                )
                            } else {
                                checkLocationPermission()
                            }
                        }
                )
            }
        }
    }

    /**
     * The grant button opens this app's details page in system settings. It goes through
     * appDetailLauncher so that returning re-runs all checks.
     */
    private fun showPermissionRequiredDialog(context: Context, msg: String) {
        val dlg = SimpleAlertDialog
            .warning(context, msg)
            .setTitle(getString(R.string.application_message_dialog_title))


        dlg.setPositiveButton(getString(R.string.grant_permission), null, { d, _ ->
            d.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A package URI built from this app's package name selects its details page.
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            appDetailLauncher.launch(intent)
        }).show()
    }

    private fun showEnableGPSDialog(context: Context) {
        val dlg = SimpleAlertDialog
            .warning(context, getString(R.string.required_bluetooth_desc))
            .setTitle(getString(R.string.application_message_dialog_title))


        dlg.setPositiveButton(resources.getString(R.string.ok), null, { d, _ ->
            d.dismiss()
            // Started without a launcher, so the refresh comes from the broadcast receiver or
            // onResume.
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            requireActivity().startActivity(intent)
        }).show()
    }

    /**
     * An exemption that is already active only refreshes the row; otherwise the system request
     * dialog opens.
     */
    private fun onBatteryOptimizeClick() {
        if (!DeviceHelper.isBatteryOptimizeOff(requireContext())) {
            requestBatteryOptimize()
        } else {
            checkBatteryOptimization()
        }
    }

    private fun onInternetOptimizeClick() {
        if (!DeviceHelper.isInternetOptimizeOff(requireContext())) {
            requestInternetOptimize()
        } else {
            checkInternetOptimization()
        }
    }

    @SuppressLint("CheckResult")
    private fun onCameraPermissionClick() {
        // Without a camera the click has no effect; with the permission already held it only
        // refreshes the row.
        if (!isCameraPresent()) {
            // Nothing to request without a camera
        } else if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {

            disposables.add(
                rxPermissions
                    .request(Manifest.permission.CAMERA)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .firstOrError()
                    .subscribe { t1, t2 ->
                        if (!t1) {
                            showPermissionRequiredDialog(
                                requireContext(),
                                getString(R.string.camera_permission_desc)
                            )
                        } else {
                            checkCameraPermission()
                        }
                    }
            )
        } else {
            checkCameraPermission()
        }
    }

    @SuppressLint("CheckResult")
    private fun onNFCClick() {
        // Nothing happens on devices without an NFC service or adapter. An adapter that is off
        // leads to the settings dialog before any permission request.
        if (nfcManager != null && nfcManager!!.defaultAdapter != null) {
            if (isNFCEnabled()) {
                if (!rxPermissions.isGranted(Manifest.permission.NFC)) {

                    disposables.add(
                        rxPermissions
                            .request(Manifest.permission.NFC)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .firstOrError()
                            .subscribe { t1, t2 ->
                                if (!t1) {
                                    showPermissionRequiredDialog(
                                        requireContext(),
                                        getString(R.string.nfc_permission_desc)
                                    )
                                } else {
                                    checkNFCPermission()
                                }
                            }
                    )
                } else {
                    checkNFCPermission()
                }
            } else {
                showNFCTurnOnDialog()
            }
        }
    }

    /**
     * NFC settings open with plain startActivity. The adapter-state broadcast falls to the
     * receiver's else branch and re-runs all checks.
     */
    private fun showNFCTurnOnDialog() {
        val dlg = SimpleAlertDialog
            .warning(requireContext(), R.string.nfc_enable_desc)
            .setTitle(getString(R.string.application_message_dialog_title))


        dlg.setPositiveButton(getString(R.string.go_settings), null, { d, _ ->
            d.dismiss()
            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }).show()
    }

    @SuppressLint("BatteryLife")
    private fun requestBatteryOptimize() {
        val packageName = requireContext().packageName
        // pm is asserted non-null only inside the API 23 branch. Below API 23 this method does
        // nothing, since isIgnoringBatteryOptimizations does not exist there.
        val pm = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isIgnoringBatteryOptimizations = pm!!.isIgnoringBatteryOptimizations(packageName)
            if (!isIgnoringBatteryOptimizations) {
                val intent = Intent()
                // Asks the system directly to exempt this package; the BatteryLife lint
                // suppression covers this action.
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$packageName")
                requestBatteryOptimizeLauncher.launch(intent)
            } else {
                Timber.i("isIgnoringBatteryOptimizations OFF")
            }
        }
    }

    private fun requestInternetOptimize() {
        val packageName = requireContext().packageName
        val intent = Intent()
        // On API 24 and above the intent opens the background-data restriction screen for this
        // package. The result returns through requestInternetOptimizeLauncher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.action = Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS
        }
        intent.data = Uri.parse("package:$packageName")
        requestInternetOptimizeLauncher.launch(intent)
    }

    /**
     * Resetting to INITIAL_BIT first makes every bit reflect only this run. Each check calls
     * checkFinish, so the buttons may flip mid-run; the last call, after the camera check, decides
     * what stays. Example: with GPS off, bit 1 is cleared, the run ends at 254 and Accept All
     * stays visible.
     */
    private fun checkingPermissions() {
        appStatus = INITIAL_BIT
        checkLocationPermission()
        checkBluetoothPermission()
        checkBatteryOptimization()
        checkInternetOptimization()
        checkNFCPermission()
        checkCameraPermission()
    }

    /**
     * A non-metered active network passes at once. On a metered network with API 24+, only
     * RESTRICT_BACKGROUND_STATUS_ENABLED clears the bit. On a metered network below API 24, the
     * bit and row are left unchanged.
     */
    private fun checkInternetOptimization() {
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (ConnectivityManagerCompat.isActiveNetworkMetered(manager)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                when (ConnectivityManagerCompat.getRestrictBackgroundStatus(manager)) {
                    ConnectivityManagerCompat.RESTRICT_BACKGROUND_STATUS_DISABLED -> {
                        appStatus = appStatus or INTERNET_BIT
                        with(binding!!) {
                            tvInternetStatus.setText(R.string.ok)
                            tvInternetStatus.setTextColor(successColor)
                            tvInternetGuide.visibility = GONE
                        }
                    }
                    ConnectivityManagerCompat.RESTRICT_BACKGROUND_STATUS_ENABLED -> {
                        appStatus = appStatus and INTERNET_BIT.inv()
                        with(binding!!) {
                            tvInternetStatus.setText(R.string.denied)
                            tvInternetStatus.setTextColor(colorDarkRed)
                            tvInternetGuide.setText(R.string.internet_optimization_off_guide)
                            tvInternetGuide.visibility = VISIBLE
                        }
                    }
                    else -> { // whitelisted or any other status
                        appStatus = appStatus or INTERNET_BIT
                        with(binding!!) {
                            tvInternetStatus.setText(R.string.ok)
                            tvInternetStatus.setTextColor(successColor)
                            tvInternetGuide.visibility = GONE
                        }
                    }
                }
            }
        } else {
            appStatus = appStatus or INTERNET_BIT
            with(binding!!) {
                tvInternetStatus.setText(R.string.ok)
                tvInternetStatus.setTextColor(successColor)
                tvInternetGuide.visibility = GONE
            }
        }
        checkFinish()
    }

    /**
     * Every branch sets CAMERA_BIT, so the camera row only informs and never keeps Finish hidden.
     * A missing camera and a denied permission differ only in status text and guide.
     */
    private fun checkCameraPermission() {
        if (!isCameraPresent()) {
            appStatus = appStatus or CAMERA_BIT
            with(binding!!) {
                tvCameraStatus.setText(R.string.disabled)
                tvCameraStatus.setTextColor(colorWarning)
                tvCameraGuide.setText(R.string.camera_is_not_available_guide)
                tvCameraGuide.visibility = VISIBLE
            }
        } else if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            appStatus = appStatus or CAMERA_BIT
            with(binding!!) {
                tvCameraStatus.setText(R.string.ok)
                tvCameraStatus.setTextColor(successColor)
                tvCameraGuide.visibility = GONE
            }
        } else {
            appStatus = appStatus or CAMERA_BIT
            with(binding!!) {
                tvCameraStatus.setText(R.string.denied)
                tvCameraStatus.setTextColor(colorWarning)
                tvCameraGuide.setText(R.string.camera_permission_denied_guide)
                tvCameraGuide.visibility = VISIBLE
            }
        }
        checkFinish()
    }

    /**
     * A camera counts as present when the system feature is declared and CameraManager lists at
     * least one id. If listing throws CameraAccessException, the feature flag alone decides.
     */
    private fun isCameraPresent(): Boolean {
        val manager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val pm = requireActivity().packageManager
        try {
            return (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) && manager.cameraIdList.isNotEmpty())
        } catch (e: CameraAccessException) {
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        }
    }

    /**
     * As with the camera, every branch sets NFC_BIT, so the NFC row never blocks Finish. When NFC
     * is off, the guide separates a disabled adapter from a device with no adapter.
     */
    private fun checkNFCPermission() {
        if (!isNFCEnabled()) {
            appStatus = appStatus or NFC_BIT
            with(binding!!) {
                tvNFCStatus.setText(R.string.disabled)
                tvNFCStatus.setTextColor(colorWarning)
                if (nfcManager!!.defaultAdapter != null) {
                    tvNFCGuide.setText(R.string.nfc_disabled_guide)
                } else {
                    appStatus = appStatus or NFC_BIT
                    tvNFCGuide.setText(R.string.nfc_is_not_available_guide)
                }
                tvNFCGuide.visibility = VISIBLE
            }
        } else if (rxPermissions.isGranted(Manifest.permission.NFC)) {
            appStatus = appStatus or NFC_BIT
            with(binding!!) {
                tvNFCStatus.setText(R.string.ok)
                tvNFCStatus.setTextColor(successColor)
                tvNFCGuide.visibility = GONE
            }
        } else {
            appStatus = appStatus or NFC_BIT
            with(binding!!) {
                tvNFCStatus.setText(R.string.denied)
                tvNFCStatus.setTextColor(colorWarning)
                tvNFCGuide.setText(R.string.nfc_permission_denied_guide)
                tvNFCGuide.visibility = VISIBLE
            }
        }
        checkFinish()
    }

    /**
     * Any exception while reading the adapter, including the one from a null nfcManager, yields
     * false.
     */
    private fun isNFCEnabled(): Boolean {
        try {
            val nfcAdapter = nfcManager!!.defaultAdapter
            if (nfcAdapter != null && nfcAdapter.isEnabled) {
                return true
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    /**
     * Denied means DeviceHelper reports that battery optimization still applies to this app. That
     * clears BATTERY_BIT and keeps Finish hidden.
     */
    private fun checkBatteryOptimization() {
        if (!DeviceHelper.isBatteryOptimizeOff(requireContext())) {
            appStatus = appStatus and BATTERY_BIT.inv()
            with(binding!!) {
                tvBatteryStatus.setText(R.string.denied)
                tvBatteryStatus.setTextColor(colorDarkRed)
                tvBatteryGuide.setText(R.string.battery_optimization_off_guide)
                tvBatteryGuide.visibility = VISIBLE
            }
        } else {
            appStatus = appStatus or BATTERY_BIT
            with(binding!!) {
                tvBatteryStatus.setText(R.string.ok)
                tvBatteryStatus.setTextColor(successColor)
                tvBatteryGuide.visibility = GONE
            }
        }
        checkFinish()
    }

    /**
     * An emulator passes this row with the dev label, whatever the adapter or permission state.
     * Otherwise adapter state is tested before permissions, so an adapter that is off shows the
     * disabled guide even when permissions are also missing.
     */
    private fun checkBluetoothPermission() {
        val enabled = isBLEEnabled()
        if (DeviceHelper.isEmulator()) {
            appStatus = appStatus or BLUETOOTH_BIT
            with(binding!!) {
                tvBluetoothStatus.setText(R.string.dev)
                tvBluetoothStatus.setTextColor(colorDarkRed)
                tvBluetoothGuide.visibility = GONE
            }
        } else if (!enabled) {
            appStatus = appStatus and BLUETOOTH_BIT.inv()
            with(binding!!) {
                tvBluetoothStatus.setText(R.string.disabled)
                tvBluetoothStatus.setTextColor(colorDarkRed)
                // A null adapter means no Bluetooth hardware. It gets its own guide but still
                // clears the bit.
                if (getBleAdapter() != null) {
                    tvBluetoothGuide.setText(R.string.bluetooth_disabled_guide)
                } else {
                    tvBluetoothGuide.setText(R.string.bluetooth_is_not_available_guide)
                }
                tvBluetoothGuide.visibility = VISIBLE
            }
        } else if (!DeviceHelper.blePermissionGranted(rxPermissions)) {
            appStatus = appStatus and BLUETOOTH_BIT.inv()
            with(binding!!) {
                tvBluetoothStatus.setText(R.string.denied)
                tvBluetoothStatus.setTextColor(colorDarkRed)
                tvBluetoothGuide.setText(R.string.bluetooth_permission_denied_guide)
                tvBluetoothGuide.visibility = VISIBLE
            }
        } else {
            appStatus = appStatus or BLUETOOTH_BIT
            with(binding!!) {
                tvBluetoothStatus.setText(R.string.ok)
                tvBluetoothStatus.setTextColor(successColor)
                tvBluetoothGuide.visibility = GONE
            }
        }
        checkFinish()
    }

    /**
     * Location services are tested before the permission, so with them off the row reads disabled
     * whatever the permission state.
     */
    private fun checkLocationPermission() {
        if (!DeviceHelper.isGPSEnabled(requireContext())) {
            appStatus = appStatus and GPS_BIT.inv()
            with(binding!!) {
                tvLocationStatus.setText(R.string.disabled)
                tvLocationStatus.setTextColor(colorDarkRed)
                tvLocationGuide.setText(R.string.gps_disabled_guide)
                tvLocationGuide.visibility = VISIBLE
            }
        } else if (!rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            appStatus = appStatus and GPS_BIT.inv()
            with(binding!!) {
                tvLocationStatus.setText(R.string.denied)
                tvLocationStatus.setTextColor(colorDarkRed)
                tvLocationGuide.setText(R.string.gps_permission_denied_guide)
                tvLocationGuide.visibility = VISIBLE
            }
        } else {
            appStatus = appStatus or GPS_BIT
            with(binding!!) {
                tvLocationStatus.setText(R.string.ok)
                tvLocationStatus.setTextColor(successColor)
                tvLocationGuide.visibility = GONE
            }
        }
        checkFinish()
    }

    /**
     * Finish appears only when the mask equals FILLED_BITS exactly. With the preset bits, that
     * needs all six check bits set: 192 + 63 = 255.
     */
    private fun checkFinish() {
        Timber.i("app state =%s", appStatus)
        if (appStatus == FILLED_BITS) { // All permissions are granted!
            with(binding!!) {
                btnAcceptAll.visibility = GONE
                btnFinish.visibility = VISIBLE
            }
        } else {
            with(binding!!) {
                btnAcceptAll.visibility = VISIBLE
                btnFinish.visibility = GONE
            }
        }
    }

    /**
     * False when the device has no adapter or the adapter is switched off.
     */
    private fun isBLEEnabled(): Boolean {
        val bleAdapter = getBleAdapter()
        return bleAdapter != null && bleAdapter.isEnabled
    }

    /**
     * Listens for location-provider, Bluetooth-state and NFC-adapter-state changes while the view
     * exists.
     */
    private fun registerDeviceEvent() {
        val filter = IntentFilter()
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        requireContext().registerReceiver(deviceSettingsReceiver, filter)
    }

    companion object {
        // Status bits: GPS / Bluetooth / Camera / Battery optimize / NFC / Internet, plus the preset INITIAL_BIT
        private const val GPS_BIT = 1
        private const val BLUETOOTH_BIT = 2
        private const val CAMERA_BIT = 4
        private const val BATTERY_BIT = 8
        private const val NFC_BIT = 16
        private const val INTERNET_BIT = 32
        /**
         * Presets the two bits above the six checks (128 + 64), so adding 1+2+4+8+16+32 reaches
         * FILLED_BITS.
         */
        private const val INITIAL_BIT = 192
        private const val FILLED_BITS = 255

        /**
         * Navigates by destination id with no arguments. The navigation library builds the
         * fragment through the no-argument constructor, so it runs with mMode 0.
         */
        fun navigate(navController: NavController) {
            navController.navigate(R.id.navigation_permissions)
        }

        const val CODE = "PermissionsFragment"

        /**
         * onViewCreated and onFinishClick test for this value; 0 is the plain back-navigation
         * mode.
         */
        const val MODE_ON_BOARDING = 3
    }
}
