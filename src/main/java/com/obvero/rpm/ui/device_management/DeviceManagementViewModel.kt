/*
 * Keeps the signed-in user id as LiveData and derives the device list from the repository for that
 * id. refreshDevices re-reads the id from UserAuth. distinctUntilChanged makes switchMap swap to a
 * new repository query only when the id actually changes.
 */
package com.obvero.rpm.ui.device_management

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.helper.UserAuth
import javax.inject.Inject

@HiltViewModel
class DeviceManagementViewModel @Inject constructor(
    private val repository: HealthDeviceRepository,
    private val userAuth: UserAuth,
) :
    ViewModel() {

    private val _userId = MutableLiveData(userAuth.userId())
    val userId: LiveData<String> = _userId.distinctUntilChanged()

    val devices: LiveData<List<HealthDevice>> =  userId.switchMap { userId ->
        repository.getDevicesByUserId(userId)
    }

    fun refreshDevices() {
        // postValue can be called from any thread. The value is applied on the main thread, where
        // distinctUntilChanged drops it if it is unchanged.
        _userId.postValue(userAuth.userId())
    }

}
