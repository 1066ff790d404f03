/*
 * Lets the user enter a reference blood pressure, the wearing hand and a skin color for a band
 * device, then sends that calibration to the device and on to the view model. On creation the
 * fragment reads the device id and skip flag from its arguments. It observes the stored device and
 * the last logged blood pressure, and both feed viewModel.watchCalibration, which fills the form.
 * Submit runs the device calibrate call, the device record update and the health data update in
 * order, then shows a 90-second countdown before going back. onDestroyView releases the
 * subscriptions held in compositeDisposable and mTimerDisposable, then the binding.
 */
package com.obvero.rpm.ui.watch_calibration

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.SkinColor
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.data.model.WatchCalibration
import com.obvero.rpm.data.model.WatchPosition
import com.obvero.rpm.databinding.CalibrationFragmentBinding
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.device_api.band.IBandDevice
import com.obvero.rpm.devices.device_api.bp.BloodPressureRecord
import com.obvero.rpm.helper.KeyBoardHelper
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.adapter.SkinColorAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import timber.log.Timber

const val LIMIT_PROCESS_TIME: Int = 90

@AndroidEntryPoint(BaseFragment::class)
class CalibrationFragment : Hilt_CalibrationFragment() {

    /**
     * Set in onCreateView and cleared at the end of onDestroyView; binding throws outside that
     * window, so every listener and callback that touches it must stop before the view is
     * destroyed.
     */
    private var _binding: CalibrationFragmentBinding? = null
    private val binding get() = _binding!!

    private val viewModel: CalibrationViewModel by viewModels()

    /**
     * Comes from the "device_id" argument and is used for the device lookup, the calibration
     * update and observer removal.
     */
    private lateinit var hwid: String
    private lateinit var recyclerAdapter: SkinColorAdapter
    /**
     * When true the cancel button is labelled skip; navigate() always passes true.
     */
    private var isSkipable: Boolean = false
    /**
     * Holds only the first non-null device from the lookup, so later emissions never recreate
     * iDevice.
     */
    private var mDevice: HealthDevice? = null
    /**
     * submitAction starts a calibration only when this has been set from mDevice.
     */
    private var iDevice: IBandDevice? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Kept apart from compositeDisposable so the skip button and the end of the countdown can stop
     * the timer on its own.
     */
    private var mTimerDisposable : Disposable? = null
    /**
     * Loading dialog shown from submit until the calibration chain succeeds or fails.
     */
    private lateinit var spotsDialog: AlertDialog

