/*
 * Keeps the device type and model chosen during a device-sharing flow between screens.
 * resetProcess sets both back to null so the next flow starts empty.
 */
package com.obvero.rpm.ui.connect_ble.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.repository.RemoteUserRepository
import javax.inject.Inject

@HiltViewModel
class AddDeviceShareViewModel @Inject constructor(
    val repository: HealthDeviceRepository,
    val remoteUserRepository: RemoteUserRepository
) : ViewModel() {

    var deviceType: String? = null
    var deviceModel: String? = null

    fun resetProcess() {
        deviceType = null
        deviceModel = null
    }
}
