/*
 * Delegates to RiskRangeRecordDAO: writes, version checks and old-data removal are Rx types
 * subscribed on Schedulers.io(), while the risk ranges of one vital sign come back as LiveData
 * straight from the DAO.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import com.obvero.rpm.data.local.db.dao.RiskRangeRecordDAO
import com.obvero.rpm.data.local.db.entity.RiskRangeRecord
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RiskRangeRepository @Inject constructor(
    var riskRangeRecordDAO: RiskRangeRecordDAO, var userAuth: UserAuth
) {

    fun storeRecord(record: RiskRangeRecord): Single<RiskRangeRecord>{
        // Emits the record passed in once the insert succeeds, discarding the DAO's own result.
        return riskRangeRecordDAO.add(record).subscribeOn(Schedulers.io()).map { record }
    }

    fun dropOldDb(keepVersion: String?): Completable {
        return riskRangeRecordDAO.dropOldData(keepVersion).subscribeOn(Schedulers.io())
    }

    fun checkExistedVersion(version: String): Single<Boolean> {
        return riskRangeRecordDAO.checkExistedVersion(version).subscribeOn(Schedulers.io())
    }

    fun getVitalRiskRange(vitalSign: String): LiveData<List<RiskRangeRecord>>{
        return riskRangeRecordDAO.getVitalRiskRange(vitalSign)
    }
}
