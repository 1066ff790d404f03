/*
 * Runs an automatic measurement pass over the signed-in user's registered health devices. The
 * user's active devices arrive from the view model as LiveData and are split into pending and done
 * lists. The fragment also watches BLE advertisements and already-connected GATT devices, and each
 * match that is not yet done launches FragmentFactoryActivity with the matching measurement
 * fragment. That activity's result marks the device done in the view model and rebuilds both
 * lists. Scanning starts in onResume through config() and stops in onPause via the shared
 * CompositeDisposable and the timer. Once no pending device is left and the view model reports
 * ready, it shows a success toast and navigates back.
 */
package com.obvero.rpm.ui.autopilot

import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.annimon.stream.Stream
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentAutoPilotBinding
import com.obvero.rpm.devices.DeviceModelDetector
import com.obvero.rpm.helper.CustomizedDialog
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.rxjava.RetryWithDelay2
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.adapter.AutoPilotDeviceAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.user_login.LoginActivity
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class AutoPilotFragment : Hilt_AutoPilotFragment() {
  /**
   * Backing field for view binding: set in onCreateView and nulled in onDestroyView, so the
   * binding getter throws if it is read outside that window.
   */
  private var _binding: FragmentAutoPilotBinding? = null
  private val binding: FragmentAutoPilotBinding
    get() = _binding!!

  /**
   * Assigned in onCreateView and read with !! elsewhere, so those paths assume the view has been
   * created.
   */
  private var vm: AutoPilotViewModel? = null
  /**
   * Registered as a property initializer so it exists before the fragment is created, which
   * registerForActivityResult requires. On RESULT_OK with data, the device is recorded as done and
   * the lists are rebuilt, moving it from the pending list to the done list.
   */
  private val saveMeasureActivityIntent =
    registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
    ) { result ->
      if (result.resultCode == Activity.RESULT_OK && result.data != null) {
        val deviceId = result.data!!.getStringExtra("device_id")
        // A missing session_id extra yields 0.
        val sessionId = result.data!!.getLongExtra("session_id", 0)
        Timber.i("Finish sessionId = $sessionId")
        // The returned Intent must carry device_id; the non-null assertion throws otherwise.
        vm?.addDoneDevice(deviceId!!, sessionId)
        binding.tvDoneDevicesLabel.visibility = View.VISIBLE
        reConfigDevices()
      }
    }
  private var mDialog: Dialog? = null
  private var adapter: AutoPilotDeviceAdapter? = null
  private var doneAdapter: AutoPilotDeviceAdapter? = null
  private var rxBleClient: RxBleClient? = null
  /**
   * Holds the scan, connected-device and state-change subscriptions. clear() disposes them but
   * leaves the container reusable, so config() can add new ones on the next resume.
   */
  private val disposables = CompositeDisposable()
  private var isHideTutorial = false
  private var isBLEScanning = false
  private var isBondedScanning = false
  /**
   * Chooses between the "no registered device" and "scan error" messages in the reset helpers, and
   * gates the label change in updateUIForScanning.
   */
  private val isScanning: Boolean
    get() = isBLEScanning || isBondedScanning

  private var scanSubscription: Disposable? = null
  private var getConnectedSubscription: Disposable? = null
  /**
   * Kept so reConfigDevices can reuse the last emitted list without a new query, and so its
   * observers can be removed in onDestroyView.
   */
  private var mActiveDevicesLiveData: LiveData<List<HealthDevice>>? = null
  /**
   * Lives outside disposables, so clear() leaves it running; only resetDurationTimer stops it. A
   * null value means no timer, which startDurationTimer relies on.
   */
  private var mTimerDisposable: Disposable? = null
  private var isTutorialShowed = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val root: View = inflater.inflate(R.layout.fragment_auto_pilot, container, false)
    _binding = FragmentAutoPilotBinding.bind(root)
    // Both run before vm is assigned; configLayout only installs click handlers, which reach vm
    // later.
    configToolbar()
    configLayout()

    vm = ViewModelProvider(this)[AutoPilotViewModel::class.java]

    return root
  }

  /**
   * Fire-and-forget write on the IO thread; onErrorComplete swallows failures. It is not added to
   * disposables, so a pause does not cancel it.
   */
  private fun enableForegroundService() {
    Completable.fromCallable {
        sharedPrefs.put("force_foreground", 5)
      }.subscribeOn(Schedulers.io())
      .onErrorComplete()
      .subscribe()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Subscriptions are disposed before the binding is nulled because their main-thread callbacks
    // write to binding.
    clear()
    mActiveDevicesLiveData?.removeObservers(viewLifecycleOwner)
    _binding = null
  }

  private fun showTutorialDialog() {
    isHideTutorial = false
    mDialog = CustomizedDialog.autoPilotHelp(requireActivity(), sharedPrefs)
    mDialog!!.show()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The observer is tied to viewLifecycleOwner, so list updates stop once the view is destroyed.
    mActiveDevicesLiveData = vm?.loadUserActiveDevices(userAuth.userId())
    mActiveDevicesLiveData?.observe(viewLifecycleOwner) {
      setupDevices(it)
    }
  }

  override fun onResume() {
    // A logged-out user is sent to login, and a pending consent blocks the screen with a dialog
    // that finishes the activity. Only a fully authorised user reaches the scanning setup.
    if (!userAuth.isUserLogin()) {
      val intent = Intent(requireContext(), LoginActivity::class.java)
      requireContext().startActivity(intent)
    } else if (userAuth.isConsentPending()) {
      binding.animLottie.pauseAnimation()
      SimpleAlertDialog.warning(requireContext(), R.string.require_sign_consent_form_msg)
        .setCancelable(false)
        .setTitle(getString(R.string.application_alert))
        .setPositiveButton(getString(R.string.ok)) { dialog, i ->
          dialog.dismiss()
          requireActivity().finish()
        }
        .show()
    } else {
      isHideTutorial = sharedPrefs.getBoolean("hide_ap_tut")
      // mDialog is assigned only in showTutorialDialog and never reset here, so the tutorial
      // appears at most once per fragment instance.
      if (!isHideTutorial && mDialog == null) {
        showTutorialDialog()
        isTutorialShowed = true
      }
      // Clears scan results from the previous session before config() starts new scans.
      adapter!!.resetScanResults()
      config()
    }

    super.onResume()
  }

  private fun reConfigDevices() {
    setupDevices(mActiveDevicesLiveData?.value)
  }
  /**
   * Keeps devices that support autopilot and whose status equals "active" ignoring case, then
   * splits them by whether their hwid is in the done list. Example: A done, B pending, C
   * "inactive" gives size 2, doneSets [A] and sets [B].
   */
  private fun setupDevices(devices: List<HealthDevice>?) {
    val sets = arrayListOf<HealthDevice>()
    val doneSets = arrayListOf<HealthDevice>()
    // Mutable holder so the forEach lambda can count every qualifying device, whether done or
    // pending.
    var size = AtomicInteger()
    devices?.let {
      Stream.of(it)
        .filter { device ->
          DeviceModelDetector.isDeviceSupportAutoPilot(device) &&
            device.status.equals("active", true)
        }
        .forEach {device ->
          size.incrementAndGet()
          if (vm!!.getDoneDevices().contains(device.hwid)) {
            doneSets.add(device)
          } else {
            sets.add(device)
          }
        }
    }

    // Covers a null list, an empty list or no qualifying device; the adapters keep their previous
    // contents.
    if (size.get() == 0) {
      SimpleAlertDialog.warning(requireContext(), R.string.autopilot_no_qualified_devices).setCancelable(false)
        .setPositiveButton(getString(R.string.ok)) { dialog, i ->
          dialog.dismiss()
        }.show()
      return
    }

    adapter!!.updateDevices(sets)
    doneAdapter!!.updateDevices(doneSets)

    // Every qualifying device is done; the pass ends only if the view model also reports ready.
    if (sets.size == 0) {
      if (vm!!.isReady()) {
        doAfterMeasureCompleted()
      }
    }
  }

  private fun doAfterMeasureCompleted() {
    Toasty.success(requireContext(), R.string.autopilot_finished, Toast.LENGTH_LONG).show()
    // Leaves the autopilot screen through the host's back handling.
    requireActivity().onBackPressed()
  }

  override fun onPause() {
    // Stops scanning subscriptions and the tutorial dialog first, then the separate duration
    // timer.
    clear()
    CoreLoadingDialog.dismiss(mDialog)
    resetDurationTimer()
    super.onPause()
  }

  private fun resetDurationTimer() {
    if (mTimerDisposable != null) {
      mTimerDisposable!!.dispose()
      mTimerDisposable = null
    }
  }

  /**
   * clear() rather than dispose(), so the same CompositeDisposable accepts subscriptions after the
   * next resume.
   */
  private fun clear() {
    disposables.clear()
  }

  private fun configToolbar() {
    // Requires an AppCompatActivity host with a support action bar; the assertion throws
    // otherwise.
    val actionBar = (requireActivity() as AppCompatActivity).supportActionBar!!
    actionBar.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_TITLE
    actionBar.setDisplayShowCustomEnabled(true)
    actionBar.setCustomView(R.layout.toolbar_autopilot)

    actionBar.elevation = 0f

    actionBar.setDisplayHomeAsUpEnabled(true)
    actionBar.setDisplayShowHomeEnabled(true)

    val tvToolbarTitle = actionBar.customView.findViewById<TextView>(R.id.toolbar_title)!!
    tvToolbarTitle.setText(R.string.autopilot)

    // Tutorial registration happens only for BaseActivity hosts; other hosts skip it.
    if (requireActivity() is BaseActivity) {
      val baseActivity = requireActivity() as BaseActivity
      baseActivity.showTutorial(true, TutorialArg(null, TutorialKey.AUTO_PILOT.code))
    }
  }

  /**
   * Chooses the measurement screen from device.type. A type not listed in the when falls through
   * and does nothing, although the foreground flag has already been written.
   */
  private fun redirectToMeasure(device: HealthDevice?) {
    if (device == null) {
      return
    }

    enableForegroundService()

    when (device.type) {
      "scale" -> {
        redirectToScale(device)
      }
      "physical_glucose" -> {
        redirectToGlucose(device)
      }
      "bpm" -> {
        redirectToBPM(device)
      }
      "spo2" -> {
        redirectToSPO2(device)
      }
      "thermo" -> {
        redirectToThermo(device)
      }
      "pedometer" -> {
        redirectToPedometer(device)
      }
      "spirometer" -> {
        redirectToSpirometer(device)
      }
    }
  }

  /**
   * Every redirect helper builds the same extras: the target fragment name, the device hwid as
   * device_id, auto_start true, and a per-type measure_type code. All of them launch through
   * saveMeasureActivityIntent, so every result returns to the same done-device handler.
   */
  private fun redirectToThermo(device: HealthDevice) {
    val thermoActivity = Intent(
      requireContext(),
      FragmentFactoryActivity::class.java
    )
    val mac = device.hwid
    thermoActivity.putExtra("fragment_name", "MeasureBodyTemperatureFragment")
    thermoActivity.putExtra("device_id", mac)
    thermoActivity.putExtra("auto_start", true)
    thermoActivity.putExtra("measure_type", 4)
    saveMeasureActivityIntent.launch(thermoActivity)
  }

  private fun redirectToSpirometer(device: HealthDevice) {
    // open Spirometer Intent
    val spirometerIntent = Intent(
      requireContext(),
      FragmentFactoryActivity::class.java
    )
    val mac = device.hwid
    spirometerIntent.putExtra("fragment_name", "SpirometerFragment")
    spirometerIntent.putExtra("device_id", mac)
    spirometerIntent.putExtra("auto_start", true)
    spirometerIntent.putExtra("measure_type", 12)
    saveMeasureActivityIntent.launch(spirometerIntent)
  }

  private fun redirectToPedometer(device: HealthDevice) {
    // open Pedometer Intent
    val pedometerIntent = Intent(
      requireContext(),
      FragmentFactoryActivity::class.java
    )
    pedometerIntent.putExtra(
      "fragment_name",
      "PedometerFragment"
    )
    pedometerIntent.putExtra("device_id", device.hwid)
    pedometerIntent.putExtra("auto_start", true)
    pedometerIntent.putExtra("measure_type", 11)
    saveMeasureActivityIntent.launch(pedometerIntent)
  }

  private fun redirectToSPO2(device: HealthDevice) {
    // open SPO2 Intent
    val spo2Intent = Intent(
      requireContext(),
      FragmentFactoryActivity::class.java
    )
    val mac = device.hwid
    spo2Intent.putExtra("fragment_name", "MeasureSPO2Fragment")
    spo2Intent.putExtra("device_id", mac)
    spo2Intent.putExtra("auto_start", true)
    spo2Intent.putExtra("measure_type", 3)
    saveMeasureActivityIntent.launch(spo2Intent)
  }

  private fun redirectToBPM(device: HealthDevice) {
    // open BPM Intent
    val bpmIntent = Intent(
      requireContext(),
      FragmentFactoryActivity::class.java
    )
    val mac = device.hwid
    bpmIntent.putExtra("fragment_name", "MeasureBPMFragment")
    bpmIntent.putExtra("device_id", mac)
    bpmIntent.putExtra("auto_start", true)
    bpmIntent.putExtra("measure_type", 2)
    saveMeasureActivityIntent.launch(bpmIntent)
  }

  private fun redirectToScale(device: HealthDevice) {
    // open Weight Intent
    val weightIntent = Intent(
      requireContext(),
      FragmentFactoryActivity::class.java
    )
    val mac = device.hwid
    weightIntent.putExtra("fragment_name", "MeasureScaleFragment")
    weightIntent.putExtra("device_id", mac)
    weightIntent.putExtra("auto_start", true)
    weightIntent.putExtra("measure_type", 5)
    saveMeasureActivityIntent.launch(weightIntent)
  }

  private fun redirectToGlucose(device: HealthDevice) {
    // open Glucose FragmentFactoryActivity
    val glucoseIntent = Intent(
      requireContext(),
      FragmentFactoryActivity::class.java
    )
    val mac = device.hwid
    glucoseIntent.putExtra("fragment_name", "MeasureGlucoseFragment")
    glucoseIntent.putExtra("device_id", mac)
    glucoseIntent.putExtra("auto_start", true)
    glucoseIntent.putExtra("measure_type", 6)
    saveMeasureActivityIntent.launch(glucoseIntent)
  }

  /**
   * Builds two lists. The done list uses the DISABLED adapter mode but still routes clicks to
   * redirectToMeasure.
   */
  private fun configLayout() {
    binding.wvContent.loadUrl("file:///android_asset/autopilot.html")
    binding.tvScanning.setText(R.string.on_setting_up)
    binding.tvAlertMessage.visibility = View.GONE
    val layoutManager = LinearLayoutManager(requireContext())
    val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
    adapter = AutoPilotDeviceAdapter(requireContext())
    adapter!!.setOnItemClick { device -> redirectToMeasure(device) }
    binding.rcvDevices.layoutManager = layoutManager
    binding.rcvDevices.addItemDecoration(itemDecoration)
    binding.rcvDevices.setHasFixedSize(true)
    binding.rcvDevices.adapter = adapter

    doneAdapter = AutoPilotDeviceAdapter(requireContext(), AutoPilotDeviceAdapter.AdapterMode.DISABLED)
    doneAdapter!!.setOnItemClick { device -> redirectToMeasure(device) }
    binding.rcvDoneDevices.layoutManager = LinearLayoutManager(requireContext())
    binding.rcvDoneDevices.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
    binding.rcvDoneDevices.setHasFixedSize(true)
    binding.rcvDoneDevices.adapter = doneAdapter
  }

  /**
   * Creates a fresh client on every resume. The state-change subscription restarts scanning
   * whenever Bluetooth becomes READY, covering the case where startScan bailed out earlier.
   */
  private fun config() {
    rxBleClient = RxBleClient.create(requireContext())
    subscribeStatesChanges()
    handleStartScan()
  }

  private fun resetScanner() {
    binding.tvAlertMessage.visibility = View.VISIBLE
    if (isScanning) {
      binding.tvAlertMessage.setText(R.string.no_registered_ble_device_found)
    } else {
      binding.tvAlertMessage.setText(R.string.scan_bluetooth_devices_error)
    }
    clear()
    config()
  }

  /**
   * Restarts only the BLE scan after it errors, leaving the connected-device lookup untouched.
   */
  private fun resetScannerBLEOnly() {
    binding.tvAlertMessage.visibility = View.VISIBLE
    if (isScanning) {
      binding.tvAlertMessage.setText(R.string.no_registered_ble_device_found)
    } else {
      binding.tvAlertMessage.setText(R.string.scan_bluetooth_devices_error)
    }
    scanBleDevices()
  }

  /**
   * Re-runs only the connected-device lookup after it errors.
   */
  private fun resetScannerBondedOnly() {
    binding.tvAlertMessage.visibility = View.VISIBLE
    if (isScanning) {
      binding.tvAlertMessage.setText(R.string.no_registered_ble_device_found)
    } else {
      binding.tvAlertMessage.setText(R.string.scan_bluetooth_devices_error)
    }
    getBondedDevices()
  }

  private fun handleStartScan() {
    if (isPermissionGranted()) {
      startScan()
    } else {
      requestPermission()
    }
  }

  private fun requestPermission() {
    // Requests only the first permission the client recommends, under request code 18.
    val permissions = arrayOf(rxBleClient!!.recommendedScanRuntimePermissions[0])
    ActivityCompat.requestPermissions(requireActivity(), permissions, MY_PERMISSIONS_REQUEST_BLUETOOTH)
  }

  private fun startScan() {
    // When Bluetooth is off, the code asks the adapter to enable it and returns. The READY state
    // emitted later makes subscribeStatesChanges call startScan again.
    if (rxBleClient!!.state != RxBleClient.State.READY) {
      if (rxBleClient!!.state == RxBleClient.State.BLUETOOTH_NOT_ENABLED) {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        bluetoothAdapter?.enable()
      } else {
        binding.tvAlertMessage.visibility = View.VISIBLE
        binding.tvAlertMessage.setText(R.string.scan_bluetooth_devices_error)
      }
      return
    }

    scanBleDevices()
    getBondedDevices()
  }

  private fun isPermissionGranted(): Boolean {
    // Runtime permissions do not exist at or below API 22, so scanning counts as permitted.
    return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      true
    } else rxBleClient!!.isScanRuntimePermissionGranted
  }

  /**
   * Despite the name, this reads devices currently connected over GATT. Each address is resolved
   * to the user's HealthDevice, then filtered by autopilot support and the view model's connection
   * check. An error, including a 15-second gap between emissions, triggers resetScannerBondedOnly,
   * which calls this method again.
   */
  private fun getBondedDevices() {
    isBondedScanning = true
    if (getConnectedSubscription != null) {
      getConnectedSubscription!!.dispose()
    }
    // isBondedScanning is set just above, so the label always switches to scanning here.
    updateUIForScanning()

    val manager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    val gattClient = manager.getConnectedDevices(BluetoothProfile.GATT)
    Timber.i("scanBondedDevices size: ${gattClient.size}")
    // With nothing connected, the method returns while isBondedScanning stays true, so the label
    // keeps showing scanning.
    if (gattClient.isNullOrEmpty()) {
      return
    }

    getConnectedSubscription = Observable.fromIterable(gattClient)
      .subscribeOn(Schedulers.io())
      .doOnSubscribe { isBondedScanning = true }
      .flatMapSingle { device ->
        vm!!.loadDevice(userAuth.userId(), device.address)
      }
      .filter { device ->
        val supported = DeviceModelDetector.isDeviceSupportAutoPilot(device)
        Timber.i("scanBondedDevices filter: %s $supported", device.hwid)
        supported
      }
      .filter { device ->
        vm!!.isDeviceConnected(device)
      }
      .timeout(SCAN_TIMEOUT, TimeUnit.SECONDS)
      .retryWhen(RetryWithDelay2(3 * 2, 1000))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ healthDevice ->
        Timber.i("healthDevice: %s", healthDevice?.hwid)
        healthDevice?.let {
          handleScanDeviceReceived(healthDevice)
        }
      }) {
          e -> resetScannerBondedOnly()
        Timber.e(e, "scan ble devices error")
      }
    disposables.add(getConnectedSubscription!!)
  }

  /**
   * Balanced-mode scan reporting the first match per device. The empty ScanFilter passes every
   * advertisement to DeviceModelDetector.isSupport for filtering. If nothing passes the filters
   * within SCAN_TIMEOUT seconds, the resulting error leads to resetScannerBLEOnly and a rescan.
   */
  private fun scanBleDevices() {
    if (scanSubscription != null) {
      scanSubscription!!.dispose()
    }
    // isBLEScanning is set only in doOnSubscribe below, so the first call here changes the label
    // only if the bonded flag is already set.
    updateUIForScanning()
    val scanSettings = ScanSettings.Builder()
      .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
      .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
      .build()
    val scanFilter = ScanFilter.Builder()
      .build()
    scanSubscription = rxBleClient!!.scanBleDevices(scanSettings, scanFilter)
      .subscribeOn(Schedulers.io())
      .doOnSubscribe {
        isBLEScanning = true
        // Starts the timer on the first scan subscription; later resubscriptions leave it running
        // because of its null check.
        startDurationTimer()
      }
      .filter { scanResult -> DeviceModelDetector.isSupport(scanResult) }
      .map { scanResult -> DeviceModelDetector.buildHealthDevice(scanResult, userAuth) }
      .filter { device -> vm!!.isSupportAutoPilot(device!!) }
      .timeout(SCAN_TIMEOUT, TimeUnit.SECONDS)
      .retryWhen(RetryWithDelay2(3 * 2, 1000))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ healthDevice ->
        Timber.i("healthDevice: %s", healthDevice?.hwid)
        healthDevice?.let {
          handleScanDeviceReceived(healthDevice)
        }
      }) {
          e -> resetScannerBLEOnly()
        Timber.e(e, "scan ble devices error")
      }
    disposables.add(scanSubscription!!)
  }

  /**
   * Both scan sources end here. The device is registered and highlighted, and its measurement is
   * launched unless the view model already marks it done.
   */
  private fun handleScanDeviceReceived(healthDevice: HealthDevice) {
    binding.tvAlertMessage.visibility = View.GONE
    vm!!.addDevice(healthDevice)
    adapter!!.setActiveDevice(healthDevice)

    if (!vm!!.isDeviceDone(healthDevice)) {
      redirectToMeasure(healthDevice)
    }
  }

  private fun startDurationTimer() {
    if (mTimerDisposable == null) {
      binding.tvDuration.setText(R.string.duration_00_00_00)
      // interval emits 0 after one second, then 1, 2 and so on, so the label shows elapsed seconds
      // counted from the first tick.
      mTimerDisposable = Observable.interval(1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { l -> binding.tvDuration.text = StringHelper.formatDuration(requireContext(), l) }
    }
  }

  /**
   * Calls startScan on every transition to READY, for example after the adapter is enabled from
   * startScan.
   */
  private fun subscribeStatesChanges() {
    val disposable = rxBleClient!!.observeStateChanges()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ state ->
        if (state == RxBleClient.State.READY) startScan()
      }) { e -> Timber.e(e) }
    disposables.add(disposable)
  }

  private fun updateUIForScanning() {
    // Leaves the "setting up" text in place until one scan flag is set.
    if (isScanning) {
      binding.tvScanning.setText(R.string.scanning_for_your_devices)
    }
  }

  companion object {
    /**
     * Request code passed to requestPermissions in requestPermission.
     */
    private const val MY_PERMISSIONS_REQUEST_BLUETOOTH = 18
    /**
     * Seconds allowed between emissions by both scan timeouts before they raise an error.
     */
    private const val SCAN_TIMEOUT = 15L // 15s
  }
}
