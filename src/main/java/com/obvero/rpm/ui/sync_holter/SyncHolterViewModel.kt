/*
 * Backs the Holter sync screen: LiveData fields carry the loading flag, status text, the device's
 * user list and a progress stage, while Rx Single chains move ECG files from the device to the
 * server. fetchHolterFile decides whether a file still needs syncing, then returns it from the
 * local cache or streams it over Bluetooth and caches it. cacheAndUploadHolterFile then stores the
 * synced record, uploads it as a multipart form and marks it synced. The file and log methods
 * dereference mDevice with !!, so it must be set before they run.
 */
package com.obvero.rpm.ui.sync_holter

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.file.FileRepository
import com.obvero.rpm.data.local.file.model.FileInfo
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.devices.device_api.holter.HolterEcgRecord
import com.obvero.rpm.devices.device_api.holter.IHolterDevice
import com.obvero.rpm.devices.device_api.holter.bean.UserBean
import com.obvero.rpm.devices.device_api.holter.format.TempItem
import com.obvero.rpm.exceptions.AlreadySyncedException
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber

@HiltViewModel
class SyncHolterViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    private val fileRepository: FileRepository,
    mqttService: MqttService,
    val userAuth: UserAuth,
    private val userService: RemoteUserEndpoint
) : DeviceMqttViewModel(context, mqttService, repository) {

    lateinit var hwid: String

    val successFileAlert = MutableLiveData("")

    var loading = MutableLiveData(false)
    var status = MutableLiveData("")
    var users = MutableLiveData<Array<UserBean>>(arrayOf())
    var usersSize = MutableLiveData(0)

    /**
     * The UI stage for progressbar (0: not started, 1: starting , 2: Sync ready = getPacket)
     * */
    var stage = MutableLiveData(0)

    val compositeDisposable = CompositeDisposable()

    /**
     * Casts the base class's iDevice on every read, and throws ClassCastException if the connected
     * device is not an IHolterDevice.
     */
    val device: IHolterDevice
        get() = iDevice as IHolterDevice

    override fun onDeviceDataReceive(device: HealthDevice) {
        Timber.i("on device data received")
    }

    /**
     * A null array is ignored; otherwise the list and its size are posted and the stage moves to
     * 1.
     */
    fun updateUsers(deviceUsers: Array<UserBean>?) {
        deviceUsers?.let {
            users.postValue(it)
            usersSize.postValue(it.size)
            stage.postValue(1)
        }
    }

    fun cacheTransferredFile(fileName: String, data: ByteArray): FileInfo {
        return fileRepository.storeEcgFile(mDevice!!, fileName, data)
    }

    /**
     * Clears the user list and count but leaves stage, loading and status unchanged.
     */
    fun syncSuccess() {
        users.postValue(arrayOf())
        usersSize.postValue(0)
    }

    /**
     * Fixed fields are added first, and the file part is named after the record's timeString and
     * read from record.path.
     */
    fun uploadHolterFile(record: HolterEcgRecord): Single<HolterEcgRecord> {
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("hwId", mDevice!!.hwIdentifier.toString())
            .addFormDataPart("sent_date", System.currentTimeMillis().toString())
            .addFormDataPart("measuredTime", record.time.time.toString())
            .addFormDataPart("fileType", "viatom")
            .addFormDataPart("from", DeviceDetails.osName)
            .addFormDataPart(
                "file",
                record.timeString,
                File(record.path).asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
        // Each optional field is added only when the device or auth value is non-null.
        mDevice!!.userId?.let { builder.addFormDataPart("patientId", it) }
        mDevice!!.metadata?.let { builder.addFormDataPart("deviceId", it) }
        mDevice!!.model?.let { builder.addFormDataPart("deviceModel", it) }
        userAuth.hashedToken?.let {
            builder.addFormDataPart("token", it)
        }
        val body = builder.build()
        // firstOrError takes the first response and errors if the stream completes empty; the
        // response itself is dropped so the chain carries the record onward.
        return userService.uploadHolterFile(body)
            .map { record }
            .firstOrError()
    }

    fun isFileExist(fileName: String): Single<Boolean> {
        return fileRepository.isEcgFileExist(mDevice!!, fileName)
    }

    fun loadCachedFile(fileName: String): Single<FileInfo> {
        return fileRepository.loadEcgFile(mDevice!!, fileName)
    }

    fun loadBluetoothFile(fileName: String): Single<ByteArray> {
        return device.streamFile(fileName)
    }

    fun shouldSyncFile(fileName: String): Single<Boolean> {
        return fileRepository.shouldSyncFile(mDevice!!, fileName)
    }

    /**
     * The repository call runs on the io scheduler, and its result is replaced by the record.
     */
    fun markFileAsSynced(record: HolterEcgRecord): Single<HolterEcgRecord> {
        return fileRepository.markFileAsSynced(mDevice!!, record.timeString)
            .subscribeOn(Schedulers.io())
            .map { record }
    }

    fun finishAndSetStatus(msg: String) {
        loading.postValue(false)
        status.postValue(msg)
    }

    fun startAndSetStatus(msg: String) {
        loading.postValue(true)
        status.postValue(msg)
    }

    /**
     * Sets stage 2 and loading but leaves status untouched; startSyncWithMsg adds the message.
     */
    fun startSyncEcg() {
        loading.postValue(true)
        // TODO don't use any number, create enum instead
        stage.postValue(2)
    }

    fun startSyncWithMsg(msg: String) {
        startSyncEcg()
        startAndSetStatus(msg)
    }

    fun storeSyncedRecord(it: HolterEcgRecord): Single<Long> {
        return storeSyncedRecord(it.timeString, it.path)
    }

    private fun storeSyncedRecord(fileName: String, path: String): Single<Long> {
        return fileRepository.storeSyncedRecord(mDevice!!, fileName, path)
    }

    /**
     * Follows the same pattern as HolterLogBuilder: a basic sync log at the item's date plus a
     * body temperature record. It throws if mDevice or the basic log is null.
     */
    fun composePatientLogFromTmp(item: TempItem): PatientLog {
        val log = LoggingService.generateBasicSyncLog(mDevice!!, userAuth, item.date.time)!!
        log.bodyTemperature = RecordBuilder.createBodyTemperature(item.result, item.date.time)
        return log
    }

    /**
     * Runs on io. A false from shouldSyncFile ends the chain with AlreadySyncedException, so no
     * existence check, load or transfer happens for that file. Otherwise a cached copy is
     * preferred over Bluetooth, and freshly streamed bytes are written to the cache before their
     * FileInfo is returned.
     */
    fun fetchHolterFile(fileName: String): Single<FileInfo> {
        return shouldSyncFile(fileName)
            .subscribeOn(Schedulers.io())
            .map {
                if (!it) {
                    throw AlreadySyncedException()
                } else {
                    it
                }
            }
            .flatMap { isFileExist(fileName) }
            .flatMap {
                if (it) loadCachedFile(fileName)
                else loadBluetoothFile(fileName).map { file -> cacheTransferredFile(fileName, file) }
            }
    }

    /**
     * The record is stored, then uploaded, then marked synced, and any error stops the later
     * steps, so a failed upload never reaches markFileAsSynced.
     */
    fun cacheAndUploadHolterFile(record: HolterEcgRecord): Single<HolterEcgRecord> {
        return storeSyncedRecord(record)
            .subscribeOn(Schedulers.io())
            .flatMap { uploadHolterFile(record) }
            .flatMap { markFileAsSynced(record) }
    }

    /**
     * The last-sync update is fired on io with its result and errors ignored, and the log is
     * published right away without waiting for it.
     */
    fun updateLastSyncAndPublish(log: PatientLog) {
        repository.updateLastSync(mDevice!!.hwid, Date().time)
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Nothing to do
            }, {})
        publishPatientLog(log)
    }

}
