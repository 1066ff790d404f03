/*
 * Inserts app notifications through the DAO and passes on the Long that the DAO's add emits.
 */
package com.obvero.rpm.data.local.db.repo

import com.obvero.rpm.data.local.db.dao.AppNotificationDAO
import com.obvero.rpm.data.local.db.entity.AppNotification
import io.reactivex.Single
import javax.inject.Inject

class AppNotificationRepository @Inject constructor(val mAppNotificationDAO: AppNotificationDAO) {

    fun insert(notification: AppNotification): Single<Long> {
        return mAppNotificationDAO.add(notification)
    }


}
