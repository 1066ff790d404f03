/*
 * Shows the home screen's feature list and sends each chosen feature to an activity or a
 * navigation destination. onCreateView inflates the binding and wires the hotline buttons and the
 * RecyclerView. onViewCreated then observes the activity-scoped HomeViewModel for features and for
 * the empty-device flag, and handles a feature request carried by the launching activity's intent.
 * Each onResume asks the view model to recheck devices, which may raise a non-cancelable
 * add-device dialog tracked in mDialog. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.obvero.rpm.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentHomeBinding
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.extension.safeNavigate
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.autopilot.AutoPilotActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dmp.DmpActivity
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class HomeFragment : Hilt_HomeFragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws if read after onDestroyView, because _binding is set back to null there.
     */
    private val binding get() = _binding!!

    private var adapter: HomeFeatureAdapter? = null
    /**
     * Non-null while the empty-device dialog is up, which stops handleEmptyDevices from stacking a
     * second one.
     */
    private var mDialog: SimpleAlertDialog? = null
    /**
     * Scoped to the host activity, so the same instance outlives this fragment's view and its
     * recreation.
     */
    private val vm: HomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        // Both setup calls read the binding, so they must come after inflate.
        initVaHotline()
        initView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm.featuresLiveData
            .observe(viewLifecycleOwner) { features -> updateFeatureToUI(features) }

        vm.isEmptyDeviceLive
            .observe(viewLifecycleOwner) {
                if (it) {
                    handleEmptyDevices()
                } else {
                    // Devices now exist, so any open add-device dialog is closed and the reference
                    // is released.
                    mDialog?.dismiss()
                    mDialog = null
                }
            }

        // Runs on every view creation, but the extras are removed after the first read, so a
        // request is acted on once.
        detectOpenFeature()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on each resume, so returning after adding a device clears the flag and
        // dismisses the dialog.
        vm.checkEmptyDevice()
    }

    private fun initVaHotline() {
        // The bar is hidden unless DeviceHelper.isVaProduct() is true, but both buttons are wired
        // either way.
        binding.llVaBottomBar.visibility = if (DeviceHelper.isVaProduct()) View.VISIBLE else View.GONE
        binding.btnCall.setOnClickListener {
            it.isEnabled = false
            SimpleAlertDialog.warning(requireContext(), R.string.confirm_call_va_hotline)
                .setTitle(getString(R.string.title_warning))
                .setNegativeButton(getString(R.string.btn_no), null) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(getString(R.string.btn_yes), null) { dialog, _ ->
                    dialog.dismiss()
                    val calNumber = getString(R.string.hotline_va_phone)
                    try {
                        // ACTION_DIAL only fills the number into the dialer and places no call. If
                        // no app can handle it, the exception is logged and ignored.
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", calNumber, null)))
                    } catch (e: Exception) {
                        Timber.i("Can not move to Dialer app")
                    }
                }.show()
            it.isEnabled = true
        }
        binding.btnSms.setOnClickListener {
            it.isEnabled = false
            SimpleAlertDialog.warning(requireContext(), R.string.confirm_text_va__hotline)
                .setTitle(getString(R.string.title_warning))
                .setNegativeButton(getString(R.string.btn_no), null) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(getString(R.string.btn_yes), null) { dialog, _ ->
                    dialog.dismiss()
                    val smsNumber = getString(R.string.hotline_va_sms_number)
                    try {
                        // An sms: URI with ACTION_VIEW opens a messaging app addressed to the
                        // number, with the same log-and-ignore fallback.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", smsNumber, null)))
                    } catch (e: Exception) {
                        Timber.i("Can not move to SMS app")
                    }
                }.show()
            it.isEnabled = true
        }
    }

    private fun initView() {
        adapter = HomeFeatureAdapter()
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvListFeature.layoutManager = layoutManager
        binding.rvListFeature.adapter = adapter
        binding.rvListFeature.setHasFixedSize(true)
        // The cast assumes the adapter passes a FEATURE and fails with ClassCastException
        // otherwise.
        adapter?.setItemOnclick(OnItemClickListener { feature ->
            navigateToFeature(feature as FEATURE)
        })
        // Fills the list from the current value right away rather than waiting for the observer. A
        // null value leaves the empty text hidden.
        updateFeatureToUI(vm.featuresLiveData.value)
    }

    private fun detectOpenFeature() {
        val intent = requireActivity().intent
        // Gson returns null for a missing extra and for an enum name it does not recognize, and
        // either case falls to the no-op else branch.
        val action = Gson().fromJson(intent.extras?.getString("feature"), AssistantAction::class.java)
        val query: String? = intent.extras?.getString("q")
        // getExtras() returns a copy, so the extras are removed from the intent itself
        intent.removeExtra("feature")
        // Without this removal, recreating the view would launch the same feature again.
        intent.removeExtra("q")
        when (action) {
            AssistantAction.DMP, AssistantAction.DMP_HTN, AssistantAction.DMP_CHF, AssistantAction.DMP_DM -> {
                // Each DMP variant's param is forwarded to DmpActivity under "_open_special_dmp".
                val bundle = Bundle().apply { putString("_open_special_dmp", action.param) }
                navigateToFeature(FEATURE.DMP, bundle)
            }
            AssistantAction.AUTOPILOT -> navigateToFeature(FEATURE.AUTO_PILOT)
            AssistantAction.REMINDER -> navigateToFeature(FEATURE.REMINDER)
            // A scan request goes through the device management destination with the add-device
            // flag set.
            AssistantAction.SCAN_DEVICE -> navigateToAddDevice()
            else -> {}
        }
    }

    override fun onDestroyView() {
        // viewLifecycleOwner would also drop these observers when the view is destroyed; here they
        // are removed explicitly first.
        vm.featuresLiveData.removeObservers(viewLifecycleOwner)
        vm.isEmptyDeviceLive.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        // Cleared after super so the view hierarchy is not held past its lifetime.
        _binding = null
    }

    private fun updateFeatureToUI(features: List<FEATURE>?) {
        adapter?.updateData(features)
        // The empty text shows only for a non-null empty list, so null counts as "not loaded" and
        // keeps it hidden.
        if (features?.isEmpty() == true) {
            binding.tvEmpty.visibility = View.VISIBLE
        } else {
            binding.tvEmpty.visibility = View.GONE
        }
    }

    private fun navigateToFeature(feature: FEATURE, extra: Bundle? = null) {
        when (feature) {
            FEATURE.AUTO_PILOT -> {
                startActivity(Intent(requireContext(), AutoPilotActivity::class.java))
            }
            FEATURE.DMP -> {
                val intent = Intent(requireContext(), DmpActivity::class.java)
                extra?.let {
                    intent.putExtras(it)
                }
                startActivity(intent)
            }
            FEATURE.DEVICE_MANAGEMENT -> {
                val action = HomeFragmentDirections.actionNavigationToDeviceManagement()
                Navigation.findNavController(binding.root).safeNavigate(action)
            }
            FEATURE.REMINDER -> {
                val action = HomeFragmentDirections.actionNavigationToReminder()
                Navigation.findNavController(binding.root).safeNavigate(action)
            }
            FEATURE.SHORTCUTS -> {
                val action = HomeFragmentDirections.actionNavigationToShortcuts()
                Navigation.findNavController(binding.root).safeNavigate(action)
            }
            else -> {
                // Any FEATURE without a route here, including ones the adapter may show, ends in a
                // generic error toast.
                Toasty.error(requireContext(), R.string.ThermoError_unexpectedError).show()
            }
        }
    }

    private fun handleEmptyDevices() {
        // Returns early when a dialog is already up or when userAuth.isConsentActive is false.
        if (mDialog != null || !userAuth.isConsentActive) return
        mDialog = SimpleAlertDialog.warning(requireContext(), getString(R.string.add_device_warn))
            .setTitle(getString(R.string.no_device_found))
            .setAnimation(R.raw.anim_empty)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.add), R.drawable.ic_baseline_add_24) { dialog, _ ->
                dialog?.dismiss()
                // Releasing the reference lets a later empty-device signal show the dialog again.
                mDialog = null
                navigateToAddDevice()
            }
            .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { dialog, _ ->
                dialog?.dismiss()
                mDialog = null
            }
            .create()
        mDialog?.show()
    }

    private fun navigateToAddDevice() {
        // The bundle is handed to the navigation_device_management destination as its arguments.
        // This call uses plain navigate by id, not safeNavigate.
        val bundle = Bundle().apply { putBoolean("should_move_add_device", true) }
        findNavController().navigate(R.id.navigation_device_management, bundle)
    }
}
