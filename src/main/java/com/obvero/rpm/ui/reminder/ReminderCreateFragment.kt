/*
 * Lets the user create or edit a local reminder made of a time, a note, optional weekly repeat
 * days and a source picked from the view model's DMP list. The activity-scoped ReminderViewModel
 * supplies the DMP list and any record being edited through LiveData, and the fragment mirrors
 * these into its dmp arrays and the weeklySelected flags that drive the form. On save, the inputs
 * are validated and built into a LocalReminderRecord that goes to vm.addReminder. A later success
 * signal starts LocalAlarmWorker polling and pops this screen. onCreateView fills the defaults
 * before onViewCreated attaches observers and calls vm.loadData, so loaded data overwrites the
 * defaults.
 */
package com.obvero.rpm.ui.reminder

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import com.obvero.rpm.R
import com.obvero.rpm.constant.Constants
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.entity.LocalReminderType
import com.obvero.rpm.databinding.FragmentReminderCreateBinding
import com.obvero.rpm.helper.KeyBoardHelper
import com.obvero.rpm.ui.adapter.DmpAdapter
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.worker.LocalAlarmWorker
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint(BaseFragment::class)
class ReminderCreateFragment : Hilt_ReminderCreateFragment() {

    private var _binding: FragmentReminderCreateBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, when _binding is non-null.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so this state is shared with other fragments of that activity
     * and outlives this view.
     */
    private val vm: ReminderViewModel by activityViewModels()

    lateinit var adapter: DmpAdapter

    private var spotsDialog: Dialog? = null

    /**
     * Display labels for the source picker, parallel to dmpIds; index 0 is the general entry.
     */
    private var dmpTexts = arrayOf<CharSequence>()
    /**
     * Ids parallel to dmpTexts; index 0 is null, meaning the general source.
     */
    private var dmpIds = arrayOf<String?>(null)
    /**
     * Checked position shown when the picker dialog opens.
     */
    private var dmpIndexSelected = 0
    private var dmpIdSelected: String? = null
    private var dmpAliasSelected: CharSequence? = null


    //0,1,2,3,4,5,6 => days in weeks
    private val weeklySelected = arrayListOf(false, false, false, false, false, false, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentReminderCreateBinding.inflate(inflater, container, false)
        requireActivity().setTitle(getString(R.string.new_notification))

        // Defaults are drawn here with whatever DMP data the view model already holds; the
        // observers in onViewCreated redraw once data arrives.
        initDefaultTime()
        updateDataRenderForDmp()
        updateTextWeekly()

        controlEvent()
        return binding.root
    }

