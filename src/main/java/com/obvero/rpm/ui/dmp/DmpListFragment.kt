/*
 * Shows the list of DMP records and sends the user from a chosen record to its start web page. On
 * view creation it either launches a setup screen, when DMPVersionControl reports the data is not
 * ready, or asks the view model to load records. Loaded records arrive through dmpDatasLive and
 * are pushed into the adapter. Tapping a row, or an activity extra naming a record key, calls
 * navigateToDmp, which stores the record in the activity-scoped view model, resolves the start
 * page and navigates with it as "url_key". VA products get call and SMS shortcuts, and Back asks
 * for confirmation before finishing the activity.
 */
package com.obvero.rpm.ui.dmp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.DmpRecord
import com.obvero.rpm.databinding.FragmentDmpListBinding
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.dmp.adapter.DMPListAdapter
import com.obvero.rpm.ui.dmp.viewmodels.DmpListViewModel
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareLocalDataViewModel
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import timber.log.Timber
import java.util.Locale

@AndroidEntryPoint(Fragment::class)
class DmpListFragment : Hilt_DmpListFragment() {

    private var _binding: FragmentDmpListBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private val vm by viewModels<DmpListViewModel>()
    private val shareLocalDataViewModel by activityViewModels<DmpShareLocalDataViewModel>()

    // declare callback
    var callback: OnBackPressedCallback? = null