    companion object {
        const val CODE = "CalibrationFragment"
        fun newInstance(): CalibrationFragment {
            return CalibrationFragment()
        }

        /**
         * Sends the device hwid and a skip flag of true; launchSingleTop reuses the screen if it
         * is already on top of the back stack instead of stacking a second copy.
         */
        fun navigate(navController: NavController, healthDevice: HealthDevice) {
            val options =
                NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .build()
            val bundle = bundleOf("device_id" to healthDevice.hwid,
                "is_skip_activity" to true)
            navController.navigate(R.id.navigation_calibration, bundle, options)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CalibrationFragmentBinding.inflate(inflater, container, false)
        // The layout's binding expressions read the view model directly, and the lifecycle owner
        // lets LiveData used in the layout refresh the views.
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        recyclerAdapter = SkinColorAdapter(requireContext())
        recyclerAdapter.setData(SkinColor.values())
        spotsDialog = SpotsDialog.Builder().setContext(requireContext())
            .setTheme(R.style.LoadingLoginDialog).build()
        // Must run after inflation because it changes btnCancel's text through binding.
        parseBundleArguments()

        val itemClickedListener = OnItemClickListener<SkinColor> { item ->
        }

        recyclerAdapter.setItemClickListener(itemClickedListener)
        binding.rcvColors.apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = recyclerAdapter
        }

        // Next on the systolic field moves focus to diastolic with the cursor at the end;
        // returning false leaves the default action handling in place.
        binding.edtBpSys.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.edtBpDia.requestFocus()
                binding.edtBpDia.setSelection(binding.edtBpDia.text.toString().length)
            }
            false
        })
        // Each validator enables submit only while the other field's last result is not an error.
        viewModel.systolicStatus.observe(viewLifecycleOwner, Observer { result ->
                if (result is ValidateResult.Error) {
                    binding.btnSubmit.isEnabled = false
                    binding.edtBpSys.setTextColor(ResourceHelper.getColor(requireContext(), R.color.cl_red))
                    showMsg(result.errorMsg, true)
                } else {
                    binding.btnSubmit.isEnabled = viewModel.diastolicStatus.value !is ValidateResult.Error
                    binding.edtBpDia.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                    binding.edtBpSys.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                    showMsg()
                }
        })

        viewModel.diastolicStatus.observe(viewLifecycleOwner, Observer { result ->
            if (result is ValidateResult.Error) {
                binding.btnSubmit.isEnabled = false
                binding.edtBpDia.setTextColor(ResourceHelper.getColor(requireContext(), R.color.cl_red))
                showMsg(result.errorMsg, true)
            } else {
                binding.btnSubmit.isEnabled = viewModel.systolicStatus.value !is ValidateResult.Error
                binding.edtBpDia.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                binding.edtBpSys.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                showMsg()
            }
        })

        // Next on the diastolic field only hides the keyboard, since it is the last input.
        binding.edtBpDia.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                KeyBoardHelper.hide(requireActivity())
            }
            false
        })
        binding.btnCancel.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.btnSubmit.setOnClickListener {
            submitAction()
        }
        return binding.root
    }

    /**
     * Showing sets the text and a red background and fades in over one second; hiding only fades
     * to alpha 0, so the view stays VISIBLE and keeps its old text.
     */
    private fun showMsg(msg: String = "", isShow: Boolean = false) {
        if (isShow) {
            binding.validateMsg.text = msg
            binding.validateMsg.setBackgroundColor(ResourceHelper.getColor(requireContext(), R.color.cl_red))
            binding.validateMsg.visibility = View.VISIBLE
            binding.validateMsg.animate().alpha(1F).setDuration(1000)
        } else {
            binding.validateMsg.animate().alpha(0F).setDuration(1000)
        }
    }

    private fun parseBundleArguments() {
        requireActivity().title = getString(R.string.device_calibration)
        val bundle = this.arguments
        hwid = bundle?.getString("device_id").toString()
        // Comparing with true makes a missing bundle or key count as not skippable.
        isSkipable = bundle?.getBoolean("is_skip_activity") == true
        if (isSkipable) binding.btnCancel.text = getText(R.string.skip)

        Timber.i("get device information for hwid: %s", hwid)
        // The stored calibration is posted into watchCalibration so the form fills from it, and
        // the device is cast to IBandDevice for calibrate. The tutorial is requested on every
        // emission, keyed by the DEVICE_DETAIL code, the model and the CALIBRATION code joined
        // together.
        viewModel.getDevice(hwid).observe(viewLifecycleOwner, Observer { healthDevice ->
            if (mDevice == null && healthDevice != null) {
                mDevice = healthDevice
                if (healthDevice.watchCalib != null) viewModel.watchCalibration.postValue(
                    healthDevice.watchCalib
                )
                iDevice = DeviceFactory.create(requireContext(), healthDevice) as IBandDevice
            }
            if (requireActivity() is BaseActivity) (requireActivity() as BaseActivity).showTutorial(true,
                TutorialArg(mDevice?.model, "${TutorialKey.DEVICE_DETAIL.code}${mDevice?.model}${TutorialKey.CALIBRATION.code}" ))

        })
        // Only forwards the last log into bmpLastLog; the handling happens in the bmpLastLog
        // observer in onViewCreated.
        viewModel.getLastPatientLogBPM().observe(viewLifecycleOwner, Observer {
            viewModel.bmpLastLog.postValue(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new calibration rewrites the whole form: the left radio button for LEFT_HAND, the
        // right one for anything else, both pressure fields and the selected skin color.
        viewModel.watchCalibration.observe(viewLifecycleOwner, Observer {
             if (it.wearPosition == WatchPosition.LEFT_HAND) binding.rdoWearPosition.check(R.id.rdoLeft) else binding.rdoWearPosition.check(R.id.rdoRight)
            binding.edtBpSys.setText(it.bpCalibration.sys.toString())
            binding.edtBpDia.setText(it.bpCalibration.dia.toString())
            recyclerAdapter.setSelected(it.skinColor)
        })

        // A non-null log changes only sys and dia on the current calibration object, mutated in
        // place, so a stored wear position and skin color stay. For example, a log of 120/80 taken
        // at 14:05:09 shows the bpm_taken_by text with the device short name and "14:05:09". A
        // null log resets the form to a default WatchCalibration and hides the line.
        viewModel.bmpLastLog.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val cal = viewModel.watchCalibration.value ?: WatchCalibration()
                cal.bpCalibration.sys = it.systolic
                cal.bpCalibration.dia = it.diastolic
                viewModel.watchCalibration.postValue(cal)
                val localTimeStringFormat =
                    SimpleDateFormat("HH:mm:ss", Locale.getDefault())

                // If the device has not loaded yet when a non-null last log arrives, the name is
                // left empty.
                val name = mDevice?.let { MessageHelper.formatDeviceShortName(it) } ?: ""
                val log = StringHelper.format(
                    getString(R.string.bpm_taken_by), name,
                    localTimeStringFormat.format(it.time)
                )
                binding.tvFillBy.text =
                    log
                binding.tvFillBy.visibility = View.VISIBLE
            } else {
                viewModel.watchCalibration.postValue(WatchCalibration())
                binding.tvFillBy.text =
                    ""
                binding.tvFillBy.visibility = View.GONE
            }
        })
    }

    /**
     * The timer is disposed and the chain cleared before the binding is nulled, so no success,
     * error or tick callback reaches a null binding.
     */
    override fun onDestroyView() {
        viewModel.watchCalibration.removeObservers(viewLifecycleOwner)
        viewModel.bmpLastLog.removeObservers(viewLifecycleOwner)
        viewModel.getDevice(hwid).removeObservers(viewLifecycleOwner)
        viewModel.getLastPatientLogBPM().removeObservers(viewLifecycleOwner)
        mTimerDisposable?.dispose()
        compositeDisposable.clear()
        super.onDestroyView()
        this._binding = null
    }

    /**
     * Reads both fields, builds a WatchCalibration from the selected skin color and the checked
     * hand, and passes it through the device and the view model, reporting the result with
     * dialogs.
     */
    private fun submitAction() {
        KeyBoardHelper.hide(requireActivity())
        val sys = binding.edtBpSys.text.toString().toIntOrNull()
        val dia = binding.edtBpDia.text.toString().toIntOrNull()
        if (sys == null || dia == null) return
        spotsDialog.show()
        val selectedSkinColor: SkinColor = recyclerAdapter.getSelected()
        // Any state other than the left button checked counts as the right hand.
        val selectedValue = if (binding.rdoLeft.isChecked) WatchPosition.LEFT_HAND else WatchPosition.RIGHT_HAND
        // Empty or non-numeric text returns above, before spotsDialog.show().
        val bpmRecord = BloodPressureRecord(sys, dia, 0, 0, 0)
        val watchCalibrationRecord =
            WatchCalibration(selectedSkinColor, selectedValue, bpmRecord)
        // Defer builds each view model call only after the step before it completes. The
        // updateDeviceCalib result is dropped with ignoreElement. A failure at any step skips the
        // remaining steps and reaches the error callback. There an HttpException shows the server
        // error text and any other error shows the calibration-failed text.
        iDevice?.let {
            val disposable = it.calibrate(watchCalibrationRecord)
                .subscribeOn(Schedulers.computation())
                .andThen(Completable.defer {
                    viewModel.updateDeviceCalib(hwid, watchCalibrationRecord)
                        .ignoreElement()
                })
                .andThen(Completable.defer {
                    viewModel.updateHealthData(watchCalibrationRecord)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        spotsDialog.dismiss()
                        showGettingDataDialog()
                    },
                    { exception ->
                        spotsDialog.dismiss()
                        if (exception is HttpException)
                            showError(R.string.internal_server_error)
                        else
                            showError(R.string.device_calibration_failed)
                    }
                )
            // Added so that onDestroyView disposes a chain that is still running.
            compositeDisposable.add(disposable)
        }
    }

    /**
     * The dialog cannot be cancelled with back or an outside touch, so it only closes through the
     * skip button or when the countdown ends.
     */
    private fun showGettingDataDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        val view: View = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_callibration_progress, null)
        val count = view.findViewById<TextView>(R.id.textView_count)!!
        val btnSkip = view.findViewById<Button>(R.id.button_skip)!!

        builder.setView(view)
        val dialog = builder.create().apply {
            setCancelable(false)
        }
        dialog.show()
        btnSkip.setOnClickListener {
            dialog.dismiss()
            mTimerDisposable?.dispose()
            // Disposing the timer first stops ticks that would update the dismissed dialog's view.
            requireActivity().onBackPressed()
        }

        // interval emits 0, 1, 2 and so on, one per second, starting a second after subscribing.
        // Values 0 to 90 display 90 down to 0, so value 30 shows formatTimerSimple(60). Value 91,
        // about 92 seconds in, stops the timer, closes the dialog and shows the success alert, and
        // dismissing that alert goes back. A timer error is only logged and leaves the dialog
        // open.
        mTimerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { value ->
                    if (value <= 90) { //Countdown 90s
                        count.text = StringHelper.formatTimerSimple(90 - value)
                    } else {
                        mTimerDisposable?.dispose()
                        dialog.dismiss()
                        SimpleAlertDialog.success(requireActivity(), R.string.device_calibration_success)
                            .onDismiss {
                                requireActivity().onBackPressed()
                            }
                            .show()
                    }
                },
                { error ->
                    Timber.e(error, "calibration timer error")
                }
            )
    }
}
