/*
 * Pulls Holter ECG files from the connected device and sends them to the remote user endpoint,
 * while exposing loading, status and stage LiveData to the UI. fetchHolterFile first asks the file
 * repository whether a file still needs syncing, then returns the locally cached copy or streams
 * it over Bluetooth and caches it. cacheAndUploadHolterFile then records the file as synced,
 * uploads it as a multipart form and marks it synced. Every file step dereferences the inherited
 * mDevice with !!, so a device must be set before any of them runs, or a NullPointerException is
 * thrown.
 */
package com.obvero.rpm.ui.sync_vbeat

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.file.FileRepository
import com.obvero.rpm.data.local.file.model.FileInfo
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.devices.device_api.ecg.IVBeatEcg
import com.obvero.rpm.devices.device_api.holter.HolterEcgRecord
import com.obvero.rpm.exceptions.AlreadySyncedException
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import timber.log.Timber

@HiltViewModel
class SyncVBeatViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    private val fileRepository: FileRepository,
    mqttService: MqttService,
    val userAuth: UserAuth,
    private val userService: RemoteUserEndpoint
) :
    DeviceMqttViewModel(context, mqttService, repository) {
    val successFileAlert = MutableLiveData("")
    lateinit var hwid: String
    var loading: MutableLiveData<Boolean> = MutableLiveData(false)
    var status: MutableLiveData<String> = MutableLiveData("")
    /**
     * Starts at 0; startSyncEcg is the only shown writer and posts 2.
     */
    var stage: MutableLiveData<Int> = MutableLiveData(0)
    var compositeDisposable: CompositeDisposable = CompositeDisposable()
    fun syncSuccess() {

    }

    override fun onDeviceDataReceive(device: HealthDevice) {

    }

    /**
     * The unchecked cast throws ClassCastException if the inherited iDevice is not an IVBeatEcg.
     */
    fun getDevice(): IVBeatEcg {
        return iDevice as IVBeatEcg
    }

    /**
     * Logs the whole payload as hex before storing it under the device and filename; the returned
     * FileInfo becomes the result of fetchHolterFile's Bluetooth branch.
     */
    private fun cacheTransferredFile(filename: String, data: ByteArray): FileInfo {
        Timber.d("filename %s", filename)
        Timber.d("data %s", StringHelper.arrToHexStr(data))
        return fileRepository.storeEcgFile(mDevice!!, filename, data)
    }

    /**
     * The file part is named by the record's timeString and streams its contents from record.path;
     * the fixed fields are always sent, while the patient, device, model and token fields are
     * added only when non-null.
     */
    private fun uploadHolterFile(record: HolterEcgRecord): Single<HolterEcgRecord> {
        Timber.d("Reached till upload Holter File")
        val builder: MultipartBody.Builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("hwId", "${mDevice!!.hwIdentifier}")
            .addFormDataPart("sent_date", "${System.currentTimeMillis()}")
            .addFormDataPart("measuredTime", "${record.time.time}")
            .addFormDataPart("fileType", "viatom")
            .addFormDataPart("from", DeviceDetails.osName)
            .addFormDataPart(
                "file", record.timeString,
                File(record.path).asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
        if (mDevice!!.userId != null) {
            builder.addFormDataPart("patientId", mDevice!!.userId!!)
        }

        if (mDevice!!.metadata != null) {
            builder.addFormDataPart("deviceId", mDevice!!.metadata!!)
        }

        if (mDevice!!.model != null) {
            builder.addFormDataPart("deviceModel", mDevice!!.model!!)
        }

        if (userAuth.hashedToken != null) {
            builder.addFormDataPart("token", userAuth.hashedToken!!)
        }

        // The server response is discarded and the record is emitted instead; firstOrError makes
        // the Single fail if the stream completes without emitting.
        return userService.uploadHolterFile(builder.build()).map { record }.firstOrError()
    }

    private fun isFileExist(filename: String): Single<Boolean> {
        return fileRepository.isEcgFileExist(
            mDevice!!,
            filename
        )
    }

    private fun loadCachedFile(filename: String): Single<FileInfo> {
        return fileRepository.loadEcgFile(
            mDevice!!,
            filename
        )
    }

    private fun loadBluetoothFile(filename: String): Single<ByteArray> {
        return getDevice().streamFile(filename)
    }
    private fun shouldSyncFile(filename: String): Single<Boolean> {
        Timber.d("Should file sync")
        return fileRepository.shouldSyncFile(mDevice!!, filename)

    }

    /**
     * Maps the repository result back to the record, so cacheAndUploadHolterFile ends by emitting
     * the same record it was given.
     */
    private fun markFileAsSynced(record: HolterEcgRecord): Single<HolterEcgRecord> {
        return fileRepository.markFileAsSynced(mDevice!!, record.timeString)
            .subscribeOn(Schedulers.io()).map { record }
    }

    /**
     * postValue lets these status helpers be called from background threads; the observers receive
     * the values later on the main thread.
     */
    fun finishAndSetStatus(msg: String) {
        this.loading.postValue(false)
        this.status.postValue(msg)
    }

    fun startAndSetStatus(msg: String) {
        this.loading.postValue(true)
        this.status.postValue(msg)
    }

    fun startSyncEcg() {
        this.loading.postValue(true)
        this.stage.postValue(2)
    }

    /**
     * Both calls post loading true; only the second sets the status text.
     */
    fun startSyncWithMsg(msg: String) {
        startSyncEcg()
        startAndSetStatus(msg)
    }

    /**
     * Uses timeString as the filename, the same key that uploadHolterFile and markFileAsSynced
     * use.
     */
    private fun storeSyncedRecord(record: HolterEcgRecord): Single<Long> {
        return storeSyncedRecord(record.timeString, record.path)
    }

    private fun storeSyncedRecord(filename: String, path: String): Single<Long> {
        Timber.d("Reached till here syncedRecord")
        return fileRepository.storeSyncedRecord(mDevice!!, filename, path)
    }

    fun fetchHolterFile(fileName: String): Single<FileInfo> {
        return shouldSyncFile(fileName)
            .subscribeOn(Schedulers.io())
            .map<Boolean> {
                Timber.d("Sync should complete %b", it)
                // Abort the chain for files that were already synced
                if (!it) {
                    // Throwing here turns the Single into an error, so subscribers must handle
                    // AlreadySyncedException apart from real transfer failures.
                    throw AlreadySyncedException()
                }
                it
            }
            .flatMap<Boolean> { isFileExist(fileName) }
            .flatMap<FileInfo> { fileExists ->
                Timber.d("File exists %b", fileExists)
                // For example, a file already in the cache is loaded without a Bluetooth transfer;
                // otherwise its bytes are streamed from the device and cached first.
                when {
                    fileExists -> {
                        loadCachedFile(fileName)
                    }
                    else -> {
                        Timber.d("Load bluetooth file?")
                        loadBluetoothFile(fileName)
                            .map<FileInfo> { data ->
                                Timber.d("Bluetooth")
                                cacheTransferredFile(
                                    fileName,
                                    data
                                )
                            }
                    }
                }
            }
    }

    /**
     * Runs in a fixed order: store the record, upload, then mark as synced. The Long from the
     * store step is ignored, and a failed upload skips the mark step.
     */
    fun cacheAndUploadHolterFile(record: HolterEcgRecord): Single<HolterEcgRecord> {
        Timber.d("cacheAndUploadHolterFile")
        return storeSyncedRecord(record)
            .subscribeOn(Schedulers.io())
            .flatMap {
                uploadHolterFile(record)
            }
            .flatMap { markFileAsSynced(record) }
    }
}
