/*
 * Collects the data for a DMP share flow: merged precondition answers, the device being measured,
 * the selected DMP config and the session ids recorded after measuring. shouldDoPreCondition
 * checks whether the device's vital signs overlap the DMP's precondition list. initPostPage reads
 * patient logs for the stored sessions, filters the readings per device model and vital sign, and
 * merges them with the precondition entries into a DmpSurvey posted to allReviewDataReadyLive.
 * addReminder stores a reminder on its own path. All Rx work runs on IO and is disposed in
 * onCleared.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.rpm.data.api.request.BaseVitalSignInfo
import com.obvero.rpm.data.api.request.DmpSelectResponse
import com.obvero.rpm.data.api.request.DmpSurvey
import com.obvero.rpm.data.api.request.PreConditionResponseModel
import com.obvero.rpm.data.api.request.VitalSignInfo
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignHelper

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

@HiltViewModel
class DmpShareDataViewModel @Inject constructor(
    var patientLogRepository: PatientLogRepository,
    private val repositoryReminder: LocalReminderRepository,
    private val userAuth: UserAuth

) :
    ViewModel() {

    var processingDevice: HealthDevice? = null
    var disposables = CompositeDisposable()
    val error = MutableLiveData<Throwable>()
    val loading = MutableLiveData<Boolean>(false)
    var dmpSelectResponse: DmpSelectResponse? = null

    /**
     * This object is mutated in place by updatePreConditionResp and later read by preparePostData.
     */
    private val preConditionResponse = PreConditionResponseModel()

    /**
     * setSessionIds only appends, so repeated calls accumulate ids, duplicates included.
     */
    var sessionIdsAfterMeasure = ArrayList<Long>()

    val allReviewDataReadyLive = MutableLiveData<DmpSurvey>()
    val submitReminderSuccess = SingleLiveEvent<Boolean>()


    /**
     * Each incoming entry is passed to mergeMissingInfo on the first stored entry that isSame (the
     * break stops at one match). Entries with no match are appended. Example: stored [A] and
     * incoming [A', B] gives [A merged with A', B].
     */
    fun updatePreConditionResp(data: PreConditionResponseModel) {
        // When nothing is stored yet, a new list is created and then assigned at the end.
        // Otherwise the existing list is changed in place.
        val orgVS = preConditionResponse.vitalSigns ?: ArrayList()
        val newVSNeedAdd = data.vitalSigns ?: ArrayList()
        for (newVSInfo in newVSNeedAdd) {
            var existed = false
            for (oldVSInfo in orgVS) {
                if (oldVSInfo.isSame(newVSInfo)) {
                    oldVSInfo.mergeMissingInfo(newVSInfo)
                    existed = true
                    break
                }
            }
            if (!existed) {
                orgVS.add(newVSInfo)
            }
        }
        preConditionResponse.vitalSigns = orgVS
    }

    fun updateProcessingDevice(device: HealthDevice?) {
        processingDevice = device
    }

    /**
     * Returns false until both the device and the select response are set. Example: a
     * blood-pressure device expands to the systolic and diastolic names, so either name in
     * vtsOfPreCondition makes this true.
     */
    fun shouldDoPreCondition(): Boolean {

        if (processingDevice == null || dmpSelectResponse == null) {
            return false
        }

        getProcessVitalSigns().forEach {
            if (dmpSelectResponse!!.vtsOfPreCondition.contains(it)) {
                return true
            }
        }
        return false
    }

    fun setSessionIds(data: List<Long>) {
        sessionIdsAfterMeasure.addAll(data)
    }

    fun setSelectResponse(dmpSelectResponse: DmpSelectResponse) {
        this.dmpSelectResponse = dmpSelectResponse
    }

    /**
     * Blood pressure expands to systolic plus diastolic, SpO2 maps to oxygen saturation, and every
     * other capability is kept as is. With no device the list is empty. The device model must be
     * known to HardwareMapper, or the !! throws.
     */
    fun getProcessVitalSigns(): ArrayList<String> {

        val vs = ArrayList<String>()
        processingDevice?.let {
            HardwareMapper.get(it.model)!!.capabilities.forEach { capabilities ->
                if (capabilities.vitalSign == VSCapability.BLOOD_PRESSURE.value) {
                    vs.add(VSCapability.SYSTOLIC_BLOOD_PRESSURE.value)
                    vs.add(VSCapability.DIASTOLIC_BLOOD_PRESSURE.value)
                } else if (capabilities.vitalSign == VSCapability.SPO2.value) {
                    vs.add(VSCapability.OXYGEN_SATURATION.value)
                } else {
                    vs.add(capabilities.vitalSign)
                }
            }
        }

        vs.forEach {
            Timber.i("getProcessVitalSigns vs= $vs")
        }
        return vs
    }

    fun initPostPage() {
        preparePostData()
    }

    private fun preparePostData() {

        // composeVitalSigns feeds processMeasureToDmpSurvey. loading is cleared in the same
        // callback that handles either the survey or the error.
        val disposable = composeVitalSigns(sessionIdsAfterMeasure)
            .subscribeOn(Schedulers.io())
            .flatMap { vitalSignsFromDevice ->
                processMeasureToDmpSurvey(
                    preConditionResponse,
                    vitalSignsFromDevice
                )
            }
            .doOnSubscribe { loading.postValue(true) }
            .subscribe { dmpSurvey, error ->
                if (error != null) {
                    this.error.postValue(error)
                } else {
                    allReviewDataReadyLive.postValue(dmpSurvey)
                }
                loading.postValue(false)
            }

        disposables.add(disposable)
    }

    /**
     * Each device reading with a precondition entry of the same vitalSign gets a clone of that
     * entry merged with the reading, so the stored entry is left untouched. A reading with no such
     * entry gets a fresh VitalSignInfo. Unmatched precondition entries are then appended uncloned.
     * Example: precondition [weight, glucose] and device [glucose, heart rate] gives [glucose
     * clone, heart rate, weight].
     */
    private fun processMeasureToDmpSurvey(
        preConditionResponse: PreConditionResponseModel,
        deviceVS: ArrayList<BaseVitalSignInfo>
    ): Single<DmpSurvey> {
        return Single.just(deviceVS)
            .subscribeOn(Schedulers.io())
            .map { deviceVSInfos ->

                val vitalSignInfos = ArrayList<VitalSignInfo>()
                // move precondition vs into vitalSignInfos
                val orgVS = if (preConditionResponse.vitalSigns.isNullOrEmpty()) {
                    ArrayList<VitalSignInfo>()
                } else {
                    preConditionResponse.vitalSigns!!
                }


                deviceVSInfos.forEach { vsInfo ->
                    var existed = false
                    var finalVSInfo: VitalSignInfo? = null
                    for (preConditionVSInfo in orgVS) {
                        if (preConditionVSInfo.vitalSign == vsInfo.vitalSign) {
                            existed = true
                            finalVSInfo = preConditionVSInfo.clone()
                            finalVSInfo?.mergeMissingInfo(vsInfo)
                            break
                        }
                    }

                    if (!existed) {
                        finalVSInfo = VitalSignInfo()
                        finalVSInfo?.mergeMissingInfo(vsInfo)
                    }
                    vitalSignInfos.add(finalVSInfo!!)
                }

                orgVS.forEach { preConditionVSInfo ->
                    var needAdd = true
                    deviceVSInfos.forEach { vsInfo ->
                        if (preConditionVSInfo.vitalSign == vsInfo.vitalSign) {
                            needAdd = false
                            // This only leaves the current lambda call and the loop goes on.
                            // needAdd is already false, so the result is unchanged.
                            return@forEach
                        }
                    }
                    if (needAdd) {
                        vitalSignInfos.add(preConditionVSInfo)
                    }
                }


                // diabetesType falls back to an empty string when there is no user.
                DmpSurvey(
                    vitalSignInfos,
                    userAuth.userId(),
                    null,
                    userAuth.user()?.diabetesType ?: "",
                    userAuth.user()?.settings
                )
            }
    }

    private fun composeVitalSigns(sessionIds: ArrayList<Long>): Single<ArrayList<BaseVitalSignInfo>> {
        // With no session ids the repository is not queried and an empty list is returned.
        if (sessionIds.isEmpty()) {
            return Single.just(ArrayList<BaseVitalSignInfo>())
        }

        return patientLogRepository.getPatientLogBy(sessionIds)
            .subscribeOn(Schedulers.io())
            .map {
                // Readings are keyed by model_vitalSign. A reading is skipped when its key was
                // seen with a non-null time and its own start time is null or not later than that
                // time. Otherwise its time is recorded and it is appended. Earlier readings stay
                // in the list. Example: times 100 then 200 keep both, while 200 then 100 keep only
                // 200.
                var passedVitalSign = HashMap<String, Long?>()
                var composedVitalSigns: ArrayList<BaseVitalSignInfo> = ArrayList()
                it.forEach { log ->
                    VitalSignHelper.detectVitalSigns(log).forEach { vsInfo ->
                        val uniqueKey = "${vsInfo.deviceModel}_${vsInfo.vitalSign}"
                        // get latest data
                        if (passedVitalSign[uniqueKey] != null
                            && (vsInfo.startDateTime == null
                                    || vsInfo.startDateTime!! <= passedVitalSign[uniqueKey]!!)
                        ) {
                            return@forEach
                        }
                        passedVitalSign[uniqueKey] = vsInfo.startDateTime

                        composedVitalSigns.add(vsInfo)
                    }
                }
                composedVitalSigns
            }
    }

    /**
     * The loading and error handling here work the same way as in preparePostData. Success emits a
     * one-shot event rather than the stored record.
     */
    fun addReminder(record: LocalReminderRecord) {
        val disposable = repositoryReminder.storeRecord(record)

            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loading.postValue(true) }
            .doOnTerminate { loading.postValue(false) }
            .subscribe(
                { storedRecord ->

                    submitReminderSuccess.postValue(true)
                },
                { err ->
                    error.postValue(err)
                })
        disposables.addAll(disposable)
    }


    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
