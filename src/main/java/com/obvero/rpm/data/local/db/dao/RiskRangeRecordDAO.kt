/*
 * Keeps risk ranges per vital sign, each tagged with a version; checkExistedVersion tests whether
 * a version is stored, and dropOldData deletes all other versions.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.RiskRangeRecord

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface RiskRangeRecordDAO {

    /**
     * Returns rows of every stored version, so ranges from two versions both appear until
     * dropOldData runs.
     */
    @Query("SELECT * FROM RiskRangeRecord where vitalSign = :vitalSign")
    fun getVitalRiskRange(vitalSign: String) : LiveData<List<RiskRangeRecord>>

    @Query("SELECT COUNT(id) > 0 FROM RiskRangeRecord WHERE version = :version")
    fun checkExistedVersion(version: String) : Single<Boolean>

    /**
     * With rows of v1 and v2 and keepVersion v2, the v1 rows are deleted; a null keepVersion makes
     * every comparison unknown and deletes nothing.
     */
    @Query("DELETE FROM RiskRangeRecord where version <> :keepVersion")
    fun dropOldData(keepVersion: String?) : Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(device: RiskRangeRecord) : Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(device: RiskRangeRecord)

    @Delete
    fun delete(device: RiskRangeRecord)
}
