/*
 * Base fragment for measurement screens. It reads the device id and flags from the host activity's
 * intent, builds the view model named by the subclass's type argument, and tracks Bluetooth and
 * MQTT connectivity. onCreate must run first, because it fills hwid, viewModel and the Bluetooth
 * receiver that onViewCreated and the later methods use. onViewCreated starts the device lookup,
 * whose callback onDeviceReady shows the tutorial and may start measuring. Back press and
 * finishMeasure ask for confirmation while measuring, and setResultAndFinish returns the device
 * and session ids to the caller.
 */
package com.obvero.rpm.ui.measure_base_component

import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.worker.BackgroundSyncWorker
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseMeasureFragment<VM : MeasureBaseViewModel> : BaseFragment() {
    var hwid: String? = null
    var autoStart = false
    var isFromDmpFeature = false

    private lateinit var btReceiver: BroadcastReceiver

    lateinit var viewModel: VM

    /**
     * Starting at true means an initial true from isConnectedLiveData triggers no callback; only a
     * real change reaches mqttOnConnected.
     */
    var isMqttConnected: Boolean = true //First check, assume connected

    private fun onMqttChanged(isConnected: Boolean) {
        // Drops repeated values: the sequence true, true, false calls mqttOnConnected once, with
        // false.
        if (isConnected != isMqttConnected) {
            isMqttConnected = isConnected
            mqttOnConnected(isMqttConnected)
        }
    }

    abstract fun mqttOnConnected(connected: Boolean)

    @Suppress("UNCHECKED_CAST")
    private fun getVMClass(): Class<VM> {
        // Takes VM from the concrete class's declared supertype, so class X :
        // BaseMeasureFragment<XViewModel> yields XViewModel. This requires the concrete fragment
        // to extend this class directly with a plain class as type argument, or these casts throw
        // ClassCastException.
        val superClass = javaClass.genericSuperclass as ParameterizedType
        return superClass.actualTypeArguments[0].let { vmType ->
            vmType as Class<VM>
        }
    }

    private fun initViewModel(): VM {
        // The provider is scoped to this fragment, so the same view model instance comes back
        // after a configuration change.
        return ViewModelProvider(this).get(getVMClass())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras leave hwid null and both flags false.
        requireActivity().intent.apply {
            hwid= getStringExtra("device_id")
            autoStart = getBooleanExtra("auto_start", false)
            isFromDmpFeature = getBooleanExtra("is_from_dmp_feature", false)
        }

        // Runs before viewModel is assigned, so overrides of setupActivityTitle must not touch
        // viewModel.
        setupActivityTitle()
        viewModel = initViewModel()

        setupBackPressListener()

        // STATE_OFF and STATE_TURNING_OFF count as off. Every other state counts as on, including
        // a missing extra, which reads as ERROR.
        btReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )
                    when (state) {
                        BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF -> {
                            onBluetoothDeviceChanged(true)
                        }
                        else -> {
                            onBluetoothDeviceChanged(false)
                        }
                    }
                }
            }
        }
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the fragment.
        requireContext().registerReceiver(
            btReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The device lookup can finish at once, and onDeviceReady draws into the view.
        setupDevice()
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        this@BaseMeasureFragment.checkUsbSerialSetup()
        // Seeds the flag from the adapter's current state; the receiver supplies later changes.
        viewModel.bluetoothReady.postValue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        viewModel.bluetoothReady.observe(viewLifecycleOwner) {
            if (!it) {
                viewModel.errorMessage.postValue(getString(R.string.bluetooth_off_warning_msg))
            } else if (viewModel.errorMessage.value == getString(R.string.bluetooth_off_warning_msg)) {
                viewModel.errorMessage.postValue(null)
            }
        }
        viewModel.healthDevice.observe(viewLifecycleOwner) {
            // Null device values are ignored.
            it?.let { onDeviceUpdate(it) }
        }
        viewModel.isConnectedLiveData.observe(viewLifecycleOwner) {
            onMqttChanged(it)
        }
    }

    /**
     * Passed to getDevice as its completion callback; autoStart comes from the "auto_start" intent
     * extra.
     */
    open fun onDeviceReady(device: HealthDevice) {
        onReceiveDeviceDetail(device)
        if (autoStart) {
            viewModel.startMeasure()
        }
    }

    open fun setupActivityTitle() {
        // An absent "measure_type" extra falls back to 0.
        val measureType = requireActivity().intent.getIntExtra("measure_type", 0)
        val title = ResourceHelper.getMeasureName(requireContext(), measureType)
        requireActivity().title = title
    }

    open fun onBluetoothDeviceChanged(isTurnOff: Boolean) {
        viewModel.bluetoothReady.postValue(!isTurnOff)
        // In RETRY the readiness flag is still updated, but measurement is not stopped.
        if (viewModel.measureState.value == MeasuringState.RETRY) return
        if (isTurnOff) {
            viewModel.stopMeasure()
        }
    }

    private fun setupDevice() {
        viewModel.isFromDmpFeature = isFromDmpFeature
        viewModel.getDevice(hwid, this::onDeviceReady)
    }

    open fun onDeviceUpdate(device: HealthDevice) {
        onReceiveDeviceDetail(device)
    }

    private fun checkUsbSerialSetup() {
        val result = viewModel.checkUsbSerialSetup()
        // A success result shows nothing.
        if (result.isFailure) {
            SimpleAlertDialog.error(
                requireContext(),
                "Phone line device is detected but not setup yet. Go to setting to setup the connection"
            ).show()
        }
    }

    override fun onDestroyView() {
        // Removes only these two observers. The bluetoothReady observer is dropped by LiveData
        // itself when the view lifecycle is destroyed.
        viewModel.healthDevice.removeObservers(viewLifecycleOwner)
        viewModel.isConnectedLiveData.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    fun onReceiveDeviceDetail(device: HealthDevice) {
        // The tutorial appears only when the host is a BaseActivity; otherwise the call does
        // nothing. The action key is the detail code, then the model, then the measure code.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(
                isShow = true,
                tutorialArg = TutorialArg(
                    model = device.model,
                    action = "${TutorialKey.DEVICE_DETAIL.code}${device.model}${TutorialKey.DEVICE_MEASURE.code}"
                )
            )
        }
    }

    private fun setupBackPressListener() {
        // Enabled from the start; declining the confirmation leaves the activity open.
        requireActivity().onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(
            true // default to enabled
        ) {
            override fun handleOnBackPressed() {
                finishMeasure { isConfirmed ->
                    if (isConfirmed) {
                        setResultAndFinish()
                    }
                }
            }
        })
    }

    /**
     * Adapts the Boolean callback to separate confirm and decline lambdas.
     */
    fun finishMeasure(resolve: () -> Unit, reject: () -> Unit) {
        finishMeasure { isConfirmed ->
            if (isConfirmed) resolve() else reject()
        }
    }

    fun finishMeasure(callback: (Boolean) -> Unit) {
        // A null state counts as not measuring. In that case the screen finishes at once and the
        // callback is never called.
        if (viewModel.measureState.value?.isMeasuring() == true) {
            SimpleAlertDialog.warning(requireActivity(), requireContext().getString(R.string.quit_measure_confirm))
                .setTitle(requireContext().getString(R.string.application_message_dialog_title))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialog, which ->
                    dialog.dismiss()
                    callback(true)
                }
                .setNegativeButton(requireContext().getString(R.string.cancel), R.drawable.ic_close_24) { dialog, which ->
                    dialog.dismiss()
                    callback(false)
                }
                .build().show()
        }
        else {
            setResultAndFinish()
        }
    }

    /**
     * Marks STOPPING first so the UI can react, then stops after one second. The coroutine is
     * cancelled if the fragment is destroyed before that.
     */
    fun stopWithDelay() {
        lifecycleScope.launch {
            viewModel.updateMeasureState(MeasuringState.STOPPING)
            delay(1000)
            viewModel.stopMeasure()
        }
    }

    fun setResultAndFinish() {
        val intent = Intent().apply {
            putExtra("device_id", hwid)
            // The session id returned to the caller is the view model's start time.
            putExtra("session_id", viewModel.getStartTime())
        }
        requireActivity().setResult(RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs while the fragment is still attached, so requireContext succeeds here.
        requireContext().unregisterReceiver(btReceiver)
    }

    fun showBleOffMessageWithCallback(callback: (Boolean) -> Unit) {
        SimpleAlertDialog.warning(requireActivity(), getString(R.string.bluetooth_off_warning_msg))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.turn_on), R.drawable.ic_check_white_24dp) { dialog, which ->
                dialog.dismiss()
                // enableBLE receives the callback; the cancel button never invokes it.
                viewModel.enableBLE(callback)
            }
            .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { dialog, which ->
                dialog.dismiss()
            }
            .build().show()
    }

}
