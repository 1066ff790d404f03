/*
 * Drives a manual vital-sign entry screen: it loads the device, works out which vital signs the
 * user may type in, checks the entries and the chosen time, and sends them as one patient log.
 * After initData, the device callback fetches device templates and builds one input model per
 * supported vital type in vitalDataMap. It then loads risk ranges, keeps only the vitals that have
 * a range, and posts the range list for the screen. updateVitalData edits entries and re-runs
 * validation, which feeds isValidateAll together with the date and time flags. generatePatientLong
 * turns the valid entries into a PatientLog stamped with inputDateTime and publishes it.
 */
package com.obvero.rpm.ui.device_manual_input

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.omh.HealthUnits
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.EffectiveTimeFrame
import com.obvero.omh.schema.HeartRate
import com.obvero.omh.schema.MeasureFloatValue
import com.obvero.omh.schema.MeasureIntValue
import com.obvero.omh.schema.OxygenSaturation
import com.obvero.omh.schema.PatientLog
import com.obvero.omh.schema.TimeInterval
import com.obvero.omh.schema.advance.BloodPressureRange
import com.obvero.omh.schema.advance.PeakFlowRange
import com.obvero.omh.schema.advance.Range
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.response.BYODDeviceModel
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.db.repo.VitalSignRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.BloodPressureManualInputData
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.MeasureDataManualInputBase
import com.obvero.rpm.data.model.MeasureDataResultManualInputModel
import com.obvero.rpm.data.model.PeakFlowManualInput
import com.obvero.rpm.data.model.RemotePatientLog
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.data.model.VitalSigns
import com.obvero.rpm.devices.hardware.IHardware
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DeviceManualInputViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    mqttService: MqttService,
    private val vitalSignRepository: VitalSignRepository,
    var sharedPrefs: SharedPrefs,
    var userAuth: UserAuth,
    val userEndpoint: RemoteUserEndpoint,
    val localizedUnit: LocalizedUnit
) :
    DeviceMqttViewModel(context, mqttService, repository) {
    var count = 0
    /**
     * Keyed by vital-sign type. processVitalSignOfDevice fills it and getVitalRangeValidatorFromDB
     * replaces it with a filtered copy, so entries exist only after both have run. updateVitalData
     * needs the key to be present already.
     */
    private var vitalDataMap = hashMapOf<Int, MeasureDataManualInputBase>()
    /**
     * True only when the data, date and time flags are all true. Any of the three sources
     * re-evaluates all of them, so the order in which they change does not matter.
     */
    val isValidateAll = MediatorLiveData<Boolean>()
    /**
     * Starts false, so submission stays blocked until checkValidate finds no blocking entry.
     */
    private val isValidateData = MutableLiveData<Boolean>(false)
    val isValidateDate = MutableLiveData<Boolean>(false)
    val isValidateTime = MutableLiveData<Boolean>(false)
    val submittedData = MutableLiveData<Boolean>(false)
    val vitalSignsRangeList = MutableLiveData<ArrayList<VitalSignRange>>()
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * The time stamped on every record of the submitted log. The date and time pickers edit it in
     * place.
     */
    val inputDateTime: Calendar = Calendar.getInstance()

    init {

        isValidateAll.addSource(isValidateData) {
            isValidateAll.postValue(isValidateData.value == true && isValidateDate.value == true && isValidateTime.value == true)
        }
        isValidateAll.addSource(isValidateDate) {
            isValidateAll.postValue(isValidateData.value == true && isValidateDate.value == true && isValidateTime.value == true)
        }
        isValidateAll.addSource(isValidateTime) {
            isValidateAll.postValue(isValidateData.value == true && isValidateDate.value == true && isValidateTime.value == true)
        }

        // Seconds are cleared so the stored time matches the minute shown in the picker. Date and
        // time start as valid because the initial value is the current moment.
        inputDateTime.set(Calendar.SECOND, 0)
        isValidateDate.postValue(true)
        isValidateTime.postValue(true)
    }

    fun initData(hwId: String) {
        // The empty callback is intentional in effect: loading continues in onDeviceDataReceive
        // once the base class has the device.
        getDevice(hwId) {
        }
    }

    override fun onDeviceDataReceive(device: HealthDevice) {
        // Each time device data arrives, the template fetch runs again, and it rebuilds the vital
        // map from scratch.
        getBYODDeviceList()
    }

    private val byodDeviceList = ArrayList<BYODDeviceModel>()
    val connectError = MutableLiveData<Throwable>()
    private fun getBYODDeviceList() {
        // The result is not switched back to the main thread here, so the callbacks only use
        // postValue on LiveData.
        val disposable = userEndpoint.getBYODDeviceTemplate()
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The list is replaced rather than appended, so a repeated fetch leaves no
                // duplicate templates.
                byodDeviceList.clear()
                byodDeviceList.addAll(it)
                processVitalSignOfDevice()
            }, {
                // A failed fetch stops setup here: no vital map is built and no ranges are posted.
                connectError.postValue(it)
            })
        disposables.add(disposable)
    }

    private fun processVitalSignOfDevice() {
        // Manual devices store their capabilities as a JSON string, which is parsed with Gson.
        // Other devices take the hardware's capability list. The second case passes true to the
        // shared helper.
        val vitalTypeSupport = if (mDevice?.type == "manual") {
            val type = object : TypeToken<ArrayList<CapabilitiesEntity>>() {}.type
            val capabilities = Gson().fromJson<ArrayList<CapabilitiesEntity>>(
                mDevice?.capabilitiesManual, type
            )
            VitalSigns.manualInputVitalSignFromCapabilities(capabilities)
        } else {
            val capabilities = mHardware.capabilities as ArrayList<CapabilitiesEntity>
            VitalSigns.manualInputVitalSignFromCapabilities(capabilities, true)
        }
        // If several templates share the device type, the last one wins.
        val deviceModel = byodDeviceList.lastOrNull {
            it.deviceType == mDevice?.type
        }
        vitalTypeSupport.forEach { vitalType ->

            var optional = deviceModel?.vitalSigns?.lastOrNull {
                it.name == VitalSigns.keyOfVitalSign(vitalType)
            }?.optional ?: true

            // Blood pressure and peak flow have multi-field input models. Every other type uses
            // the single-value model. All entries start invalid.
            when (vitalType) {
                VitalSigns.VITAL_SIGN_BLOOD_PRESSURE -> {

                    vitalDataMap[vitalType] = BloodPressureManualInputData(vitalType, false, optional)
                }
                VitalSigns.PEAK_FLOW -> {
                    vitalDataMap[vitalType] = PeakFlowManualInput(vitalType, false, optional)
                }
                else -> {
                    vitalDataMap[vitalType] =
                        MeasureDataResultManualInputModel(key = vitalType, isValid = false, optional = optional)

                }
            }
        }

        // Ranges are looked up only after the map is built, because that step filters this map.
        getVitalRangeValidatorFromDB(mHardware, vitalTypeSupport)
    }

    fun updateDate(month: Int, dayOfMonth: Int, year: Int) {
        // The caller passes a 1-based month while Calendar months are 0-based. For example, 3
        // (March) is stored as 2.
        inputDateTime.set(Calendar.MONTH, month - 1)
        inputDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        inputDateTime.set(Calendar.YEAR, year)
    }

    fun updateTime(hourOfDay: Int, min: Int) {
        inputDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
        inputDateTime.set(Calendar.MINUTE, min)
    }

    fun isValidDateTime(): Boolean {
        val calendarNow = Calendar.getInstance()
        // The chosen time is valid if it is not later than now, so equal to now passes.
        return inputDateTime.timeInMillis <= calendarNow.timeInMillis
    }

    fun isValidDateTimeFuture(): Boolean {
        val calendarNow = Calendar.getInstance()
        return inputDateTime.timeInMillis <= calendarNow.timeInMillis
    }

    fun isValidDateTimePast(): Boolean {
        val calendarPast = Calendar.getInstance()
        calendarPast.add(Calendar.MONTH, -3)
        // The time must be strictly later than three months before now. A time exactly three
        // months back fails.
        return inputDateTime.timeInMillis > calendarPast.timeInMillis
    }

    /**
     * Copies fields from the screen's model into the stored entry for that type, so the stored
     * object keeps its identity. It throws if the type is missing from the map or if data is not
     * the subtype used for that type.
     */
    fun updateVitalData(vitalType: Int, data: MeasureDataManualInputBase) {
        when (vitalType) {
            VitalSigns.VITAL_SIGN_BLOOD_PRESSURE -> {
                val bloodData = data as BloodPressureManualInputData
                vitalDataMap[vitalType] = (vitalDataMap[vitalType]!! as BloodPressureManualInputData).apply {
                    // Only the blood pressure branch takes the optional flag from the caller. The
                    // other branches keep the flag set when the map was built.
                    optional = bloodData.optional
                    isValid = bloodData.isValid
                    value = bloodData.value
                    diastolic = bloodData.diastolic
                    systolic = bloodData.systolic
                }
            }
            VitalSigns.PEAK_FLOW -> {
                val peakFlowData = data as PeakFlowManualInput
                vitalDataMap[vitalType] = (vitalDataMap[vitalType]!! as PeakFlowManualInput).apply {
                    isValid = peakFlowData.isValid
                    value = peakFlowData.value
                    fvc = peakFlowData.fvc
                    fev1 = peakFlowData.fev1
                    fev6 = peakFlowData.fev6
                    fef2575 = peakFlowData.fef2575
                    pef = peakFlowData.pef
                }
            }
            else -> {
                val resultData = data as MeasureDataResultManualInputModel
                vitalDataMap[vitalType] = (vitalDataMap[vitalType]!! as MeasureDataResultManualInputModel).apply {
                    isValid = resultData.isValid
                    value = resultData.value
                }
            }
        }

        // Every edit re-validates the whole map, not just the changed entry.
        checkValidate()
    }

    private fun checkValidate() {
        // Each entry is read as the single-value model, which the blood pressure and peak flow
        // models extend. Because && binds tighter than ||, an entry blocks if it is required and
        // invalid, or if it is blood pressure or peak flow and invalid, even when optional. An
        // empty map gives null and counts as valid.
        val inValidVital = vitalDataMap.values.firstOrNull {
            (it as MeasureDataResultManualInputModel).let {
                it.optional == false && it.isValid == false || it.key == VitalSigns.PEAK_FLOW && it.isValid == false || it.key == VitalSigns.VITAL_SIGN_BLOOD_PRESSURE && it.isValid == false
            }
        }
        isValidateData.postValue(inValidVital == null)
    }

    private fun getVitalRangeValidatorFromDB(
        hardware: IHardware,
        vitalTypeSupport: List<Int>
    ) {
        // Runs in viewModelScope, so the repository call may suspend and the work is cancelled
        // when the view model is cleared.
        viewModelScope.launch {
            // Template matching here uses the lowercased hardware type, while
            // processVitalSignOfDevice compares the device type unchanged.
            val deviceType = hardware.type.lowercase()
            val deviceSoftwareCode = hardware.name.lowercase()
            val deviceModel = byodDeviceList.lastOrNull {
                it.deviceType == deviceType
            }
            // If no range record is found, nothing is posted and vitalDataMap is left unfiltered.
            val vitalRange = vitalSignRepository.getVitalRiskRangeWithFallback(deviceSoftwareCode)
            vitalRange?.let {
                val vitalSignRangeList = arrayListOf<VitalSignRange>()
                vitalTypeSupport.forEach { vitalType ->

                    var optional = deviceModel?.vitalSigns?.lastOrNull {
                        it.name == VitalSigns.keyOfVitalSign(vitalType)
                    }?.optional ?: true

                    // Blood pressure and peak flow get one composite range built from their
                    // sub-ranges by name. A missing sub-range becomes null in the composite.
                    when (vitalType) {
                        VitalSigns.VITAL_SIGN_BLOOD_PRESSURE -> {
                            vitalSignRangeList.add(
                                VitalSignRange(
                                    name = VSCapability.BLOOD_PRESSURE.value,
                                    optional = optional,
                                    unit = HealthUnits.MM_HG.symbol,
                                    range = Range(),
                                    bloodPressureRange = BloodPressureRange(
                                        findVitalSignRange(
                                            VSCapability.DIASTOLIC_BLOOD_PRESSURE.value,
                                            it.vitalSign
                                        ),
                                        findVitalSignRange(
                                            VSCapability.SYSTOLIC_BLOOD_PRESSURE.value,
                                            it.vitalSign
                                        )
                                    )
                                )
                            )
                        }
                        VitalSigns.PEAK_FLOW -> {
                            vitalSignRangeList.add(
                                VitalSignRange(
                                    name = VSCapability.PEAK_FLOW.value,
                                    optional = optional,
                                    unit = HealthUnits.MM_HG.symbol,
                                    range = Range(),
                                    peakFlowRange = PeakFlowRange(
                                        findVitalSignRange(
                                            VSCapability.PEAK_FLOW_FVC.value,
                                            it.vitalSign
                                        ),
                                        findVitalSignRange(
                                            VSCapability.PEAK_FLOW_FEV1.value,
                                            it.vitalSign
                                        ),
                                        findVitalSignRange(
                                            VSCapability.PEAK_FLOW_FEV6.value,
                                            it.vitalSign
                                        ),
                                        findVitalSignRange(
                                            VSCapability.PEAK_FLOW_FEF2575.value,
                                            it.vitalSign
                                        ),
                                        findVitalSignRange(
                                            VSCapability.PEAK_FLOW_PEF.value,
                                            it.vitalSign
                                        )
                                    )
                                )
                            )
                        }
                        else -> {
                            // Every range whose name maps to this vital type is added, so
                            // duplicate names produce duplicate ranges.
                            it.vitalSign.forEach { vitalSignRange ->
                                if (VitalSigns.vitalSignOfKey(vitalSignRange.name) == vitalType) {
                                    // Blood oxygen also brings in a perfusion index input. It uses
                                    // the PI range if one exists, otherwise the oxygen range, and
                                    // has its own optional flag from the template.
                                    if (vitalType == VitalSigns.VITAL_SIGN_BLOOD_OXYGEN) {
                                        //Pi
                                        val piRange = it.vitalSign.firstOrNull { vi ->
                                            vi.name == VSCapability.PI.value
                                        }
                                        val piOptional = deviceModel?.vitalSigns?.lastOrNull {
                                            it.name == VSCapability.PI.value
                                        }?.optional ?: true
                                        vitalSignRangeList.add(
                                            VitalSignRange(
                                                name = VSCapability.PI.value,
                                                optional = piOptional,
                                                unit = HealthUnits.PERCENT.symbol,
                                                range = piRange?.range ?: vitalSignRange.range
                                            )
                                        )
                                        // The PI entry starts with an empty value and invalid. It
                                        // survives the filter below only if its range name maps
                                        // back to VITAL_SIGN_PI.
                                        vitalDataMap[VitalSigns.VITAL_SIGN_PI] =
                                            MeasureDataResultManualInputModel(
                                                VitalSigns.VITAL_SIGN_PI, "", false, piOptional
                                            )
                                    }
                                    // The template's optional flag is applied to the range only
                                    // for types that have an input entry.
                                    if (vitalDataMap.get(vitalType) != null) {
                                        vitalSignRange.optional = optional
                                    }
                                    vitalSignRangeList.add(vitalSignRange)
                                }
                            }
                        }
                    }
                }

                // keep only the vitals that have a matching range
                val map = vitalDataMap.filterKeys { key ->
                    vitalSignRangeList.any {
                        // For example, if the map holds heart rate and weight but only heart rate
                        // has a range, weight is dropped and cannot be edited or submitted.
                        VitalSigns.vitalSignOfKey(it.name) == key
                    }
                }
                // filterKeys returns a LinkedHashMap, which is a HashMap, so the cast holds. The
                // field now points to a new map.
                vitalDataMap =
                    map as HashMap<Int, MeasureDataManualInputBase>
                // Posting the list lets the screen build its inputs. The map was already filtered
                // above, so the two match.
                vitalSignsRangeList.postValue(vitalSignRangeList)
            }
        }
    }

    /**
     * Returns the range of the first entry whose name equals key, or null if none matches.
     */
    fun findVitalSignRange(
        key: String,
        vitalSignRanges: ArrayList<VitalSignRange>
    ): Range? {
        vitalSignRanges.forEach {
            if (it.name == key) {
                return it.range
            }
        }
        return null
    }

    /**
     * Builds the log only when isValidateAll is true. Because it reads the last dispatched value,
     * a postValue still pending is not seen.
     */
    fun generatePatientLong() {
        val timeMsSync = inputDateTime.timeInMillis
        // If the base log cannot be built, nothing is sent and submittedData is not set.
        val patientLongOfClient = LoggingService.generateBasicSyncLog(
            mDevice, userAuth, timeMsSync
        ) ?: return
        patientLongOfClient.measureTime = timeMsSync
        // Every record uses the same instant as its time and as both ends of its interval.
        val dataFrame = EffectiveTimeFrame(
            timeMsSync,
            TimeInterval(
                timeMsSync,
                timeMsSync
            )
        )
        if (isValidateAll.value == true) {
            vitalDataMap.forEach {
                // Blood pressure and peak flow entries are always passed on, and their own null
                // checks decide whether a record is written. Single-value entries are written only
                // when non-empty and valid, so optional fields left blank are skipped.
                if ( it.value  is BloodPressureManualInputData) {
                    (it.value as BloodPressureManualInputData).let { _vitalData ->
                        mapVitalSignAndLog(
                            patientLongOfClient, it.key, _vitalData, dataFrame
                        )
                    }

                }else if (it.value  is PeakFlowManualInput) {
                    (it.value as PeakFlowManualInput).let { _vitalData ->
                        mapVitalSignAndLog(
                            patientLongOfClient, it.key, _vitalData, dataFrame
                        )
                    }

                }else{
                    (it.value as MeasureDataResultManualInputModel).let { _vitalData ->
                        if (!_vitalData.value.isNullOrEmpty() && _vitalData.isValid) {
                            mapVitalSignAndLog(
                                patientLongOfClient, it.key, _vitalData, dataFrame
                            )
                        }
                    }
                }
            }
            // Sent once after all entries are mapped, so one log carries every vital sign.
            sendLogSuccess(patientLongOfClient)
        }
    }

    private fun mapVitalSignAndLog(
        patientLong: PatientLog,
        vitalSignType: Int,
        vitalSignValue: MeasureDataResultManualInputModel,
        dataFrame: EffectiveTimeFrame
    ) {
        when (vitalSignType) {
            VitalSigns.VITAL_SIGN_HEART_RATE -> {
                patientLong.heartRate = HeartRate(
                    MeasureIntValue(
                        vitalSignValue.value.toInt(),
                        HealthUnits.BPM
                    ), dataFrame
                )
            }
            VitalSigns.VITAL_SIGN_BLOOD_PRESSURE -> {
                (vitalSignValue as BloodPressureManualInputData).let {
                    // The record is built only when both sub-values are present. Otherwise the log
                    // keeps no blood pressure.
                    if (it.systolic != null && it.diastolic != null) {
                        patientLong.bloodPressure = RecordBuilder.createBloodPressure(
                            it.systolic!!.value.toInt(),
                            it.diastolic!!.value.toInt(),
                            dataFrame.time
                        )
                    }
                }
            }
            VitalSigns.VITAL_SIGN_BLOOD_OXYGEN -> {
                val osSaturation = MeasureIntValue(
                    vitalSignValue.value.toInt(),
                    HealthUnits.PERCENT
                )
                // Oxygen and PI share one OxygenSaturation record. HashMap order is not defined,
                // so whichever arrives first creates it and the other fills in its field.
                if (patientLong.oxygenSaturation == null) {
                    patientLong.oxygenSaturation = OxygenSaturation(osSaturation, dataFrame)
                } else {
                    patientLong.oxygenSaturation?.oxygenSaturation = osSaturation
                }
            }

            VitalSigns.VITAL_SIGN_PI -> {
                val pi =
                    MeasureFloatValue(vitalSignValue.value.toFloat(), HealthUnits.PERCENT)
                if (patientLong.oxygenSaturation == null) {
                    patientLong.oxygenSaturation = OxygenSaturation(null, dataFrame, pi)
                } else {
                    patientLong.oxygenSaturation?.pi = pi
                }
            }

            VitalSigns.VITAL_SIGN_RESPIRATORY_RATE -> {
                patientLong.respiratoryRate = RecordBuilder.createRR(
                    vitalSignValue.value.toFloat(),
                    dataFrame.time
                )
            }
            VitalSigns.VITAL_SIGN_BODY_TEMPERATURE -> {
                val temValue = vitalSignValue.value.toFloat()
                // Values not entered in Celsius are converted. For example, 98.6 becomes (98.6 −
                // 32) × 5 / 9 = 37.0.
                patientLong.bodyTemperature = RecordBuilder.createBodyTemperature(
                    if (localizedUnit.config
                            .temperatureUnit != "CELSIUS"
                    ) convertToCelsius(
                        temValue
                    ) else temValue, dataFrame.time
                )
            }
            VitalSigns.VITAL_SIGN_BODY_WEIGHT -> {
                val lbsValue = vitalSignValue.value.toDouble()
                // Values not entered in kilograms are divided by 2.2046225. For example, 154.3 lb
                // gives about 70.0 kg.
                patientLong.bodyWeight = RecordBuilder.createBodyWeight(
                    if (localizedUnit.config
                            .weightUnit != "KILOGRAM"
                    ) lbsValue / 2.2046225F else lbsValue, dataFrame.time
                )
            }
            VitalSigns.VITAL_SIGN_BLOOD_GLUCOSE -> {
                patientLong.bloodGlucose = RecordBuilder.createGlucose(
                    vitalSignValue.value.toFloat(),
                    dataFrame.time
                )
            }
            VitalSigns.VITAL_SIGN_STEP_COUNT -> {
                // A manual step count has no duration, so the same instant is passed as both start
                // and end.
                patientLong.stepCount =
                    RecordBuilder.createStepCount(
                        vitalSignValue.value.toInt(),
                        dataFrame.time,
                        dataFrame.time
                    )
            }
            VitalSigns.PEAK_FLOW -> {
                (vitalSignValue as PeakFlowManualInput).let {
                    // All five peak flow measures must be present. If any is missing, no peak flow
                    // record is written.
                    if (it.fvc != null && it.fev1 != null && it.fev6 != null && it.fef2575 != null && it.pef != null)
                        patientLong.peakFlow = RecordBuilder.createPeakFlow(
                            it.fvc!!.value.toDouble(),
                            it.fev1!!.value.toDouble(),
                            it.fev6!!.value.toDouble(),
                            it.fef2575!!.value.toDouble(),
                            it.pef!!.value.toDouble(),
                            dataFrame.time,
                            dataFrame.time,
                        )
                }

            }
        }
    }

    /**
     * Fahrenheit to Celsius. For example, 212 becomes (212 − 32) × 5 / 9 = 100.
     */
    private fun convertToCelsius(temp: Float) = ((temp - 32) * 5) / 9

    private fun sendLogSuccess(patientLong: PatientLog) {
        // The log is tagged as manual input. The base class handles the actual publishing.
        publishPatientLog(
            patientLong, false, RemotePatientLog.RPMLogType.MANUAL_INPUT
        )
        // Signals the screen that submission happened. It is posted right after the publish call
        // is made.
        submittedData.postValue(true)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any template fetch still running, so its callback cannot touch this view model
        // after it is cleared.
        disposables.dispose()
    }
}
