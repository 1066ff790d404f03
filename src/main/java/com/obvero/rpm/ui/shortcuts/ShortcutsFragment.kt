/*
 * Shows a searchable list of shortcut features and opens the matching screen when one is tapped.
 * The list, adapter and search bar are built in onCreateView and filled at once from whatever the
 * view model already holds. From onViewCreated the fragment observes featuresLiveData, so results
 * from vm.filter replace the list. Taps run through navigateToFeature, which maps each FEATURE to
 * an activity start, a generated navigation action, or a raw destination id with a hand-built
 * Bundle. The binding exists only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.shortcuts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvero.kforminput.SearchBarCallBack
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentShortcutsBinding
import com.obvero.rpm.helper.getFingerprintIntent
import com.obvero.rpm.helper.extension.safeNavigate
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.autopilot.AutoPilotActivity
import com.obvero.rpm.ui.dmp.DmpActivity
import com.obvero.rpm.ui.home.FEATURE
import com.obvero.rpm.ui.home.HomeFeatureAdapter

import dagger.hilt.android.AndroidEntryPoint

import es.dmoral.toasty.Toasty

@AndroidEntryPoint(Fragment::class)
class ShortcutsFragment : Hilt_ShortcutsFragment() {

    private var _binding: FragmentShortcutsBinding? = null
    /**
     * Throws if used outside the view's lifetime, e.g. from a late callback after onDestroyView
     * has cleared _binding.
     */
    private val binding get() = _binding!!
    private val vm: ShortcutsViewModel by viewModels<ShortcutsViewModel>()
    /**
     * Created in initView each time the view is built; until then, adapter calls are skipped by
     * the safe calls.
     */
    private var adapter: HomeFeatureAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShortcutsBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so delivery stops at onDestroyView, before the binding is
        // cleared.
        vm.featuresLiveData.observe(viewLifecycleOwner) {
            updateFeatureToUI(it)
        }
    }


    private fun initView() {
        adapter = HomeFeatureAdapter()
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvListFeature.layoutManager = layoutManager
        binding.rvListFeature.adapter = adapter
        // Tells RecyclerView that content changes never resize the list view itself.
        binding.rvListFeature.setHasFixedSize(true)
        adapter?.setItemOnclick {
            navigateToFeature(it)
        }
        // Fills the list before the observer is attached so it is not blank until the first
        // delivery; a null value leaves the empty label hidden.
        updateFeatureToUI(vm.featuresLiveData.value)

        binding.kfiSearchBar.searchCallback = object : SearchBarCallBack {
            override fun doSearch(text: String?) {
                // The raw search text, possibly null, goes to the view model with a context;
                // results come back through featuresLiveData, not through a return value.
                vm.filter(
                    requireContext(),
                    text
                )
            }
        }
    }

    /**
     * Only an empty list shows the empty label; null and non-empty lists both hide it.
     */
    private fun updateFeatureToUI(features: List<FEATURE>?) {
        adapter?.updateData(features)
        if (features?.isEmpty() == true) {
            // show empty view
            binding.tvEmpty.visibility = View.VISIBLE
        } else {
            // hide empty view
            binding.tvEmpty.visibility = View.GONE
        }
    }

    /**
     * Each case picks its own route: AUTO_PILOT and DMP start activities, most others navigate by
     * generated action, and TUTORIAL uses a raw id.
     */
    private fun navigateToFeature(feature: FEATURE) {
        when (feature) {
            FEATURE.AUTO_PILOT -> {
                startActivity(Intent(requireContext(), AutoPilotActivity::class.java))
            }

            FEATURE.DMP -> {
                startActivity(Intent(requireContext(), DmpActivity::class.java))
            }

            FEATURE.DEVICE_MANAGEMENT -> {
                val action =
                    ShortcutsFragmentDirections.actionNavigationToDeviceManagement()
                // Only this case uses the safeNavigate extension; the other navigation cases call
                // navigate directly.
                binding.root.findNavController().safeNavigate(action)
            }

            FEATURE.UPDATE_INFORMATION -> {
                onUpdateUserInformationClick()
            }

            FEATURE.REMINDER -> {
                openReminderManager()
            }

            FEATURE.SET_PASSWORD_BY_OPT -> {
                onChangePassword()
            }

            FEATURE.UNITS_SETTINGS -> {
                onMeasureUnitClicked()
            }

            FEATURE.REPORT_PROBLEMS -> {
                onReportLogClicked()
            }

            FEATURE.PERMISSIONS -> {
                onPermissions()
            }

            FEATURE.TUTORIAL -> {
                onTutorial()
            }

            FEATURE.UTILITY_TOOL -> {
                onUtilityToolClicked()
            }

            FEATURE.LANGUAGE -> {
                onLanguageClicked()
            }

            FEATURE.CONTACT_INFO -> {
                onSaveContact()
            }

            FEATURE.FINGERPRINT -> {
                navigateToFingerPrintSetup()
            }

            else -> {
                // Any FEATURE value without its own case reaches this branch and shows an error
                // toast instead of navigating.
                Toasty.error(requireContext(), R.string.ThermoError_unexpectedError).show()
            }
        }
    }

    private fun openReminderManager() {
        val direction =
            ShortcutsFragmentDirections.navigationToReminder()
        Navigation.findNavController(binding.root).navigate(direction)
    }

    private fun navigateToFingerPrintSetup() {
        // The intent comes from getFingerprintIntent and is started from the host activity rather
        // than the fragment.
        requireActivity().startActivity(getFingerprintIntent())
    }

    private fun onUpdateUserInformationClick() {
        val direction =
            ShortcutsFragmentDirections.actionNavigationToNavigationUpdateProfile()
        Navigation.findNavController(binding.root).navigate(direction)
    }

    private fun onChangePassword() {
        val action =
            ShortcutsFragmentDirections.actionNavigationToChangePassword()
        // The generated action has an isChangePassword argument, set to true before navigating.
        action.isChangePassword = true
        findNavController().navigate(action)
    }

    /**
     * Unlike most handlers here, this one and onReportLogClicked are public, so outside code can
     * trigger them too.
     */
    fun onMeasureUnitClicked() {
        val action =
            ShortcutsFragmentDirections.navigationSettingUnits()
        findNavController().navigate(action)
    }

    fun onReportLogClicked() {
        val action =
            ShortcutsFragmentDirections.actionNavigationToReportProblem()
        findNavController().navigate(action)
    }

    private fun onPermissions() {
        val action =
            ShortcutsFragmentDirections.actionNavigationToPermissions()
        findNavController().navigate(action)
    }

    private fun onTutorial() {
        // The tutorial is reached by raw destination id, so its argument is put into a Bundle by
        // hand under "destination_tag". It is a TutorialArg with a null first value and the HOME
        // key code.
        val args = Bundle()
        args.putSerializable(
            "destination_tag",
            TutorialArg(null, TutorialKey.HOME.code)
        )
        findNavController().navigate(R.id.action_navigate_to_tutorial, args)
    }

    private fun onUtilityToolClicked() {
        // FragmentFactoryActivity gets everything it needs as string extras: the name of the
        // fragment to host, the page address and the screen title.
        val intent = Intent(
            requireActivity(),
            FragmentFactoryActivity::class.java
        )
        intent.putExtra(
            "fragment_name",
            "AssetWebViewFragment"
        )
        // AssetWebViewFragment reads this address from the "asset_url" extra.
        intent.putExtra("asset_url", "https://links.example/password-generator")
        intent.putExtra(
            "activity_title",
            getString(R.string.password_generator)
        )
        startActivity(intent)
    }

    /**
     * Like the other action-based cases, this uses the fragment's NavController, so it needs the
     * fragment to be attached to a navigation host.
     */
    private fun onLanguageClicked() {
        val action =
            ShortcutsFragmentDirections.actionNavigationToLanguageSet()
        findNavController().navigate(action)
    }

    /**
     * Opens the contact destination through its generated action, with no arguments.
     */
    private fun onSaveContact() {
        val action =
            ShortcutsFragmentDirections.actionNavigationToContact()
        findNavController().navigate(action)
    }

}
