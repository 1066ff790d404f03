/*
 * Full-screen dialog that shows the guide page for one device model, with a checkbox the user can
 * tick to skip this help later. onCreate sets the full-screen style, and onCreateView loads the
 * page and wires the start button. onViewCreated then restores the checkbox from AppRepository for
 * that model. Start saves the checkbox state under the model and closes the dialog. The dialog
 * closes itself when HardwareMapper has no entry for the model.
 */
package com.obvero.rpm.ui.connect_ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.obvero.rpm.R
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.databinding.FragmentAddDeviceGuideLineBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(DialogFragment::class)
class GuideLineDialogFragment : Hilt_GuideLineDialogFragment() {
    companion object {
        val TAG: String = GuideLineDialogFragment::class.java.name
        private const val DEVICE_MODEL_KEY = "device_model"
        /**
         * Create the dialog through this method, because deviceModel throws if the arguments or
         * the model key are missing.
         */
        fun newInstance(model: String): GuideLineDialogFragment {
            return GuideLineDialogFragment().apply { arguments = bundleOf(DEVICE_MODEL_KEY to model) }
        }
    }
    // Kept in the arguments, so a dialog that the system re-creates has it too.
    val deviceModel: String get() = requireArguments().getString(DEVICE_MODEL_KEY)!!
    private var _binding: FragmentAddDeviceGuideLineBinding? = null
    private val binding get() = _binding!!
    @Inject
    lateinit var appRepo: AppRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because setStyle has to run before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddDeviceGuideLineBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs after onCreateView, so the checkbox shows the saved per-model choice rather
        // than its layout default.
        binding.cbSkipDialog.isChecked = appRepo.isSkipConnectHelp(deviceModel)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initView() {
        binding.wv.settings.apply {
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        // With no hardware entry there is no page to show, so the dialog closes at once and the
        // start button gets no listener.
        val hardwareInfo = HardwareMapper.get(deviceModel)
        if (hardwareInfo == null) {
            dismiss()
            return
        }
        val guideLinePage = hardwareInfo.guideLinePage
        if (guideLinePage.isEmpty()) dismiss()
        binding.wv.loadUrl(guideLinePage)
        binding.btnStart.setOnClickListener { onStartPress(it) }
    }

    private fun onStartPress(v: View) {
        v.isEnabled = false
        // Saves the choice under this model only, so each model keeps its own skip setting.
        appRepo.setSkipConnectHelp(deviceModel, binding.cbSkipDialog.isChecked)
        dismiss()
        v.isEnabled = true
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, and then no window needs
        // resizing.
        val dialog = dialog ?: return
        // The layout is set in onStart, when the dialog window exists, so the dialog fills the
        // whole screen instead of wrapping its content.
        dialog.window
            ?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
            )
    }
}
