/*
 * Loads the devices a DMP needs and walks the user through old readings before measuring. initData
 * starts loadDeviceForVs, which keeps active devices that auto-pilot supports, whose model the
 * response lists and whose hardware covers a requested vital sign. fetchAllLatestLog then queues
 * each device that has a latest log in remainDevicesHasOldDbNeedCheck. confirmUseOldData and
 * addDoneDevice take devices off that queue and either show the next dialog or signal
 * renderDeviceReady once it is empty. The queue and allLatestLogMap are filled together, so every
 * queued id has a log.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.rpm.data.api.request.DmpSelectResponse
import com.obvero.rpm.data.api.response.OptionControls
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.DeviceModelDetector
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.devices.hardware.IHardware
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@HiltViewModel
class DmpListDeviceViewModel @Inject constructor(
  var userAuth: UserAuth,
  val healthDeviceRepository: HealthDeviceRepository,
  var patientLogRepository: PatientLogRepository
) : ViewModel() {

  var disposables = CompositeDisposable()
  val loading = MutableLiveData(false)

  val allDeviceLiveData = MutableLiveData<List<HealthDevice>>()
  private val allDevices = mutableListOf<HealthDevice>()
  private val pendingDevices = mutableListOf<HealthDevice?>()

  val doneDevices = mutableListOf<String>()
  val sessionIds = HashMap<String, Long?>()

  private val remainDevicesHasOldDbNeedCheck = mutableListOf<Long?>()
  private val allLatestLog = mutableListOf<LocalPatientLog>()
  private val allLatestLogMap = HashMap<Long, LocalPatientLog?>()

  /**
   * Signals that the device list is ready to render.
   */
  val renderDeviceReady = SingleLiveEvent<Boolean>()

  /**
   * Show dialog checking old data
   */
  val renderDialogCheckingOldData = SingleLiveEvent<LocalPatientLog>()

  private var optionControls: OptionControls? = null
  val error = MutableLiveData<Throwable>()

  @Volatile
  private var loadRunning = false

  /**
   * Loads the devices for the vital signs of the DMP response.
   * Does nothing when devices are already loaded or still loading.
   */
  fun initData(
    dmpSelectResponse: DmpSelectResponse,
    optionControls: OptionControls?
  ) {
    // A second call while loading, or after devices are loaded, returns here, so the list is
    // loaded at most once per successful run.
    if (allDevices.isNotEmpty() || loadRunning) return
    sessionIds.clear()
    allDevices.clear()
    doneDevices.clear()
    pendingDevices.clear()

    allDeviceLiveData.value?.let {
      allDevices.addAll(it)
    }

    this.optionControls = optionControls

    prepareWithVsReady(dmpSelectResponse)
  }

  /**
   * Loads the devices, then asks about old data of the first device that still needs a check.
   */
  private fun prepareWithVsReady(dmpSelectResponse: DmpSelectResponse) {
    if (dmpSelectResponse.vitalSigns.isEmpty()) {
      error.postValue(Throwable("Vital sign is not provided"))
      return
    }

    // Set before subscribing and cleared in doOnTerminate, so the guard in initData covers the
    // whole load, whether it succeeds or fails.
    loadRunning = true
    disposables.add(
      loadDeviceForVs(dmpSelectResponse)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { loading.postValue(true) }
        .doOnTerminate {
          loadRunning = false
          loading.postValue(false)
        }
        .subscribe({
          renderDeviceReady.postValue(true)
          // Only the first queued device gets a dialog now. The rest are shown one by one as
          // confirmUseOldData or addDoneDevice remove entries.
          if (remainDevicesHasOldDbNeedCheck.isNotEmpty()) {
            val deviceOldDbChecking =
              allLatestLogMap[remainDevicesHasOldDbNeedCheck[0]]!!

            renderDialogCheckingOldData.postValue(deviceOldDbChecking)
          }
        }, {
          error.postValue(it)
        })
    )
  }

  /**
   * Find devices
   */
  private fun loadDeviceForVs(dmpSelectResponse: DmpSelectResponse): Completable {
    // A device can match several vital signs. smallUnique, keyed by hwid, keeps it from being
    // added twice, and smallUniqueDevices keeps the order in which devices first match.
    val smallUniqueDevices = ArrayList<HealthDevice>()
    val smallUnique = HashMap<String, HealthDevice?>()
    return healthDeviceRepository.getActiveDevices()
      .subscribeOn(Schedulers.io())
      .flatMapObservable { Observable.fromIterable(it) }
      .filter { device -> DeviceModelDetector.isDeviceSupportAutoPilot(device) }
      .filter { device ->
        // The DMP response must list the device model
        dmpSelectResponse.devices.any { model ->
          model.model == device.model
        }
      }
      .map { device ->
        dmpSelectResponse.vitalSigns.forEach { vitalSign ->
          if (checkExisted(
              vitalSign,
              HardwareMapper[device.model]
            )
          ) {
            // Each device is added only once
            if (smallUnique[device.hwid] == null) {
              // Example: a monitor with a SYSTOLIC_BLOOD_PRESSURE capability matches both
              // BLOOD_PRESSURE and DIASTOLIC_BLOOD_PRESSURE requests, but it is added once.
              smallUniqueDevices.add(device)
            }
            smallUnique[device.hwid] = device
          }
        }
        device
      }
      .ignoreElements()
      .andThen(Completable.defer {
        // Inside defer, so this runs only after the whole device stream completes. Without it,
        // smallUniqueDevices would still be empty when this step is built.
        allDevices.addAll(smallUniqueDevices)
        // Posts the allDevices list itself, not a copy, so later changes to allDevices show
        // through allDeviceLiveData.value.
        allDeviceLiveData.postValue(allDevices)
        fetchAllLatestLog()
      })


  }

  /**
   * Devices whose hwIdentifier is in skipHwids are left out of the query. With the default empty
   * list, every loaded device is queried.
   */
  private fun fetchAllLatestLog(skipHwids: List<Long> = emptyList()): Completable {
    // When options are null or disabled, the load completes with an empty queue of old logs, so no
    // old-data dialog is shown.
    if (optionControls?.isEnabled != true) {
      return Completable.complete()
    }
    // A null reminderInterval is passed to the repository as 0.
    val reminder = optionControls?.reminderInterval ?: 0
    allLatestLog.clear()
    allLatestLogMap.clear()
    remainDevicesHasOldDbNeedCheck.clear()

    return patientLogRepository.getLatestLogByDeviceStream(
      allDevices.filter { !skipHwids.contains(it.hwIdentifier) }
        .map { it.hwIdentifier },
      reminder
    )
      .doOnSuccess {
        // The queue follows the order in which the repository returns logs. A log with a null hwId
        // throws here, and the load ends in the error handler.
        allLatestLog.addAll(it)
        remainDevicesHasOldDbNeedCheck.addAll(it.map { localLog ->
          localLog.hwId!!
        })

        it.forEach { localLog ->
          allLatestLogMap[localLog.hwId!!] = localLog
        }
      }
      .ignoreElement()
  }

  /**
   * Matches on hwIdentifier and returns null if no loaded device has the log's hwId.
   */
  fun findDeviceOfLog(log: LocalPatientLog): HealthDevice? {
    return allDevices.firstOrNull { it.hwIdentifier == log.hwId }
  }

  /**
   * Declining moves straight to the next queued dialog. Accepting only stores the log, and the
   * next dialog waits until addDoneDevice is called.
   */
  fun confirmUseOldData(isUse: Boolean, log: LocalPatientLog) {
    remainDevicesHasOldDbNeedCheck.remove(log.hwId!!)

    if (!isUse) {
      if (remainDevicesHasOldDbNeedCheck.isEmpty()) {
        renderDeviceReady.postValue(true)
      }else {
        val nextDeviceCheck =
          allLatestLogMap[remainDevicesHasOldDbNeedCheck[0]]!!
        renderDialogCheckingOldData.postValue(nextDeviceCheck)
      }
    } else {
      oldLogChecking = log
    }
  }

  private var oldLogChecking: LocalPatientLog? = null

  /**
   * Vital-sign names that checkExisted treats as interchangeable. Each call builds a new list.
   */
  private fun specialVSBloodPressure(): MutableList<String> {
    return mutableListOf(
      VSCapability.SYSTOLIC_BLOOD_PRESSURE.value,
      VSCapability.DIASTOLIC_BLOOD_PRESSURE.value,
      VSCapability.BLOOD_PRESSURE.value
    )
  }

  private fun specialVSBodyWeight(): MutableList<String> {
    return mutableListOf(
      VSCapability.BODY_WEIGHT_CHANGE.value,
      VSCapability.BODY_WEIGHT.value
    )
  }

  private fun specialVSSpo2(): MutableList<String> {
    return mutableListOf(
      VSCapability.SPO2.value,
      VSCapability.OXYGEN_SATURATION.value,
      VSCapability.PI.value,
    )
  }

  /**
   * A null hardware never matches. Otherwise the method returns true on an exact name match, or
   * when both names fall in the same group. For example, a PI capability matches a requested SPO2.
   */
  private fun checkExisted(vitalSign: String, hardware: IHardware?): Boolean {
    if (hardware == null) {
      return false
    }
    hardware.capabilities.forEach {
      if (it.vitalSign == vitalSign) {
        return true
      }

      if (specialVSBloodPressure().contains(it.vitalSign) && specialVSBloodPressure().contains(vitalSign)) {
        return true
      }

      if (specialVSBodyWeight().contains(it.vitalSign) && specialVSBodyWeight().contains(vitalSign)) {
        return true
      }

      if (specialVSSpo2().contains(it.vitalSign) && specialVSSpo2().contains(vitalSign)) {
        return true
      }
    }
    return false
  }

  /**
   * A repeated hwid overwrites its session id but is counted once in doneDevices. Every call posts
   * either readiness or the next old-data dialog, even when the queue was already empty.
   */
  fun addDoneDevice(hwid: String, sessionId: Long) {
    sessionIds[hwid] = sessionId
    if (!doneDevices.contains(hwid)) {
      doneDevices.add(hwid)
    }

    val doneDevice = allDevices.firstOrNull { device ->  device.hwid == hwid }
    if (doneDevice != null) {
      remainDevicesHasOldDbNeedCheck.remove(doneDevice.hwIdentifier)
    }

    if (remainDevicesHasOldDbNeedCheck.isEmpty()) {
      renderDeviceReady.postValue(true)
    }else {
      val nextDeviceCheck =
        allLatestLogMap[remainDevicesHasOldDbNeedCheck[0]]!!
      renderDialogCheckingOldData.postValue(nextDeviceCheck)
    }
  }

  /**
   * Example: 3 listed devices and 3 done hwids give true. An empty or unset list gives false.
   */
  fun isFinishMeasuring(): Boolean {
    val deviceLive = allDeviceLiveData.value
    if (deviceLive.isNullOrEmpty()) {
      return false
    }
    return doneDevices.size == deviceLive.size
  }

  override fun onCleared() {
    super.onCleared()
    // Disposes a load still in progress, so its callbacks do not post after the ViewModel is gone.
    disposables.clear()
  }
}
