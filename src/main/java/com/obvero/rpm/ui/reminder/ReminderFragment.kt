/*
 * Lists the user's reminders as up to two titled sections, remote first and then local, inside a
 * RecyclerView whose adapter nests one list per section. onCreateView inflates the binding and
 * wires up the list and the new-reminder button. onViewCreated then subscribes to the
 * activity-scoped ReminderViewModel and asks it to load; every change to either reminder LiveData
 * rebuilds the sections from the view model's current lists. Row actions from the nested lists
 * come back through one OnSwitchedListener, which forwards switches and confirmed deletes to the
 * view model, restarts reminder polling through LocalAlarmWorker, or opens the create screen to
 * edit a reminder.
 */
package com.obvero.rpm.ui.reminder

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.databinding.FragmentReminderBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.worker.LocalAlarmWorker
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class ReminderFragment : Hilt_ReminderFragment() {

    companion object {
        const val CODE = "ReminderFragment"
    }

    /**
     * Scoped to the activity, so its state, including a pending error and both reminder lists,
     * outlives this fragment's view.
     */
    private val vm: ReminderViewModel by activityViewModels()
    private var _binding: FragmentReminderBinding? = null
    /**
     * Holds a view only between onCreateView and onDestroyView; reading it outside that window
     * throws because of the !!.
     */
    private val binding get() = _binding!!
    /**
     * Tracks the one loading dialog in use so it can be dismissed before another replaces it.
     */
    private var spotsDialog: Dialog? = null
    /**
     * Created in initListView during onCreateView; updateSection can rely on it because the
     * observers that call it are attached later, in onViewCreated.
     */
    lateinit var adapter: ReminderSectionAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReminderBinding.inflate(inflater, container, false)
        requireActivity().title = getString(R.string.notification)
        initListView()
        binding.btnNewReminder.setOnClickListener {
            val action = ReminderFragmentDirections.actionReminderToCreate()
            Navigation.findNavController(binding.btnNewReminder).navigate(action)
        }
        return binding.root
    }

    private fun initListView() {
        val manager = LinearLayoutManager(requireContext())
        adapter = ReminderSectionAdapter()
        // One listener serves every row of every section, since the section adapter passes it down
        // to each nested ReminderAdapter.
        adapter.setOnSwitchedListener(object : OnSwitchedListener<LocalReminderRecord> {
            override fun onItemSwitched(data: LocalReminderRecord, flag: Boolean) {
                vm.onItemSwitched(data, flag)
                LocalAlarmWorker.startPollingReminder(requireContext())
            }

            override fun onDelete(data: LocalReminderRecord) {
                LocalAlarmWorker.startPollingReminder(requireContext())
                // Deletion waits for confirmation: only the positive button calls vm.onDelete, the
                // negative one just dismisses, and the dialog is built with setCancelable(false).
                SimpleAlertDialog.Builder(requireActivity())
                    .setTitle(resources.getString(R.string.reminder))
                    .setMessage(resources.getString(R.string.remove_reminder_confirm))
                    .setCancelable(false)
                    .setPositiveButton(resources.getString(R.string.delete), R.drawable.ic_delete_24) { di: DialogInterface, _: Int ->
                        vm.onDelete(data)
                        di.dismiss()
                    }
                    .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { di: DialogInterface, _: Int ->
                        di.dismiss()
                    }.show()
            }

            override fun onViewDetail(data: LocalReminderRecord) {

                val bundle = Bundle()
                // The record id goes to the create destination under the key remider_edit_id; this
                // destination is reached by id rather than through the generated directions used
                // for a new reminder.
                bundle.putLong("remider_edit_id", data.id)
                findNavController().navigate(R.id.fragment_reminder_create, bundle)
            }
        })
        binding.rcReminders.layoutManager = manager
        binding.rcReminders.setHasFixedSize(true)
        binding.rcReminders.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both list observers only trigger a rebuild; updateSection reads
        // vm.currentRemoteReminders and vm.currentLocalReminders directly, not the emitted value.
        vm.currentLocalRemindersLive.observe(viewLifecycleOwner) {
            updateSection()
        }
        vm.currentRemoteRemindersLive.observe(viewLifecycleOwner) {
            updateSection()
        }
        vm.error.observe(viewLifecycleOwner) { error: Throwable? ->
            if (error != null) {
                // Cleared once shown, so the activity-scoped error is not shown again on return.
                vm.error.value = null
                showError(error, R.string.unexpected_error_with_retry)
            }
        }
        vm.loading.observe(viewLifecycleOwner) { loading: Boolean? ->
            if (loading == true) {
                // Any previous dialog is closed first, so a repeated true never leaves an
                // untracked dialog open; false or null only closes it.
                dismissLoading()
                spotsDialog = CoreLoadingDialog(requireContext(), false, null)
            } else {
                dismissLoading()
            }
        }
        // Loading is requested each time the view is created, after all observers are attached, so
        // its first results reach them.
        vm.loadReminders()
    }

    private fun dismissLoading() {
        spotsDialog?.dismiss()
        spotsDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observers tied to viewLifecycleOwner are removed here as well, before the binding
        // they update is cleared.
        vm.currentLocalRemindersLive.removeObservers(viewLifecycleOwner)
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        vm.currentRemoteRemindersLive.removeObservers(viewLifecycleOwner)
        _binding = null
    }

    private fun updateSection() {
        // The remote section comes first, and a section with no reminders is left out. For
        // example, 0 remote and 3 local reminders give one section holding the 3 local records,
        // while both lists empty give an empty list.
        val list = mutableListOf<PageSection>()
        if (vm.currentRemoteReminders.isNotEmpty()) {
            list.add(
                PageSection(
                    SectionType.REMOTE_SECTION,
                    getString(R.string.remote_alarms),
                    vm.currentRemoteReminders
                )
            )
        }
        if (vm.currentLocalReminders.isNotEmpty()) {
            list.add(
                PageSection(
                    SectionType.LOCAL_SECTION,
                    getString(R.string.local_alarms),
                    vm.currentLocalReminders
                )
            )
        }
        adapter.updateData(list)
    }
}
