/*
 * Runs one weighing session on a body-composition scale. startMeasure resets state and subscribes
 * to the device stream through ScaleDeviceRepository. Each reading updates measureResults and
 * scaleStage, and ScaleDataComposer turns it into a patient log that is then published. Failures
 * of the stream itself go through a tiered retry counter that first resubscribes, then restarts
 * Bluetooth, then stops with an error. Session subscriptions go into disposablesWhenStopMeasure,
 * which the stop path clears, and onDeviceReady must run before startMeasure because both helpers
 * are lateinit and are only set there.
 */
package com.obvero.rpm.ui.measure_scale

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvero.omh.UserInfo
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.model.PeopleGeneral
import com.obvero.rpm.devices.device_api.scale.IScaleDevice
import com.obvero.rpm.devices.device_api.scale.ScaleMeasureState
import com.obvero.rpm.devices.device_api.scale.ScaleResponse
import com.obvero.rpm.devices.device_api.scale.uni.bean.PPUserSex
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import timber.log.Timber

/**
 * 体重体脂秤测量
 */
@HiltViewModel
class MeasureScaleViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    bleRepository: IDLBluetoothRepository,
    mqttService: MqttService,
    val localizedUnit: LocalizedUnit,
) :
    MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {


    val measureResults by lazy { MutableLiveData<ScaleResponse>() }
    private lateinit var dataComposer: ScaleDataComposer
    private lateinit var deviceRepository: ScaleDeviceRepository
    val userInfo = UserInfo()
    /**
     * Counts stream failures since the last startMeasure. retry() does not reset it, so repeated
     * failures climb through the tiers in onMeasureProcessError.
     */
    var retryTime = AtomicInteger(0)
    /**
     * Starts at Ready, becomes Measuring on start, and afterwards follows the state carried by
     * each ScaleResponse.
     */
    val scaleStage =
        MutableLiveData<MeasureScaleStage>(MeasureScaleStage.Ready)


    override fun onDeviceReady(mDevice: HealthDevice) {
        // The cast throws ClassCastException if the connected device is not an IScaleDevice.
        this.deviceRepository = ScaleDeviceRepository(iDevice as IScaleDevice)
        this.dataComposer = ScaleDataComposer(mDevice, userAuth)
    }

    /**
     * Reported state and error are reset and the retry counter is zeroed before the command goes
     * out, so each new session gets the full retry budget.
     */
    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        updateMeasureError(null)
        scaleStage.postValue(MeasureScaleStage.Measuring)
        retryTime.set(0)
        onStartMeasureSuccess()
        sendStartCMD()
    }


    fun retry() {
        sendStartCMD()
    }

    private fun sendStartCMD() {
        // The subscription is kept in disposablesWhenStopMeasure, so stopping cancels a stream
        // that is still running. doFinally fires on completion, error or disposal alike.
        val disposable = deviceRepository.startMeasure(measureSession, localizedUnit.isWeightMetric)
            .subscribeOn(Schedulers.io())
            .doFinally(this::onMeasureSuccessSendLog)
            .subscribe({
                // A Result that carries an error only updates the shown error and does not count
                // as a retry. Only a failure of the stream itself reaches onMeasureProcessError.
                if (it.isError) {
                    Timber.i("error receieved")
                    val measureProcessError = it.error()!!
                    onScaleResultError(measureProcessError)
                } else {
                    Timber.i("response received")
                    onScaleResultReceived(it.response())
                }
            }, {
                Timber.e(it, "sendStartCMD error")
                onMeasureProcessError(it)
            })
        disposablesWhenStopMeasure.add(disposable)
    }


    override fun stopMeasure() {
        sendStopCMD()
    }

    private fun sendStopCMD() {
        // ScaleDeviceRepository.stopMeasure completes at once, so STOPPING is followed straight
        // away by STOP. Both outcomes clear the session subscriptions, which also cancels pending
        // retry timers.
        val disposable = deviceRepository.stopMeasure()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { measureState.postValue(MeasuringState.STOPPING) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                disposablesWhenStopMeasure.clear()
                measureState.postValue(MeasuringState.STOP)
            }, {
                disposablesWhenStopMeasure.clear()
                measureState.postValue(MeasuringState.STOP)
            })
        // This is kept in disposablesWhenDestroy rather than in disposablesWhenStopMeasure, which
        // its own handlers clear.
        disposablesWhenDestroy.add(disposable)
    }


    private fun onMeasureProcessError(throwable: Throwable) {
        // Which tier runs depends on the count. Failures 1 to 3 resubscribe after 2 seconds,
        // failures 4 and 5 restart Bluetooth first, and from the sixth on the session stops. For
        // example, a fourth failure gives retryTime 4 and skips the silent branch.
        retryTime.incrementAndGet()
        if (retryTime.get() <= 3) {
            // retry silent
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent %d", retryTime.get())
            // The timer sits with the session subscriptions, so a stop before it fires cancels the
            // retry.
            disposablesWhenStopMeasure.add(
                Single.timer(
                    2,
                    TimeUnit.SECONDS
                ).subscribeOn(Schedulers.io()).subscribe { _, error ->
                    if (error == null) {
                        this.retry()
                    }
                }
            )
        } else if (retryTime.get() <= 5) {
            // retry reconnect
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            restartBleAndRetry {
                // A null argument means the restart succeeded. Any throwable ends the session with
                // that error.
                if (it == null) {
                    this.retry()
                } else {
                    stopMeasureAndShowError(it)
                }
            }

        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(throwable)
        }
    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        updateMeasureError(throwable)
        sendStopCMD()
    }

    private fun onScaleResultReceived(record: ScaleResponse?) {
        updateMeasureError(null)
        record?.let {
            measureResults.postValue(it)
        }
        // This is called even for a null record, in which case it does nothing.
        composeAndPublishRecord(record)
        updateMeasureScaleStage(record)
    }

    /**
     * DONE sets Done, or TestingHRFailed when the heart-rate part failed, and then stops. FAILED
     * stops without changing scaleStage. Any other state, or a null record, keeps the session in
     * MEASURING.
     */
    private fun updateMeasureScaleStage(record: ScaleResponse?) {
        var needStopMeasure = false
        record?.let {
            when (it.state) {
                ScaleMeasureState.MEASURING -> scaleStage.postValue(MeasureScaleStage.Measuring)
                ScaleMeasureState.MEASURE_EXTRA -> scaleStage.postValue(MeasureScaleStage.TestingHR)
                ScaleMeasureState.DONE -> {
                    if (it.hrState == ScaleMeasureState.FAILED) {
                        scaleStage.postValue(MeasureScaleStage.TestingHRFailed)
                    } else {
                        scaleStage.postValue(MeasureScaleStage.Done)
                    }
                    needStopMeasure = true
                }
                ScaleMeasureState.FAILED -> {
                    needStopMeasure = true
                }
                else -> null
            }
        }
        if (needStopMeasure) {
            stopMeasure()
        } else {
            updateMeasureState(MeasuringState.MEASURING)
        }
    }

    private fun composeAndPublishRecord(record: ScaleResponse?) {
        if (record != null) {
            // Body-composition values need impedance. With zero or negative impedance, only weight
            // and heart rate can reach the log.
            val people = if (record.impedance > 0) {
                getPeopleGeneral(record)
            } else {
                null
            }
            val patientLog = dataComposer.compose(record, people, userInfo)
            // compose returns null when the record held no usable data, and that null is passed on
            // unchanged.
            publishPatientLog(patientLog)
        }
    }

    private fun onScaleResultError(error: Throwable) {
        updateMeasureError(error)
    }


    fun isUserHasHeight(): Boolean {
        return VitalSignValidator.isValidHeight(userAuth.height())
    }

    /**
     * Height is copied as given, and a gender code of -1 falls back to the male value. Age is not
     * set here, so getPeopleGeneral uses whatever UserInfo already holds.
     */
    fun loadUserInfo() {
        userInfo.height = userAuth.height()
        val userGender = userAuth.genderCode()
        if (userGender != -1) {
            userInfo.gender = userGender
        } else {
            this.userInfo.gender = PPUserSex.PP_USER_SEX_MALE.value
        }
    }

    /**
     * Height, gender and age come from userInfo, so they reflect the user only after loadUserInfo
     * has run.
     */
    fun getPeopleGeneral(record: ScaleResponse): PeopleGeneral {
        val general = PeopleGeneral(
            record.weight,
            this.userInfo.height.toDouble(),
            this.userInfo.gender,
            this.userInfo.age,
            record.impedance
        )
        // result unused; called for its effect on general
        general.bodyfatParameters
        return general
    }

}
