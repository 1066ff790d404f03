/*
 * Shows a multi-choice dialog naming each given VitalSignRange and reports the checked ones to a
 * SelectedVitalSign. Display names come from VitalSignDataProvider for the vital sign matching
 * each range's name. Checked positions are kept as data indices in click order. OK maps them back
 * to data entries for the callback, while Cancel only closes the dialog.
 */
package com.obvero.rpm.ui.byod_device.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.R
import com.obvero.rpm.data.model.VitalSigns
import com.obvero.rpm.helper.VitalSignDataProvider

/**
 * Data and callback arrive through the constructor, not arguments, so they are not restored if the
 * system recreates the fragment: the re-created dialog closes.
 */
class SelectVitalSignDialog(
    val data: ArrayList<VitalSignRange>,
    val callback: SelectedVitalSign
) : DialogFragment() {

    /**
     * A no-argument constructor lets the system re-instantiate the fragment. It supplies an empty
     * list and a callback that ignores its input.
     */
    constructor() : this(ArrayList(), object : SelectedVitalSign {
        override fun select(data: ArrayList<VitalSignRange>) {}
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a re-created instance gets a saved bundle. That instance was built by the
        // no-argument constructor, so it has no data to show.
        if (savedInstanceState != null) dismiss()
    }

    companion object {
        fun newInstance(
            data: ArrayList<VitalSignRange>,
            callback: SelectedVitalSign
        ): SelectVitalSignDialog {
            return SelectVitalSignDialog(data,callback)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dataTitle: ArrayList<String> = ArrayList()
        // Titles follow data order, so a checked position equals the index of its range in data.
        data.forEach {
            dataTitle.add(
                VitalSignDataProvider(requireContext()).generateViewHolder(
                    VitalSigns.vitalSignOfKey(it.name)
                ).name
            )
        }
        // The array is sized to the titles and ends with items[i] equal to dataTitle[i]. For
        // example, 3 ranges give 3 entries.
        var items: Array<String?> =
            kotlin.arrayOfNulls(
                dataTitle.size
            )
        for (i in items.indices) {
            items[i] = ""
        }
        var c = 0
        for (item in dataTitle) {
            items[c++] = item
        }

        // Throws when the fragment is not attached to an activity.
        return activity?.let {
            // Indices of the checked items, none checked initially
            var integerSet: MutableList<Int> = ArrayList()

            val builder = AlertDialog.Builder(it)
            // Set the title of the dialog
            builder.setTitle(this.requireContext().getString(R.string.manual_input_data))
            builder.setMultiChoiceItems(
                items, null,
                DialogInterface.OnMultiChoiceClickListener { dialog, which, isChecked ->
                    if (isChecked) {
                        // Indices are appended in the order they are checked. Checking 2 and then
                        // 0 yields [2, 0], so the callback receives data[2] and then data[0].
                        integerSet.add(which)
                    } else if (integerSet.contains(which)) {
                        // Removes the index by value, not by position in the list.
                        integerSet.remove(which)
                    }
                })
                .setPositiveButton(
                    R.string.ok,
                    DialogInterface.OnClickListener { _, _ ->
                        val vitalSign = arrayListOf<VitalSignRange>()
                        integerSet.forEach {
                            vitalSign.add(data[it])
                        }
                        // Receives an empty list when OK is pressed with nothing checked.
                        callback.select(vitalSign)
                    })
                .setNegativeButton(R.string.cancel,
                    DialogInterface.OnClickListener { _, _ ->
                    })
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")

    }
}
