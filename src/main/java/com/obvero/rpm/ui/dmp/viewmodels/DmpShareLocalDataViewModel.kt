/*
 * Submits a DMP payload, given as a JSON string, either to the server or over a phone line, and
 * reports progress, failure and success through LiveData and a toast. submitDmpData parses the
 * string, stamps the submission time and subscribes on the IO scheduler to publishDmpPayload.
 * publishDmpPayload picks the transport from network state, device support and two stored
 * preferences. Each subscription is held in disposables until onCleared clears it. The current
 * DmpRecord is stored separately by setCurrentDmp and read through getCurrentDmp and keyPage.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.rpm.R
import com.obvero.rpm.data.api.request.PayloadToApiSubmit
import com.obvero.rpm.data.local.db.entity.DmpRecord
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.ConnectionMode
import com.obvero.rpm.data.model.WiredConnectionConfig
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.helper.BaseLog
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.PhoneLineService
import com.calnebex.rxcom.model.SerialResponseCode

import es.dmoral.toasty.Toasty

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import javax.inject.Inject

@HiltViewModel
class DmpShareLocalDataViewModel @Inject constructor(
    var patientLogRepository: PatientLogRepository,
    var remoteDmpRepository: RemoteDmpRepository,
    private val sharedPrefs: SharedPrefs,
    var phoneLineService: PhoneLineService,
    var userAuth: UserAuth
): ViewModel() {
    var disposables = CompositeDisposable()
    val error = MutableLiveData<Throwable>()
    val loading = MutableLiveData(false)

    private var currentDmpRecord: DmpRecord? = null

    fun setCurrentDmp(dmp: DmpRecord) {
        currentDmpRecord = dmp
    }

    fun getCurrentDmp(): DmpRecord? = currentDmpRecord

    /**
     * The setting key is lowercased with Locale.ROOT, so "Diabetes" gives "dm". Any other key
     * passes through lowercased, so "HTN" gives "htn". A missing record, setting or key gives an
     * empty string.
     */
    val keyPage get() = currentDmpRecord?.dmpSetting?.key?.lowercase(Locale.ROOT).let {
        when(it) {
            "diabetes" -> "dm"
            else -> it ?: ""
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing drops pending submissions, so their callbacks stop posting to loading, error or
        // the toast once the ViewModel is gone.
        disposables.clear()
    }

    fun submitDmpData(context: Context, data: String) {
        try {
            // Malformed JSON throws here and lands in the catch below as an error value, and no
            // request is sent.
            val dmpSubmitPayload = GsonProvider.get().fromJson(data, PayloadToApiSubmit::class.java)
            dmpSubmitPayload.submissionTime = System.currentTimeMillis()
            val disposable = publishDmpPayload(context, dmpSubmitPayload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // loading stays true for the whole request and is reset by doFinally on
                    // success, error or disposal.
                    loading.postValue(true)
                }
                .doFinally {
                    loading.postValue(false)
                }
                .subscribe({
                    // false means the server answered with a non-success status or the phone line
                    // did not reply with ACK; both are shown as a connection problem.
                    if (!it) {
                        error.postValue(Throwable(context.getString(R.string.connection_got_trouble)))
                        return@subscribe
                    }

                    Toasty.success(context, context.getString(R.string.dmp_published)).show()

                }, {
                    // Stream errors are posted unchanged, including the IllegalStateException
                    // raised when neither transport is available.
                    this.error.postValue(it)
                })
            disposables.add(disposable)
        } catch (e: Exception) {
            error.postValue(e)
        }
    }

    /**
     * The network is used when the device has a connection, unless the phone line is forced. For
     * example, with the network up, the wired preference on, a connectible line and config mode
     * FORCE, the payload goes over the phone line; with any other mode it goes to the server. With
     * no network and no usable device line, the result is an error.
     */
    private fun publishDmpPayload(context: Context, dmpSubmitPayload: PayloadToApiSubmit): Single<Boolean> {
        val supportPhoneLine = DeviceHelper.isSupportPhoneLine()
        val useWiredConnection = useWiredConnection()
        //check forced flag
        val useDeviceLine = useWiredConnection && (phoneLineService.hasConnectibleLine() && supportPhoneLine)
        // The forced mode is only checked when a device line is actually usable, so a FORCE config
        // alone never blocks the network path.
        val forcedPhoneLine = useDeviceLine && isForcedPhoneLine()

        return if (DeviceHelper.hasConnection(context) && !forcedPhoneLine) {
            remoteDmpRepository.submitDmpData(dmpSubmitPayload, userAuth.clinicId()).map { response ->
                if (!response.isSuccessful) {
                    // The error body is only logged, and the emitted value is still false.
                    BaseLog.e("DMP", "publishDmpPayload errorBody ${response.errorBody()?.string()}")
                }
                response.isSuccessful
            }
        } else {
            if (useDeviceLine) {
                phoneLineService.publishDmpLog(dmpSubmitPayload).map {
                    // Only an exact ACK code counts as success; any other response code emits
                    // false.
                    it == SerialResponseCode.ACK.code
                }
            } else {
                Single.error(IllegalStateException("No connection to submit the data."))
            }
        }
    }

    private fun useWiredConnection(): Boolean {
        // An unset preference means no wired connection.
        return sharedPrefs.getBoolean("using_wired_connection", false)
    }

    private fun isForcedPhoneLine(): Boolean {
        // A missing stored config counts as not forced.
        val config = getWiredConnectionConfig() ?: return false

        return config.mode == ConnectionMode.FORCE
    }

    private fun getWiredConnectionConfig(): WiredConnectionConfig? {
        return sharedPrefs.get("wired_connection_config", WiredConnectionConfig::class.java, null)
    }
}