    private fun controlEvent() {
        // Reset before the listener is attached, so this assignment does not trigger the listener.
        binding.swRepeat.isChecked = false
        binding.llRepeatWeekly.visibility = View.GONE

        // Only shows or hides the day row; weeklySelected keeps its values while hidden, and
        // onSubmitReminder ignores them unless the switch is on.
        binding.swRepeat.setOnCheckedChangeListener { compoundButton, isRepeat ->
            if (isRepeat) {
                binding.llRepeatWeekly.visibility = View.VISIBLE
            } else {
                binding.llRepeatWeekly.visibility = View.GONE
            }
        }

        binding.forDmpValue.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())
            onDmpPick()
        }

        // Each day button flips its own index in weeklySelected and redraws every day button.
        binding.btnDay0.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())
            weeklySelected[0] = !weeklySelected[0]
            updateTextWeekly()
        }

        binding.btnDay1.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())
            weeklySelected[1] = !weeklySelected[1]
            updateTextWeekly()
        }

        binding.btnDay2.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())
            weeklySelected[2] = !weeklySelected[2]
            updateTextWeekly()
        }

        binding.btnDay3.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())
            weeklySelected[3] = !weeklySelected[3]
            updateTextWeekly()
        }

        binding.btnDay4.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())
            weeklySelected[4] = !weeklySelected[4]
            updateTextWeekly()
        }

        binding.btnDay5.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())
            weeklySelected[5] = !weeklySelected[5]
            updateTextWeekly()
        }

        binding.btnDay6.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())
            weeklySelected[6] = !weeklySelected[6]
            updateTextWeekly()
        }

        binding.btnSave.setOnClickListener {
            KeyBoardHelper.hide(requireActivity())
            onSubmitReminder()
        }
    }

    /**
     * Redraws all seven day buttons from weeklySelected, white on the primary circle when selected
     * and gray on the disabled circle otherwise.
     */
    private fun updateTextWeekly() {

        val selectedColor = ContextCompat.getColor(requireContext(), R.color.white)
        val selectedBgDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_circle_primary)
        val unSelectedColor = ContextCompat.getColor(requireContext(), R.color.gray_50)
        val unSelectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_circle_disable)


        // Labels come from DAYS_IN_WEEK by the same index as weeklySelected, so button N, label N
        // and stored repeat day N all refer to one day.
        binding.btnDay0.text = Constants.ReminderSetting.DAYS_IN_WEEK[0]
        binding.btnDay1.text = Constants.ReminderSetting.DAYS_IN_WEEK[1]
        binding.btnDay2.text = Constants.ReminderSetting.DAYS_IN_WEEK[2]
        binding.btnDay3.text = Constants.ReminderSetting.DAYS_IN_WEEK[3]
        binding.btnDay4.text = Constants.ReminderSetting.DAYS_IN_WEEK[4]
        binding.btnDay5.text = Constants.ReminderSetting.DAYS_IN_WEEK[5]
        binding.btnDay6.text = Constants.ReminderSetting.DAYS_IN_WEEK[6]


        binding.btnDay0.setTextColor(if (weeklySelected[0]) selectedColor else unSelectedColor)
        binding.btnDay0.background = if (weeklySelected[0]) selectedBgDrawable else unSelectedDrawable

        binding.btnDay1.setTextColor(if (weeklySelected[1]) selectedColor else unSelectedColor)
        binding.btnDay1.background = if (weeklySelected[1]) selectedBgDrawable else unSelectedDrawable

        binding.btnDay2.setTextColor(if (weeklySelected[2]) selectedColor else unSelectedColor)
        binding.btnDay2.background = if (weeklySelected[2]) selectedBgDrawable else unSelectedDrawable

        binding.btnDay3.setTextColor(if (weeklySelected[3]) selectedColor else unSelectedColor)
        binding.btnDay3.background = if (weeklySelected[3]) selectedBgDrawable else unSelectedDrawable

        binding.btnDay4.setTextColor(if (weeklySelected[4]) selectedColor else unSelectedColor)
        binding.btnDay4.background = if (weeklySelected[4]) selectedBgDrawable else unSelectedDrawable

        binding.btnDay5.setTextColor(if (weeklySelected[5]) selectedColor else unSelectedColor)
        binding.btnDay5.background = if (weeklySelected[5]) selectedBgDrawable else unSelectedDrawable

        binding.btnDay6.setTextColor(if (weeklySelected[6]) selectedColor else unSelectedColor)
        binding.btnDay6.background = if (weeklySelected[6]) selectedBgDrawable else unSelectedDrawable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A refresh of the DMP list resets the picker to the general entry.
        vm.dmpDatasLive.observe(viewLifecycleOwner){
            updateDataRenderForDmp()
        }

        vm.localReminderRecordLive.observe(viewLifecycleOwner){
            renderEditReminder(it)
        }
        // Only a true value navigates; the alarm worker is started before the back stack is
        // popped.
        vm.submitReminderSuccess.observe(viewLifecycleOwner){
            if (it == true){
                LocalAlarmWorker.startPollingReminder(requireContext())
                Navigation.findNavController(binding.root).popBackStack()
            }
        }
        // The value is cleared before the dialog is shown, so a later re-observation, such as
        // after the view is recreated, does not show the same error again.
        vm.error.observe(viewLifecycleOwner){
            if (it != null){
                vm.error.value = null
                showError(it, R.string.unexpected_error_with_retry)
            }
        }

        // Any existing dialog is dismissed first, so at most one dialog is referenced by
        // spotsDialog.
        vm.loading.observe(viewLifecycleOwner){
            if (it == true){
                dismissLoading()
                spotsDialog = CoreLoadingDialog(requireContext(), false, null)
            } else {
                dismissLoading()
            }
        }

        // -1L, the default when the key is absent, selects create mode; any other id selects edit
        // mode and its title.
        val reminderEditId = arguments?.getLong(REMINDER_EDIT_ID, -1L)
        if (reminderEditId != -1L){
            requireActivity().setTitle(getString(R.string.edit_notification))
        } else {
            requireActivity().setTitle(getString(R.string.new_notification))
        }
        // The id is passed on whether or not it is -1L.
        vm.loadData(reminderEditId)
    }

    private  fun dismissLoading(){
        spotsDialog?.dismiss()
        spotsDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vm.dmpDatasLive.removeObservers(viewLifecycleOwner)
        vm.localReminderRecordLive.removeObservers(viewLifecycleOwner)
        vm.submitReminderSuccess.removeObservers(viewLifecycleOwner)
        vm.error.removeObservers(viewLifecycleOwner)
        vm.loading.removeObservers(viewLifecycleOwner)
        _binding = null
    }

    /**=======================DMP====================================================*/
    private fun initArrayDmp(){
        // One slot more than the DMP list for the general entry; the index strings are
        // placeholders that are all overwritten below.
        dmpTexts = Array(vm.dmpDatas.size + 1) { it.toString() }
        dmpIds = Array(vm.dmpDatas.size + 1) { it.toString() }

        var index = 0
        dmpTexts[index] = getString(R.string.dmp_general_name)//dmp id is null
        dmpIds[index] = null
        // With two DMPs aliased A and B, the arrays become texts [general, A, B] and ids [null,
        // idA, idB].
        vm.dmpDatas.forEach {
            index++
            dmpTexts[index] = it.dmpSetting?.dmpTemplate?.alias!!
            dmpIds[index] = it.dmpId!!
        }
    }

    private fun updateDataRenderForDmp() {
        initArrayDmp()

        // Rebuilding always discards the previous pick and selects index 0.
        dmpIndexSelected = 0
        dmpIdSelected = dmpIds[0]
        dmpAliasSelected = dmpTexts[0]
        binding.forDmpValue.setText(dmpAliasSelected)
    }
    /**==========================================================================*/


    private fun renderEditReminder(localReminderRecord: LocalReminderRecord) {
        // The record's hour and minute go through a Calendar and are padded to two digits, so hour
        // 7 and minute 5 show as "07" and "05".
        val dateTmp = Calendar.getInstance()
        dateTmp[Calendar.HOUR_OF_DAY] = localReminderRecord.hour
        dateTmp[Calendar.MINUTE] = localReminderRecord.min
        val hour = dateTmp.get(Calendar.HOUR_OF_DAY)
        val minute = dateTmp.get(Calendar.MINUTE)

        binding.edtHh.setText(String.format("%02d", hour))
        binding.edtMm.setText(String.format("%02d", minute))
        binding.note.setText(localReminderRecord.note)

        val isRepeatWeekly = localReminderRecord.isRepeat()
        // Set before the visibility below, so the switch listener's visibility change is then
        // overridden by the explicit branch.
        binding.swRepeat.isChecked = isRepeatWeekly
        binding.llRepeatWeekly.visibility = View.VISIBLE

        if (isRepeatWeekly){
            binding.llRepeatWeekly.visibility = View.VISIBLE
        } else {
            binding.llRepeatWeekly.visibility = View.GONE
        }

        // All days are cleared first so that days from an earlier render do not remain; each value
        // in repeatDatas is used directly as an index and must be 0 to 6.
        weeklySelected[0] = false
        weeklySelected[1] = false
        weeklySelected[2] = false
        weeklySelected[3] = false
        weeklySelected[4] = false
        weeklySelected[5] = false
        weeklySelected[6] = false
        if (isRepeatWeekly){
            localReminderRecord.repeatDatas?.forEach {
                weeklySelected[it] = true
            }
        }
        updateTextWeekly()


        // The alias is shown from the record itself, so it appears even when that id is not in the
        // current list.
        dmpIdSelected = localReminderRecord.dmpId
        dmpAliasSelected = localReminderRecord.dmpAlias
        binding.forDmpValue.setText(dmpAliasSelected)

        // The loop leaves the last matching index; if nothing matches, dmpIndexSelected keeps its
        // earlier value.
        for (index in 0 until dmpIds.size) {
            if (dmpIdSelected == dmpIds[index]) {
                dmpIndexSelected = index
            }
        }

    }

    /**
     * Prefills the current local time in the same two-digit form as renderEditReminder.
     */
    private fun initDefaultTime() {
        val dateTmp = Calendar.getInstance()
        val hour = dateTmp.get(Calendar.HOUR_OF_DAY)
        val minute = dateTmp.get(Calendar.MINUTE)
        binding.edtHh.setText(String.format("%02d", hour))
        binding.edtMm.setText(String.format("%02d", minute))
    }


    private fun onDmpPick() {
        // Returns without a dialog when there are no labels.
        if (dmpTexts.isEmpty()) return

        val alertBuilder = AlertDialog.Builder(requireActivity())
        // A tap applies the choice at once, and both buttons only close the dialog, so Cancel does
        // not undo a tap.
        alertBuilder.setSingleChoiceItems(dmpTexts, dmpIndexSelected) { dialog, which ->
            dmpIndexSelected = which
            dmpIdSelected = dmpIds[which]
            dmpAliasSelected = dmpTexts[which]
            binding.forDmpValue.setText(dmpAliasSelected)
        }

        alertBuilder.setNegativeButton(R.string.cancel, null)
        alertBuilder.setPositiveButton(R.string.ok, null)
        alertBuilder.setTitle(R.string.reminder_source)
        alertBuilder.show()
    }

    private fun onSubmitReminder(){
        //user input
        KeyBoardHelper.hide(requireActivity())
        // Any parse failure, such as empty text or "ab", shows the hour message and stops the
        // save.
        val hh = binding.edtHh.text.toString()
        val hour: Int
        try {
            hour = hh.toInt()
        } catch (ex: Exception){
            return setErrorMsg(getString(R.string.reminder_hour_invalid))
        }

        val mm = binding.edtMm.text.toString()
        val minute: Int
        try {
            minute = mm.toInt()
        } catch (ex: Exception){
            return setErrorMsg(getString(R.string.reminder_min_invalid))
        }

        // Range check after parsing: 23:59 passes, while 24:00 or a minute of 60 is rejected.
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60) {
            return setErrorMsg(getString(R.string.reminder_hour_min_invalid))
        }

        val note = binding.note.text.toString()

        // Only empty text is rejected; a note of spaces is accepted.
        if (note.isEmpty()) return setErrorMsg(getString(R.string.reminder_note_empty))

        // The switch alone decides the type; in one-time mode the day flags are not read.
        val remindType = if(binding.swRepeat.isChecked) {
            LocalReminderType.REPEAT.value
        } else LocalReminderType.ONE_TIME.value

        val repeatDays = ArrayList<Int>()
        if (remindType == LocalReminderType.REPEAT.value) {
            // Selected indices are collected in order, so flags set for days 0 and 2 give [0, 2];
            // in repeat mode at least one day is required.
            weeklySelected.forEachIndexed { index, b -> if (b) repeatDays.add(index) }
            if (repeatDays.isEmpty()) return setErrorMsg(getString(R.string.reminder_repeat_day_empty))
        }
        //end user input

        val localReminderRecord = LocalReminderRecord(
            userId = userAuth.userId(),
            dmpId = dmpIdSelected,
            dmpAlias = dmpAliasSelected?.toString(),
            note = note,
            hour = hour,
            min = minute,
            type = remindType,
            repeatDatas = repeatDays
        )
        // The fragment does not navigate here; it waits for submitReminderSuccess to become true.
        vm.addReminder(localReminderRecord)


    }

    /**
     * A null or empty message hides the warning; any other text shows it. Each failed check calls
     * this and then returns.
     */
    private fun setErrorMsg(msg: String?) {
        if (msg.isNullOrEmpty()) {
            binding.tvWarningInfo.visibility = View.GONE
        } else {
            binding.tvWarningInfo.text = msg
            binding.tvWarningInfo.visibility = View.VISIBLE
        }
    }

    companion object {
        const val CODE = "NewReminderFragment"
        /**
         * Argument key read in onViewCreated with getLong, so the value must be stored as a Long.
         */
        const val REMINDER_EDIT_ID = "remider_edit_id"
    }
}
