/*
 * Passes the settings screen's device operations straight to HealthDeviceRepository: a LiveData
 * lookup, plus removal, activation by id and type, and a measure-interval update, each returned as
 * a reactive result for the caller to subscribe to. The view model keeps no state, and the
 * repository is a public property.
 */
package com.obvero.rpm.ui.device_settings

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

@HiltViewModel
class DeviceSettingsViewModel @Inject constructor(
    val repo: HealthDeviceRepository,
) : ViewModel() {

    fun getDevice(hwid: String?): LiveData<HealthDevice> {
        return repo.getDeviceById(hwid) as LiveData<HealthDevice>
    }

    fun removeDevice(hwid: String?) : Single<Boolean> {
        return repo.removeDevice(hwid)
    }

    fun setActive(hwid: String?, type: String?): Single<Boolean> {
        return repo.setActiveDeviceById(hwid, type)
    }

    fun updateMeasureInterval(hwid: String, interval: Int) : Completable {
        return repo.updateMeasureInterval(hwid, interval)
    }

}
