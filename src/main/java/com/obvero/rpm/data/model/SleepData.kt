/*
 * Holds one sleep record as nullable numbers that all start null. Each field can be set directly
 * or through the chained setters below.
 */
package com.obvero.rpm.data.model

/**
 * Sleep Model
 * */
data class SleepData (
    var startTime: Long? = null,
    var endTime: Long? = null,
    var deepSleepCount: Int? = null,
    var lightSleepCount: Int? = null,
    var deepSleepTotal: Int? = null,
    var lightSleepTotal: Int? = null,
    var sleepData: Int? = null,
    var sleepType: Int? = null,
    var sleepStartTime: Long? =null,
    var sleepLen: Int? = null
) {
    /**
     * Each setter changes this same instance and returns it, so
     * SleepData().startTime(a).endTime(b) leaves one object with both fields set.
     */
    fun startTime(m: Long): SleepData {this.startTime = m; return this}
    fun endTime(m: Long): SleepData {this.endTime = m; return this}
    fun deepSleepCount(m: Int): SleepData {this.deepSleepCount = m; return this}
    fun lightSleepCount(m: Int): SleepData {this.lightSleepCount = m; return this}
    fun deepSleepTotal(m: Int): SleepData {this.deepSleepTotal = m; return this}
    fun lightSleepTotal(m: Int): SleepData {this.lightSleepTotal = m; return this}
    fun sleepData(m: Int): SleepData {this.sleepData = m; return this}
    fun sleepType(m: Int): SleepData {this.sleepType = m; return this}
    fun sleepStartTime(m: Long): SleepData {this.sleepStartTime = m; return this}
    fun sleepLen(m: Int): SleepData {this.sleepLen = m; return this}
}
