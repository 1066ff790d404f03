/*
 * Shows one stored health device, looked up by the "device_id" extra of the host activity's
 * intent, as a tutorial web page plus a three-column grid of actions. Creating the view inflates
 * the binding, reads the id and wires an empty SupportMethodAdapter. Once the view exists, the
 * LiveData from DevicePreviewViewModel drives showDeviceInfo, which fills the grid and sets the
 * activity title. Tapping a tile either runs that method's handler against the current device or
 * opens the device settings screen for a result. Views may only be touched between onCreateView
 * and onDestroyView, because the binding exists only in that window.
 */
package com.obvero.rpm.ui.device_preview

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.webkit.WebSettings
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentDevicePreviewBinding
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.ObjectUtils
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.adapter.SupportMethodAdapter
import com.obvero.rpm.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class DevicePreviewFragment : Hilt_DevicePreviewFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if it is read
     * outside that window.
     */
    private var _binding: FragmentDevicePreviewBinding? = null
    /**
     * May be null when the host intent carries no "device_id" extra; it is passed to the
     * repository as is.
     */
    private var mHwid: String? = null
    /**
     * Assigned on every showDeviceInfo call; the click paths read it with !!, which holds because
     * the tile listener is attached only after this field is set.
     */
    private var mHealthDevice: HealthDevice? = null

    private val binding: FragmentDevicePreviewBinding
        get() = _binding!!

    private lateinit var vm: DevicePreviewViewModel

    var adapter: SupportMethodAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model, layout manager and adapter are rebuilt each time the view is recreated,
        // so a new view starts with an empty grid until the device loads again.
        _binding = FragmentDevicePreviewBinding.inflate(inflater, container, false)
        mHwid = requireActivity().intent.getStringExtra("device_id")
        vm = ViewModelProvider(this)[DevicePreviewViewModel::class.java]
        val layoutManager = GridLayoutManager(requireContext(), 3)

        binding.rvDeviceOperation.layoutManager = layoutManager
        adapter = SupportMethodAdapter()
        binding.rvDeviceOperation.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null emissions are ignored, so the screen keeps whatever it showed last.
        vm.loadDevice(mHwid).observe(viewLifecycleOwner) { device ->
            if (device != null) {
                showDeviceInfo(device)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.loadDevice(mHwid)
            .removeObservers(viewLifecycleOwner);
        // The WebView is destroyed before the binding is nulled, since the getter would throw
        // afterwards.
        binding.wvDeviceTutorial.destroy()
        _binding = null
    }

    /**
     * Registered as a property initializer, so it exists at construction time, before the fragment
     * starts, as the Activity Result API requires.
     */
    private val openDeviceSettings =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onSettingPageFinish)

    /**
     * Closes the host activity only when settings returns RESULT_OK with "is_skip_activity" true;
     * every other result leaves this screen open.
     */
    private fun onSettingPageFinish(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && ObjectUtils.isNotEmpty(result.data)) {
            val isSkip = result.data!!.getBooleanExtra("is_skip_activity", false)
            if (isSkip) {
                requireActivity().finish()
            }
        }
    }

    private fun showDeviceInfo(healthDevice: HealthDevice) {

        mHealthDevice = healthDevice
        val context = requireContext()
        val device = DeviceFactory.create(context, healthDevice)
        // With no device object the grid is emptied and nothing else changes, including the title
        // and the web page.
        if (device == null) {
            adapter!!.clearData()
            return
        }

        // When the model has no hardware entry, the method returns here and the grid keeps its
        // previous contents.
        val hwInfo = HardwareMapper.get(healthDevice.model) ?: return
        updateActivityTitle(healthDevice)


        binding.wvDeviceTutorial.settings.apply {
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        binding.wvDeviceTutorial.loadUrl(hwInfo.tutorial)

        // device method
        val list: MutableList<DeviceMethod> = ArrayList()
        // Methods without a handler are dropped because onMethodClick calls handler!!. For
        // example, 3 supported methods with one missing a handler give 2 tiles plus SETTING, which
        // makes one full row of the grid.
        for (item in device.supportedMethods()) {
            if (item.handler == null) {
                continue
            }
            list.add(item)
        }
        // SETTING is always added last and is handled by onMethodClick rather than by a handler.
        list.add(DeviceMethod.SETTING)
        adapter!!.updateMethod(list)
        // The listener is replaced on every load, so clicks always use the latest device.
        adapter!!.setMethodItemOnclick { it: DeviceMethod, v: View? -> onMethodClick(it, v!!) }
    }


    private fun onMethodClick(method: DeviceMethod, v: View) {
        if (method == DeviceMethod.SETTING)
            redirectToDeviceDetail()
        else
            method.handler!!.onClick(v, requireActivity(), mHealthDevice!!)
    }

    private fun updateActivityTitle(device: HealthDevice) {
        val title = HardwareMapper.getTypeDescription(device.type)
        requireActivity().title = getString(title)
        if (requireActivity() is BaseActivity) {
            // The tutorial key is the DEVICE_DETAIL code with the model appended, so each model
            // gets its own tutorial entry.
            val arg = TutorialArg(device.model, TutorialKey.DEVICE_DETAIL.code + device.model)
            (requireActivity() as BaseActivity).showTutorial(true, arg)
        }
    }

    private fun redirectToDeviceDetail() {
        val newIntent: Intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
        // Reuses the "device_id" extra key that this fragment reads, so the settings screen
        // receives the same hardware id; its result goes to onSettingPageFinish.
        newIntent.putExtra("fragment_name", "DeviceSettingsFragment")
        newIntent.putExtra("device_id", mHealthDevice!!.hwid)
        openDeviceSettings.launch(newIntent)
    }

    companion object {
        const val CODE = "DevicePreviewFragment"
    }
}
