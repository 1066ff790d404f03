/*
 * Extends the ECG device contract with connecting by MAC address, fetching a file list, and
 * streaming a named file's bytes.
 */
package com.obvero.rpm.devices.device_api.ecg

import com.obvero.rpm.devices.device_api.ecg.format.FileInfo

import io.reactivex.Completable
import io.reactivex.Single

interface IVBeatEcg : IECGDevice {

    fun connect(deviceMac: String): Completable

    fun fetchFileList(): Single<FileInfo>

    fun streamFile(filename: String): Single<ByteArray>
}
