/*
 * Gives the permissions screen access to the BaseLog device log store: it reads stored logs,
 * passing false, and deletes them.
 */
package com.obvero.rpm.ui.permissions

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import com.obvero.rpm.helper.BaseLog
import com.hypertrack.hyperlog.DeviceLogModel
import javax.inject.Inject

@HiltViewModel
class PermissionsViewModel @Inject constructor() : ViewModel() {
    fun getDeviceLogs(): List<DeviceLogModel> {
        return BaseLog.getDeviceLogs(false)
    }

    fun clearLogs() {
        BaseLog.deleteLogs()
    }
}
