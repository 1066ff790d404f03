/*
 * Backs the watch calibration screen. It holds the calibration being edited and checks the blood
 * pressure text typed into the systolic and diastolic fields. Device, profile and patient-log work
 * goes to the injected repositories. Each field setter parses its text into an integer, runs the
 * shared validate over both numbers and posts the result into the status LiveData. Validation
 * messages come from string resources read through the application context, which is held in a
 * WeakReference. Calibration and profile saves return Rx types that the caller subscribes to.
 */
package com.obvero.rpm.ui.watch_calibration

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvero.rpm.R
import com.obvero.rpm.data.api.request.UpdateProfileRequest
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.models.BloodPressureHistoryRecord
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.model.HealthData
import com.obvero.rpm.data.model.SkinColor
import com.obvero.rpm.data.model.WatchCalibration
import com.obvero.rpm.data.repository.RemoteUserRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
open class CalibrationViewModel @Inject constructor(
    @ApplicationContext context: Context?,
    val repository: HealthDeviceRepository,
    val patientLogRepo: PatientLogRepository,
    val remoteUserRepository: RemoteUserRepository,
) : ViewModel() {

    private val context: WeakReference<Context> = WeakReference(context)
    /**
     * Starts with a default WatchCalibration, and setSelectedSkinColor changes this same instance
     * in place rather than replacing it.
     */
    var watchCalibration = MutableLiveData(WatchCalibration())
    var bmpLastLog = MutableLiveData<BloodPressureHistoryRecord?>()
    var systolicStatus = MutableLiveData<ValidateResult?>()
    var diastolicStatus = MutableLiveData<ValidateResult?>()

    /**
     * Inclusive bounds for both readings: 20 and 300 pass, while 19 and 301 fail.
     */
    private val minValue: Int = 20
    private val maxValue: Int = 300
    /**
     * -1 marks a side with no number yet, and validate treats it as waiting rather than out of
     * range.
     */
    var systolicValue: Int = -1
    var diastolicValue: Int = -1

    val localPatientLog = MutableLiveData<BloodPressureHistoryRecord?>()

    var systolic: String = ""
        set(value) {
            field = value
            // Blank text only updates the stored string, so the number and both statuses keep
            // their earlier values.
            if (value.isNotBlank()) {
                // Unparseable text such as "12a" becomes -1, so with diastolic 80 the result is
                // WaitInput, not an error.
                val tmp = try {
                    value.toInt()
                } catch (e: Exception) {
                    -1
                }
                systolicValue = tmp
                // Also refreshes the diastolic status once a diastolic value has been entered.
                val result = validate(
                    systolicValue,
                    diastolicValue
                )
                systolicStatus.postValue(result)
                if (diastolic.isNotBlank()) {
                    diastolicStatus.postValue(result)
                }
            }
        }

    var diastolic: String = ""
        set(value) {
            field = value
            if (value.isNotBlank()) {
                val tmp = try {
                    value.toInt()
                } catch (e: Exception) {
                    -1
                }
                diastolicValue = tmp
                // Also refreshes the systolic status once a systolic value has been entered.
                val result = validate(
                    systolicValue,
                    diastolicValue
                )
                diastolicStatus.postValue(result)
                if (systolic.isNotBlank()) {
                    systolicStatus.postValue(result)
                }
            }
        }


    private fun validate(
        systolicValue: Int,
        diastolicValue: Int
    ): ValidateResult {

        // 0 until minValue covers 0..19, so the -1 sentinel passes this range check; systolic 15,
        // for example, returns the range error.
        if (systolicValue in 0 until minValue || systolicValue > maxValue) {
            return ValidateResult.Error(
                String.format(
                    context.get()!!.resources.getString(R.string.range_value_validate),
                    minValue,
                    maxValue
                )
            )
        }
        if (diastolicValue in 0 until minValue || diastolicValue > maxValue) {
            return ValidateResult.Error(
                String.format(
                    context.get()!!.resources.getString(R.string.range_value_validate),
                    minValue,
                    maxValue
                )
            )
        }

        // Skipped while systolic is still -1, so a diastolic entered first waits rather than
        // being reported as an error.
        if (systolicValue >= 0 && diastolicValue >= systolicValue) {
            // Systolic 120 with diastolic 120 or 130, for example, ends here even though both are
            // in range.
            return ValidateResult.Error(
                context.get()!!.resources.getString(R.string.invalid_systolic_and_diastolic)
            )
        }

        // Catches a side still at -1; for example systolic 120 with diastolic
        // unset gives WaitInput.
        if (systolicValue < 0 || diastolicValue < 0) {
            return ValidateResult.WaitInput
        }

        return ValidateResult.Success
    }

    fun setSelectedSkinColor(color: SkinColor?) {
        Timber.i("watchCalibration: set_selected_skin_color: %s", color.toString())
        val liveData = watchCalibration
        // Posting the same mutated object still notifies observers, because LiveData does not
        // compare the old and new values.
        liveData.postValue(liveData.value?.apply {
            skinColor = color!!
        })
    }

    fun getDevice(hwid: String): LiveData<HealthDevice?> {
        return repository.getDeviceById(hwid)
    }

    fun updateDeviceCalib(hwid: String, calib: WatchCalibration): Single<Int> {
        return repository.updateDeviceCalib(hwid = hwid, calib = calib)
    }

    /**
     * Only the skin color code goes into the profile update; no other calibration field is sent.
     */
    fun updateHealthData(calib: WatchCalibration): Completable {
        val data = HealthData(
            skinColor = calib.skinColor.code
        )

        val request = UpdateProfileRequest(
            healthData = data
        )

        // The request is subscribed on the io scheduler and its emitted items are dropped, so
        // callers see only completion or an error.
        return remoteUserRepository.updateUserProfile(
            request
        ).subscribeOn(Schedulers.io()).ignoreElements()
    }

    fun getLastPatientLogBPM(): LiveData<BloodPressureHistoryRecord?> {

        // Each call starts a new query and returns the same LiveData at once. The record arrives
        // later through postValue, and viewModelScope cancels the query if the ViewModel is
        // cleared.
        viewModelScope.launch {
            localPatientLog.postValue(
                patientLogRepo.latestPatientLogBPM()
            )
        }

        return localPatientLog

    }
}
