/*
 * Sorts the vital signs of a BYOD device and of a manual template into two lists. The first list
 * holds signs the device reports, and the second holds template signs the device lacks, which can
 * be added later. Blood pressure and peak flow get entries with an empty Range at once. Other
 * signs wait in hash maps until the "byod" risk ranges load from the repository, and then they
 * take the loaded range object with the source's optional flag. Only the supported list is posted
 * to LiveData, and updateAddMoreVitalSignList prunes the add-more list.
 */
package com.obvero.rpm.ui.byod_device.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvero.omh.schema.advance.Range
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.data.api.response.BYODDeviceModel
import com.obvero.rpm.data.api.response.VitalSignsBYOD
import com.obvero.rpm.data.local.db.repo.VitalSignRepository
import com.obvero.rpm.data.model.VSCapability
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AddBYODDeviceViewModel @Inject constructor(val vitalSignRepository: VitalSignRepository) : ViewModel() {
    /**
     * Set only inside initBYODDevice, so reading it before that call throws.
     */
    lateinit var byodManual: BYODDeviceModel
    val supportedVitalSignLiveData = MutableLiveData<ArrayList<VitalSignRange>>()

    /**
     * Keyed by sign name, these template signs are missing from the device and wait for their
     * loaded range.
     */
    private var vitalSignsAddMoreHashMap = HashMap<String, VitalSignsBYOD>()
    /**
     * Keyed by sign name, these device signs wait for their loaded range; a repeated name keeps
     * the last entry.
     */
    private var vitalSignsOfDeviceHashMap = HashMap<String, VitalSignsBYOD>()
    private val supportedVitalSign = ArrayList<VitalSignRange>()
    val vitalSignListAddMore = ArrayList<VitalSignRange>()

    fun initBYODDevice(deviceVitalSign: BYODDeviceModel, byodManualData: BYODDeviceModel) {

        // Blood pressure and peak flow are added directly; every other name is deferred to the
        // range lookup below.
        deviceVitalSign.vitalSigns?.forEach { it ->
                if (it.name == VSCapability.BLOOD_PRESSURE.value) {
                    supportedVitalSign.add(VitalSignRange(it.name, it.optional, null, Range()))
                } else if (it.name == VSCapability.PEAK_FLOW.value) {
                    supportedVitalSign.add(VitalSignRange(it.name, it.optional, null, Range()))

                } else
                    vitalSignsOfDeviceHashMap[it.name] = it
        }

        byodManualData.vitalSigns?.forEach { it ->
            var containData = false
            // When the template has entries, this needs the device's vitalSigns to be non-null, or
            // the !! throws.
            deviceVitalSign.vitalSigns!!.forEach { i ->
                if (it.name == i.name) {
                    containData = true
                    // This only ends the current lambda call, so the inner loop goes on, but
                    // containData stays true.
                    return@forEach
                }
            }
            if (!containData) {
                if (it.name == VSCapability.BLOOD_PRESSURE.value) {
                    vitalSignListAddMore.add(VitalSignRange(it.name, it.optional, null, Range()))
                } else if (it.name == VSCapability.PEAK_FLOW.value) {
                    vitalSignListAddMore.add(VitalSignRange(it.name, it.optional, null, Range()))
                } else
                    vitalSignsAddMoreHashMap[it.name] = it
            }
        }
        byodManual = byodManualData

        // The lookup runs asynchronously, so both lists gain their ranged entries only after this
        // coroutine finishes.
        viewModelScope.launch {
            val obj = vitalSignRepository.getVitalRiskRange("byod")
            if (obj != null) {
                for (vital in obj.vitalSign) {
                    if (vitalSignsOfDeviceHashMap[vital.name] != null) {
                        val byodToVital = vitalSignsOfDeviceHashMap[vital.name]
                        // The repository's object is mutated in place, so it carries the device's
                        // optional flag rather than its stored one.
                        vital.optional = byodToVital!!.optional
                        supportedVitalSign.add(vital)
                    }

                    if (vitalSignsAddMoreHashMap[vital.name] != null) {
                        val byodToVital = vitalSignsAddMoreHashMap[vital.name]
                        vital.optional = byodToVital!!.optional
                        vitalSignListAddMore.add(vital)
                    }

                }
                // Nothing is posted when no ranges are stored; the add-more list is filled in the
                // same pass, so it is complete once this emits.
                supportedVitalSignLiveData.postValue(supportedVitalSign)
            }


        }

    }

    /**
     * Removes from the add-more list each entry whose name appears in vitalSignList, for example
     * names [A, B] against add-more [A, C] leave [C].
     */
    fun updateAddMoreVitalSignList(vitalSignList: ArrayList<VitalSignRange>) {
        // Matches are collected first and removed after the loop, so the list being iterated is
        // not modified.
        val addedList = ArrayList<VitalSignRange>()
        vitalSignList.forEach { it1 ->
            for (it2 in vitalSignListAddMore) {
                if (it1.name == it2.name) {
                    addedList.add(it2)
                    break
                }
            }
        }
        addedList.forEach { it->
            vitalSignListAddMore.remove(it)
        }

    }
}
