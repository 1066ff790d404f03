/*
 * Wraps the pending-alarm DAO in RxJava streams tied to the signed-in user. A reminder becomes a
 * pending request tagged with the current user id, which is inserted and then read back by the id
 * that the insert emits. Emptying the table also resets its sequence.
 */
package com.obvero.rpm.data.local.db.repo

import com.obvero.rpm.data.local.db.dao.AlarmPendingRequestDAO
import com.obvero.rpm.data.local.db.entity.AlarmPendingRequest
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class AlarmPendingRequestRepository @Inject constructor(
    private val dao: AlarmPendingRequestDAO,
    private  val userAuth: UserAuth) {

    fun storeNewRecord(reminder: LocalReminderRecord): Single<AlarmPendingRequest> {
        val record = AlarmPendingRequest(userAuth.userId(), reminder.id)

        // The insert's emitted value is used as the lookup id, so the caller receives the row as
        // read from the table.
        return dao.add(record)
            .flatMap { dao.getAlarmPendingRequest(it) }
    }

    fun emptyDb(): Completable {
        return dao.emptyDb()
            .andThen(Completable.defer { dao.resetSequence() })
    }

    fun getAlarmPendingRequests(): Single<List<AlarmPendingRequest>> {
        return dao.getAlarmPendingRequests(userAuth.userId())
    }

    fun getAlarmPendingRequest(id: Long): Single<AlarmPendingRequest> {
        return dao.getAlarmPendingRequest(id)
    }

    fun delete(record: AlarmPendingRequest): Completable {
        return dao.delete(record)
    }

}
