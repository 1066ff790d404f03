/*
 * Stores and reads health devices and measurement logs for the signed-in user through two DAOs,
 * exposing the results as Rx Singles, LiveData or suspend calls. A saved measurement is split by
 * PatientLogAdapter into one head row and its value rows. The head is inserted first because the
 * value rows are built from the head's returned id.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.adapter.PatientLogAdapter
import com.obvero.rpm.data.local.db.dao.HealthDeviceDAO
import com.obvero.rpm.data.local.db.dao.MeasurementHistoryDAO
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.local.db.models.SyncStatus
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Single
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VitalSignMeasureRepository @Inject constructor(
		private val mHeathDeviceDao: HealthDeviceDAO,
		private val userAuth : UserAuth,
		private val historyDAO: MeasurementHistoryDAO,
) {

	/**
	 * Scopes the lookup to the current user by passing userAuth.userId() along with the band and
	 * active filters.
	 */
	fun getActiveBand(band: String?, active: String?): Single<HealthDevice> {
		return mHeathDeviceDao.getActiveBand(userAuth.userId(), band, active)
	}

	fun addMeasureRecord(log: PatientLog, syncStatus: SyncStatus = SyncStatus.PENDING): Single<Long> {
		// The sync status is set on the head before insertion, so a record is stored as PENDING
		// unless the caller says otherwise.
		val head = PatientLogAdapter.headFromPatientLog(log).also {
			it.syncStatus = syncStatus
		}
		return historyDAO.addMeasureHistoryHead(head)
			.flatMap {
				val values = PatientLogAdapter.valuesFromPatientLog(log, it)
				historyDAO.addMeasureHistoryValues(*values.toTypedArray())
					.toSingleDefault(it)
			}
	}

	fun addMeasureRecord(localPatientLog: LocalPatientLog): Single<Long> {
		// Maps the log's syncPending flag to PENDING or SYNCED, and log must be non-null here.
		val status  = if(localPatientLog.syncPending) SyncStatus.PENDING else SyncStatus.SYNCED
		return addMeasureRecord(localPatientLog.log!!, status)
			.flatMap { id ->
				mHeathDeviceDao.updateUpdatedAt(localPatientLog.hwId, Date().time).map { id }
			}
	}

	fun getUnSyncLogs(): Single<List<LocalPatientLog>> {
		// fromCallable defers the DAO query until subscription, and the adapter then turns the raw
		// rows into LocalPatientLog objects.
		return Single.fromCallable { historyDAO.loadUnSyncedLogs() }
			.map {
				PatientLogAdapter.convertToPatientLogs(it)
			}
	}

	fun updateSyncStatus(id: Long): Single<Int> {
		// Marks one head row as synced by storing SYNCED's code for the given id.
		return historyDAO.updateSyncStatus(id, SyncStatus.SYNCED.code)
	}

	fun getDeviceById(hwid: String?): LiveData<HealthDevice?> {
		return mHeathDeviceDao.getDeviceById(hwid)
	}

	suspend fun getDeviceByIdSync(hwid: String?): HealthDevice?{
		// Runs the DAO read on Dispatchers.IO so callers on the main thread are not blocked.
		return withContext(Dispatchers.IO){
			mHeathDeviceDao.getDeviceByIdAwaitAsync(hwid)
		}
	}

	fun updateUpdatedAt(hwIdentifier: Long?, time: Long): Single<Int>{
		return mHeathDeviceDao.updateUpdatedAt(hwIdentifier, time)
	}

	fun updateLastSync(hwid: String, time: Long): Single<Int>{
		return mHeathDeviceDao.updateLastSync(hwid, time)
	}

	fun getAllPatientLogByUserIdAndHardwareId(userId: String, hwid: Long): Single<List<LocalPatientLog>>{
		return Single.fromCallable { historyDAO.getPatientLogsByHwid(userId, hwid) }
			.map {
				PatientLogAdapter.convertToPatientLogs(it)
			}
	}
	suspend fun updateAskToSyncOldData(hwid: String?, answer: Int): Int?{
		return withContext(Dispatchers.IO){
			mHeathDeviceDao.updateAskToSyncOldData(hwid, answer)
		}
	}
}
