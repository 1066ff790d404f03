/*
 * Builds a unit-settings screen where the user picks temperature, weight, height and distance
 * units from four lists and then saves or cancels. Each list gets its own UnitAdapter filled from
 * the view model's supported and selected values, and a tap on a row is passed to the view model.
 * Whenever the view model's userConfig LiveData emits, all four adapters re-read their selection.
 * After the view is created, the user's config is fetched on the io scheduler and handed to
 * vm.setConfig. Every Rx subscription goes into one CompositeDisposable, which is cleared when the
 * view is destroyed.
 */
package com.obvero.rpm.ui.setting_unit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSettingUnitsBinding
import com.obvero.rpm.ui.adapter.UnitAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog

import dagger.hilt.android.AndroidEntryPoint

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class SettingUnitsFragment : Hilt_SettingUnitsFragment() {

    val vm: SettingUnitsViewModel by viewModels()
    /**
     * Kept so onDestroyView can remove observers from the same owner they were registered with.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var binding: FragmentSettingUnitsBinding? = null
    private var loadingDialog: Dialog? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * These stay null until the setUp methods run. After that, updateConfig uses them to re-apply
     * selections.
     */
    private var tempAdapter: UnitAdapter? = null
    private var weightAdapter: UnitAdapter? = null
    private var heightAdapter: UnitAdapter? = null
    private var distanceAdapter: UnitAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingUnitsBinding.inflate(inflater, container, false)
        lifecycleOwner = viewLifecycleOwner
        // This observer is registered before the adapters exist, and updateConfig dereferences
        // them with !!. LiveData only delivers once the owner is at least STARTED, which happens
        // after onCreateView has returned and the four lists are set up.
        vm.userConfig().observe(lifecycleOwner!!) {
            updateConfig()
        }
        // One dialog is created per view and shared by handleSave, saveSuccess and onDestroyView.
        loadingDialog = CoreLoadingDialog(requireContext(), false, null)
        setUpHeightList()
        setUpWeightList()
        setUpTemperatureList()
        setUpDistanceList()

        binding!!.btnCancel.setOnClickListener {
            handleCancel(it)
        }

        binding!!.btnSave.setOnClickListener {
            handleSave(it)
        }

        // The tutorial is shown only when the host is a BaseActivity. Checking first means other
        // hosts skip it instead of failing the cast.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(
                true,
                TutorialArg("", TutorialKey.UNIT_SETTING.code)
            )
        }

        return binding!!.root
    }

    /**
     * Pulls the current choice for each unit type from the view model, so the highlighted rows
     * follow any config change, including one set from the server fetch.
     */
    private fun updateConfig() {
        tempAdapter!!.setSelected(vm.getSelectedTemperature())
        weightAdapter!!.setSelected(vm.getSelectedWeightUnit())
        heightAdapter!!.setSelected(vm.getSelectedHeightUnit())
        distanceAdapter!!.setSelected(vm.getSelectedDistanceUnit())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Fetch user information
        val fetchDisposable = vm.fetchUserInformation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null result leaves the config untouched. On an error the failure is only
                // logged, and the lists keep the selections they were built with.
                it?.let { config ->
                    vm.setConfig(config)
                }
            }, {
                Timber.w(it, "can not load unit config from server")
            })
        compositeDisposable.add(fetchDisposable)
    }

    /**
     * Shows the loading dialog and runs vm.saveConfig off the main thread, handling the result
     * back on the main thread.
     */
    private fun handleSave(view: View) {
        //Save config
        CoreLoadingDialog.show(loadingDialog)
        // Disabling the button blocks a second save while one is pending. Only the error path
        // turns it back on, because success leaves the screen.
        view.isEnabled = false
        val saveDisposal = vm.saveConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                saveSuccess(view)
            }, {
                Timber.e(it, "throwable")
                CoreLoadingDialog.dismiss(loadingDialog)
                view.isEnabled = true
                showError(it,R.string.unexpected_error_with_retry)
            })
        compositeDisposable.add(saveDisposal)
    }

    /**
     * Any exception from dismissing the dialog, showing the toast or navigating is caught and
     * dropped, so a failure here does not crash the screen.
     */
    private fun saveSuccess(view: View) = try {
        CoreLoadingDialog.dismiss(loadingDialog)
        Toasty.success(view.context, R.string.update_config_successful).show()
        Navigation.findNavController(view).navigateUp()
    }catch (ignored: java.lang.Exception){}

    /**
     * Leaves the screen without calling saveConfig.
     */
    private fun handleCancel(view: View) {
        Navigation.findNavController(view).navigateUp()
    }

    /**
     * Tears down in this order: the binding is released, the userConfig observers are removed, and
     * pending fetch or save callbacks are disposed so they cannot touch the destroyed view.
     * clear() is used rather than dispose() because it still lets the same CompositeDisposable
     * accept subscriptions if the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        vm.userConfig().removeObservers(lifecycleOwner!!)
        compositeDisposable.clear()
        CoreLoadingDialog.dismiss(loadingDialog)
    }

    /**
     * Each of the four setUp methods follows the same steps: a vertical list with dividers and a
     * fixed size, an adapter given the supported units before the current selection, and row
     * clicks forwarded to the matching view-model update.
     */
    private fun setUpTemperatureList() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        binding!!.rcvTemperatureUnits.setHasFixedSize(true)
        binding!!.rcvTemperatureUnits.layoutManager = layoutManager
        binding!!.rcvTemperatureUnits.itemAnimator = DefaultItemAnimator()
        binding!!.rcvTemperatureUnits.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        // Data is set before the selection, so the selected unit can be matched against rows that
        // already exist.
        val adapter = UnitAdapter(requireContext())
        adapter.setData(vm.getSupportedTemperature())
        adapter.setSelected(vm.getSelectedTemperature())
        adapter.setItemClickListener {
            vm.updateTemperatureUnit(it)
        }
        binding!!.rcvTemperatureUnits.adapter = adapter
        // The adapter reference is saved so that later config changes can update its selection.
        tempAdapter = adapter
    }


    /**
     * Weight list, with taps routed to vm.updateWeightUnit.
     */
    private fun setUpWeightList() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        binding!!.rcvWeightUnits.setHasFixedSize(true)
        binding!!.rcvWeightUnits.layoutManager = layoutManager
        binding!!.rcvWeightUnits.itemAnimator = DefaultItemAnimator()
        binding!!.rcvWeightUnits.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        val adapter = UnitAdapter(requireContext())
        adapter.setData(vm.getSupportedWeightUnits())
        adapter.setSelected(vm.getSelectedWeightUnit())
        adapter.setItemClickListener {
            vm.updateWeightUnit(it)
        }
        binding!!.rcvWeightUnits.adapter = adapter
        weightAdapter = adapter
    }

    /**
     * Height list, with taps routed to vm.updateHeightUnit.
     */
    private fun setUpHeightList() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        binding!!.rcvHeightUnits.setHasFixedSize(true)
        binding!!.rcvHeightUnits.layoutManager = layoutManager
        binding!!.rcvHeightUnits.itemAnimator = DefaultItemAnimator()
        binding!!.rcvHeightUnits.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        val adapter = UnitAdapter(requireContext())
        adapter.setData(vm.getSupportedHeightUnits())
        adapter.setSelected(vm.getSelectedHeightUnit())
        adapter.setItemClickListener {
            vm.updateHeightUnit(it)
        }
        binding!!.rcvHeightUnits.adapter = adapter
        heightAdapter = adapter
    }

    /**
     * Distance list. It uses the rcvDistance view and sends taps to vm.updateDistanceUnit.
     */
    private fun setUpDistanceList() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        binding!!.rcvDistance.setHasFixedSize(true)
        binding!!.rcvDistance.layoutManager = layoutManager
        binding!!.rcvDistance.itemAnimator = DefaultItemAnimator()
        binding!!.rcvDistance.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        val adapter = UnitAdapter(requireContext())
        adapter.setData(vm.getSupportedDistanceUnits())
        adapter.setSelected(vm.getSelectedDistanceUnit())
        adapter.setItemClickListener {
            vm.updateDistanceUnit(it)
        }
        binding!!.rcvDistance.adapter = adapter
        distanceAdapter = adapter
    }
}
