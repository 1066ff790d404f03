/*
 * Gives the preview screen the repository's device lookup by hardware id as LiveData, cast to
 * LiveData<HealthDevice>, and holds no state of its own.
 */
package com.obvero.rpm.ui.device_preview

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import javax.inject.Inject

@HiltViewModel
class DevicePreviewViewModel @Inject constructor(
    private val repository: HealthDeviceRepository,
) : ViewModel() {

    fun loadDevice(hwid: String?): LiveData<HealthDevice> {
        return repository.getDeviceById(hwid) as LiveData<HealthDevice>
    }

}
