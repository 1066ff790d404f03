/*
 * Combines FileDataSource with SyncRecordDAO to store and read ECG files for a HealthDevice and to
 * track their sync state. Most methods return RxJava Singles that run on the io scheduler. On
 * disk, files are keyed by device name. Sync records are keyed by hwid, userId and file name;
 * storeSyncedRecord adds the record that shouldSyncFile and markFileAsSynced later look up.
 */
package com.obvero.rpm.data.local.file

import android.content.Context

import com.obvero.rpm.data.local.db.dao.SyncRecordDAO
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.SyncedFile
import com.obvero.rpm.data.local.file.model.FileInfo

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import timber.log.Timber

class FileRepository @Inject constructor(
    private val mSyncRecordDAO: SyncRecordDAO,
    private val fileDataSource: FileDataSource,
    @ApplicationContext val context: Context
) {


    /**
     * Runs on the caller's thread. It throws if the device name is rejected, and the !! throws
     * when write returns null.
     */
    fun storeEcgFile(device: HealthDevice, fileName: String, data: ByteArray): FileInfo {
        val root = fileDataSource.getEcgFilePath(device.deviceName)
        val file = fileDataSource.writeFile(root, fileName, data)
        return FileInfo(fileName, file!!.absolutePath, data)
    }

    fun isEcgFileExist(device: HealthDevice, fileName: String): Single<Boolean> {
        // The path is resolved, and the folder created, at call time rather than on subscription;
        // only the exists check is deferred to io.
        val root = fileDataSource.getEcgFilePath(device.deviceName)
        val file = File(root, fileName)
        return Single.just(1)
            .subscribeOn(Schedulers.io())
            .map { file.exists() }
    }

    fun loadEcgFile(device: HealthDevice, fileName: String): Single<FileInfo> {
        return Single.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                // A rejected file name throws here, so the Single ends in an error.
                fileDataSource.loadEcgFile(device.deviceName, fileName)
            }
            .flatMap { file ->
                Single.fromCallable { fileDataSource.readEcgFile(device.deviceName, fileName) }
                    .subscribeOn(Schedulers.io())
                    .map { data -> FileInfo(file.name, file.absolutePath, data!!) }
            }
    }

    fun shouldSyncFile(device: HealthDevice, fileName: String): Single<Boolean> {
        return mSyncRecordDAO
            .getFileRecord(device.hwid, device.userId, fileName)
            .subscribeOn(Schedulers.io())
            .map { it.sync_pending }
            .onErrorReturn { e ->
                Timber.w("check synced file " + fileName + " got error " + e.message + " -> force re-sync")
                true
            }
    }

    fun markFileAsSynced(device: HealthDevice, fileName: String): Single<Int> {
        return mSyncRecordDAO
            .getFileRecord(device.hwid, device.userId, fileName)
            .flatMap { mSyncRecordDAO.update(it.apply { sync_pending = false }).toSingleDefault(1) }
            .subscribeOn(Schedulers.io())
    }

    fun storeSyncedRecord(device: HealthDevice, fileName: String, path: String): Single<Long> {
        // userId!! throws synchronously, before any Single is returned, when the device has no
        // user.
        val file = SyncedFile(device.hwid, fileName, path, device.userId!!)
        return mSyncRecordDAO.add(file).subscribeOn(Schedulers.io())
    }

}