    private var adapter: DMPListAdapter? = null

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment starts. RESULT_OK from setup triggers a reload, and any other result closes the
     * whole activity.
     */
    private val launchSetupDmp =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                //reload dmp..
                vm.loadDmp()
            } else {
                requireActivity().finish()//close when user canceled the setting.
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDmpListBinding.inflate(inflater, container, false)

        initView()
        initVaHotline()

        return binding.root
    }

    /**
     * The Back callback is added disabled, so it intercepts Back only after something sets
     * isEnabled to true; it is bound to this fragment's lifecycle and goes away when the fragment
     * is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // intercept Back
        callback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            handleBackPress()
        }
    }

    private fun handleBackPress() {
        SimpleAlertDialog.warning(requireContext(), R.string.exit_dmp_warning)
            .setNegativeButton(requireContext().getString(R.string.cancel)) { p0, _ ->
                p0.dismiss()
            }
            .setPositiveButton(requireContext().resources.getString(R.string.ok)) { p0, _ ->
                callback?.remove()
                p0.dismiss()
                requireActivity().finish()
            }
            .show()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setTitle(getString(R.string.select_dmp_title))

        // Observed with viewLifecycleOwner so updates stop when the view is destroyed and binding
        // is no longer valid.
        vm.dmpDatasLive.observe(viewLifecycleOwner) { dmpRecords ->
            updateDmpDataToUI(dmpRecords)
        }

        // When the data is not ready, loadDmp is not called here; the setup screen's result
        // decides between reloading and finishing.
        if (!DMPVersionControl.isReadyToUseDMP(requireContext())) {
            Toasty.warning(
                requireContext(),
                "Please connect the internet and download new data to use this feature"
            ).show()
            val i = Intent(requireContext(), FragmentFactoryActivity::class.java)
            i.putExtra("fragment_name", "DmpSetupFragment")
            launchSetupDmp.launch(i)
        } else vm.loadDmp()
    }

    override fun onDestroyView() {
        // Observers are removed while viewLifecycleOwner is still valid, and binding is cleared
        // last.
        vm.dmpDatasLive.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        _binding = null
    }


    private fun initView() {
        adapter = DMPListAdapter()
        val lm = LinearLayoutManager(requireContext())
        binding.rvList.apply {
            layoutManager = lm
            adapter = this@DmpListFragment.adapter
            // Fixed size tells RecyclerView that adapter changes do not resize the list itself, so
            // it can skip a full layout pass.
            setHasFixedSize(true)
        }
        adapter?.setItemOnclick {
            navigateToDmp(it)
        }
    }

    // Handle VA hotline feature

    private fun initVaHotline() {
        binding.llBottomBar.visibility = if (DeviceHelper.isVaProduct()) VISIBLE else GONE


        binding.btnCall.setOnClickListener {
            it.isEnabled = false
            SimpleAlertDialog.warning(requireContext(), R.string.confirm_call_va_hotline)
                .setTitle(getString(R.string.title_warning))
                .setNegativeButton(getString(R.string.btn_no), null) { p0, _ ->
                    p0.dismiss()
                }
                .setPositiveButton(getString(R.string.btn_yes), null) { p0, _ ->

                    p0.dismiss()

                    val phone = getString(R.string.hotline_va_phone)
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in, so the user
                        // still places the call; a missing dialer app is caught and logged.
                        val dialIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
                        startActivity(dialIntent)
                    } catch (e: Exception) {
                        Timber.i("Can not move to Dialer app")
                    }

                }
                .show()
            it.isEnabled = true

        }

        binding.btnSms.setOnClickListener {
            it.isEnabled = false
            SimpleAlertDialog.warning(requireContext(), R.string.confirm_text_va__hotline)
                .setTitle(getString(R.string.title_warning))
                .setNegativeButton(getString(R.string.btn_no), null) { p0, _ ->
                    p0.dismiss()
                }
                .setPositiveButton(getString(R.string.btn_yes), null) { p0, _ ->

                    p0.dismiss()

                    val phone = getString(R.string.hotline_va_sms_number)
                    try {
                        // ACTION_VIEW with an sms URI opens a messaging app addressed to the
                        // number; failure to start one is only logged.
                        val dialIntent = Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null))
                        startActivity(dialIntent)
                    } catch (e: Exception) {
                        Timber.i("Can not move to SMS app")
                    }

                }
                .show()

            it.isEnabled = true

        }

    }

    private fun updateDmpDataToUI(features: List<DmpRecord>?) {
        adapter?.updateData(features)
        // A null list is not treated as empty: the empty label is hidden and the special-DMP check
        // still runs, matching nothing.
        if (features?.isEmpty() == true) {
            binding.tvEmpty.visibility = VISIBLE
        } else {
            binding.tvEmpty.visibility = GONE

            // if has openSpecialDmp
            val intent = requireActivity().intent
            val openSpecialDmp =
                intent.extras?.getString("_open_special_dmp")
            // The extra is removed after reading so later data updates, such as a reload after
            // setup, do not open the same record again.
            intent.removeExtra("_open_special_dmp")

            if (openSpecialDmp.isNullOrEmpty().not()) {
                // Only the record key is lower-cased, so the extra must already be lower case:
                // "abc" matches a record keyed "ABC", while "ABC" matches nothing. With several
                // matches the last one wins.
                val dmp =
                    features?.findLast {
                        it.dmpSetting?.key?.lowercase(Locale.ROOT) == openSpecialDmp
                    }
                if (dmp != null) navigateToDmp(dmp)
            }
        }
    }

    private fun navigateToDmp(dmpRecord: DmpRecord) {
        // The record goes into the activity-scoped view model, shared with other fragments of this
        // activity, before its keyPage is read.
        shareLocalDataViewModel.setCurrentDmp(dmpRecord)

        val startPage = DMPVersionControl.getAdvancePage(
            requireContext(),
            DmpPage.START_PAGE, shareLocalDataViewModel.keyPage
        )

        // An invalid start page shows an unknown-error dialog whose OK finishes the activity, and
        // no navigation happens.
        if (!DMPVersionControl.checkValidPage(startPage)) {
            SimpleAlertDialog.warning(
                requireContext(),
                getString(R.string.api_error_unknown)
            )
                .setPositiveButton(getString(R.string.ok), null) { p0, _ ->
                    p0.dismiss()
                    requireActivity().finish()
                }
                .show()
            return
        }

        val bundle = bundleOf(
            "url_key" to startPage
        )

        findNavController().navigate(R.id.navigation_local_webpage, bundle)
    }
}
