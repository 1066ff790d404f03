/*
 * Saves, checks and clears vital-sign range records, and looks up a range by device model. The Rx
 * methods subscribe on the io scheduler, and the suspend lookups switch to Dispatchers.IO.
 */
package com.obvero.rpm.data.local.db.repo

import com.obvero.rpm.data.local.db.dao.VitalSignRangeDAO
import com.obvero.rpm.data.local.db.entity.VitalSignRangeRecord
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VitalSignRepository @Inject constructor(
		var vitalSign: VitalSignRangeDAO,
		var userAuth: UserAuth
)
{

	fun storeRecord(record: VitalSignRangeRecord): Single<VitalSignRangeRecord> {
		// The DAO's result is discarded, and the chain emits the same record instance that was
		// passed in.
		return vitalSign.add(record).subscribeOn(Schedulers.io()).map {
			record
		}

	}

	fun dropOldDb(keepVersion: String?) : Completable {
		return vitalSign.dropOldData(keepVersion).subscribeOn(Schedulers.io())
	}


	fun checkExistedVersion(version: String): Single<Boolean> {
		return vitalSign.checkExistedVersion(version).subscribeOn(Schedulers.io())
	}
	/**
	 * fetch vitalsign risk range, falling back to the byod model range
	 * */
	suspend fun getVitalRiskRangeWithFallback(model: String?, byodModel: String? = "byod") = withContext(Dispatchers.IO){
		// If no range exists for model, the lookup is repeated with byodModel, which defaults to
		// "byod", and the result is null when both lookups return null.
		val vitalSResult =  vitalSign.getVitalSignRangeByModel(model)
		vitalSResult ?: vitalSign.getVitalSignRangeByModel(byodModel)
	}

	suspend fun getVitalRiskRange(model: String?) = withContext(Dispatchers.IO){
			vitalSign.getVitalSignRangeByModel(model)
	}

}
