/*
 * Gathers blood-pressure readings typed into a form into a list of calibration entries, then
 * uploads them in one multipart request with the file at binaryUrl and details of the device.
 * getHardware must finish loading healthDevice before submit can send anything. binaryUrl and
 * startMeasureTime are set from outside before submit is called. addDataFromView and removeAt
 * change the private list and republish it through calibrationList, and submit reads that same
 * list. Rx subscriptions share one CompositeDisposable, which is cleared with the view model.
 */
package com.obvero.rpm.ui.calib_input_bp

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.response.PB
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.models.BloodPressureHistoryRecord
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.repository.RemoteUserRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.calib_input_bp.model.CalibrationModelAdapter
import com.obvero.rpm.ui.watch_calibration.CalibrationViewModel
import com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

@HiltViewModel
class CalibrationSPO2ViewModel @Inject constructor(
    @ApplicationContext context: Context?,
    repository: HealthDeviceRepository,
    patientLogRepo: PatientLogRepository,
    val userAuth: UserAuth,
    remoteUserRepository: RemoteUserRepository,
    val userEndpoint: RemoteUserEndpoint
) : CalibrationViewModel(context, repository, patientLogRepo, remoteUserRepository) {

    lateinit var healthDevice: HealthDevice
    lateinit var binaryUrl: String
    /**
     * Sent unchanged as the sent_date form part, so it is 0 if never set.
     */
    var startMeasureTime: Long = 0L

    /**
     * Each post hands over the same ArrayList instance as _calibrationList, so observers hold a
     * live reference to it, not a copy.
     */
    val calibrationList: MutableLiveData<ArrayList<CalibrationModelAdapter>> =
        MutableLiveData<ArrayList<CalibrationModelAdapter>>()

    private val _calibrationList: ArrayList<CalibrationModelAdapter> =
        ArrayList<CalibrationModelAdapter>()

    private val daoPatientLog: MutableLiveData<BloodPressureHistoryRecord> =
        MutableLiveData<BloodPressureHistoryRecord>()

    val uploadFileStatus: MutableLiveData<Pair<Boolean, Throwable?>> =
        MutableLiveData<Pair<Boolean, Throwable?>>()

    val disposable = CompositeDisposable()

    /**
     * Attached to the next entry built in addDataFromView, then reset so it is attached at most
     * once.
     */
    var log: BloodPressureHistoryRecord? = null

    var bpMin: Int = 1

    /**
     * The context is force-unwrapped here, so a null context throws while the view model is being
     * built.
     */
    var validateBP: ValidateBloodPressure = ValidateBloodPressure(context!!)

    /**
     * Returns the LiveData at once, and the latest record is posted later from the coroutine, so
     * observers may first see an older value or none.
     */
    fun getPatientLog(): LiveData<BloodPressureHistoryRecord> {
        viewModelScope.launch {
            daoPatientLog.postValue(patientLogRepo.latestPatientLogBPM())
        }
        return daoPatientLog
    }

    fun addDataFromView() {
        // Both values must be positive, e.g. systolic 120 with diastolic 0 adds nothing and leaves
        // the input as it is.
        if (validateBP.systolicValue > 0 && validateBP.diastolicValue > 0) {
            addData(CalibrationModelAdapter(validateBP.systolicValue, validateBP.diastolicValue, log))
            log = null
            validateBP.clearInput()
        }
    }

    private fun addData(data: CalibrationModelAdapter) {
        _calibrationList.add(data)
        _calibrationList.reversed()
        calibrationList.postValue(_calibrationList)
    }

    fun submit() {
        // Reports a failure until getHardware has delivered the device; binaryUrl must also be set
        // by then, or File(binaryUrl) throws.
        if (this::healthDevice.isInitialized) {
            val file = File(binaryUrl)
            val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

            // Entries become PB pairs in list order and are sent as JSON in the "bp" part.
            val lst: ArrayList<PB> = ArrayList<PB>()
            _calibrationList.forEach { x: CalibrationModelAdapter ->
                lst.add(PB(x.sys, x.dia))
            }

            // model is force-unwrapped, so a device with a null model throws here before any
            // request is made.
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, requestFile)
                .addFormDataPart("hwid", "${healthDevice.hwIdentifier}")
                .addFormDataPart("bp", Gson().toJson(lst))
                .addFormDataPart("device_model", healthDevice.model!!)
                .addFormDataPart("sent_date", "${startMeasureTime}")
                .build()

            // On failure, both doOnError and the error callback post (false, error), so observers
            // receive the failure twice.
            disposable.add(
                userEndpoint.calibrateSpo2(userAuth.clinicId(), builder)
                    .doOnError {
                        uploadFileStatus.postValue(Pair<Boolean, Throwable?>(false, it))
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({

                        // The file is deleted only after a successful upload, so a failed upload
                        // leaves it in place.
                        if (file.exists()) {
                            file.delete()
                        }
                        uploadFileStatus.postValue(Pair<Boolean, Throwable?>(true, null))

                    }, {
                        uploadFileStatus.postValue(Pair<Boolean, Throwable?>(false, it))
                    })
            )
        } else {
            uploadFileStatus.postValue(
                Pair<Boolean, Throwable?>(false, IllegalStateException())
            )
        }


    }

    /**
     * remove matches by equals and drops only the first match. A missing item leaves the list
     * unchanged, but the list is still reposted.
     */
    fun removeAt(item: CalibrationModelAdapter) {
        try {
            _calibrationList.remove(item)
            calibrationList.postValue(_calibrationList)
        } catch (e: Exception) {

        }
    }


    /**
     * healthDevice is set on an io thread, and lookup errors are ignored, so a failed lookup keeps
     * submit posting failures.
     */
    fun getHardware(hwid: String) {
        disposable.add(
            repository.getDeviceByHwid(hwid).subscribeOn(Schedulers.io())
                .subscribe({
                    healthDevice = it
                }, {

                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the subscriptions stops pending callbacks, so an upload still running posts no
        // result after this point.
        disposable.clear()
    }
}
