/*
 * Holds the Auto Pilot screen's state: the current user's active devices as LiveData, scanned
 * devices, and the hwids and session ids of finished devices. loadUserActiveDevices must run
 * before isSupportAutoPilot, which matches a device against that list. addDoneDevice records a
 * finished device and clears the loading flag that isReady reports.
 */
package com.obvero.rpm.ui.autopilot

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.devices.DeviceModelDetector
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The view model for the Auto Pilot screen
 */
@HiltViewModel
class AutoPilotViewModel @Inject constructor(
    private val repository: HealthDeviceRepository,
    val dmpUserRepository: DmpUserRepository
) : ViewModel() {

    private var mActiveDevices: LiveData<List<HealthDevice>>? = null
    private val mScanResults: MutableList<HealthDevice> = mutableListOf()
    /**
     * Latest add time per hwid; adding the same hwid again overwrites its time, while mScanResults
     * keeps both entries.
     */
    private val deviceTimes: MutableMap<String, Long> = HashMap()
    private var mUserId: String = ""
    private val ignoredDevices: ArrayList<String> = arrayListOf()
    /**
     * Starts true and only ready() clears it, so isReady() stays false until the first
     * addDoneDevice or an explicit ready() call.
     */
    private var isLoading: Boolean = true
    /**
     * Filled in step with ignoredDevices, so the n-th session id belongs to the n-th done hwid;
     * duplicates are kept.
     */
    var sessionIds: ArrayList<Long> = arrayListOf()
    private val disposables = CompositeDisposable()

    fun addDevice(device: HealthDevice) {
        val mapTime = System.currentTimeMillis()
        deviceTimes[device.hwid] = mapTime
        mScanResults.add(device)
    }

    fun isSupportAutoPilot(device: HealthDevice?): Boolean {

        if (!DeviceModelDetector.isDeviceSupportAutoPilot(device))
            return false

        // Precondition: loadUserActiveDevices must have been called, otherwise mActiveDevices is
        // null and !! throws; LiveData with no value yet gives false.
        mActiveDevices!!.value?.forEach { d ->
            if (d.hwid == device?.hwid)
                return true
        }
        return false
    }

    fun loadUserActiveDevices(userId: String?): LiveData<List<HealthDevice>>? {
        // Reuse if exists
        if (mUserId == userId)
            return mActiveDevices
        // Query
        mUserId = userId!!
        mActiveDevices = repository.getAllActiveDevices()
        return mActiveDevices
    }

    fun loadDevice(userId: String?, hwid: String): Single<HealthDevice> {
        return repository.getDeviceBy(userId, hwid)
            .subscribeOn(Schedulers.io())
    }

    fun addDoneDevice(hwid: String, sessionId: Long) {
        sessionIds.add(sessionId)
        ignoredDevices.add(hwid)
        ready()
    }

    /**
     * Returns the backing list itself, so later addDoneDevice calls show through.
     */
    fun getDoneDevices(): List<String> = ignoredDevices

    fun ready() {
        isLoading = false
    }

    fun isReady(): Boolean {
        return !isLoading
    }

    fun isDeviceConnected(healthDevice: HealthDevice) = true

    fun isDeviceDone(healthDevice: HealthDevice) = getDoneDevices().contains(healthDevice.hwid)

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

}
