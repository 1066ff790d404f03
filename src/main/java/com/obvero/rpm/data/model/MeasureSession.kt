/*
 * Keeps one session's start and end times in milliseconds plus a running counter, and stamps them
 * onto a PatientLog. Call beginSession first, or start and sessionId are 0. The counter is never
 * reset, so it keeps rising across sessions.
 */
package com.obvero.rpm.data.model

import com.obvero.omh.schema.PatientLog
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

class MeasureSession {
    var startTime = AtomicLong(0L)
    var endTime = AtomicLong(0L)
    var sequence = AtomicLong(0L)

    fun beginSession() {
        startTime.set(Date().time)
        endTime.set(0L)
    }

    fun endSession() {
        endTime.set(Date().time)
    }

    fun attachSessionInfo(log: PatientLog?) {
        val startT = startTime.get()
        // The counter advances even when log is null.
        val seq = getAndIncrementSequenceId()
        val start = startTime.get()
        val end = endTime.get()

        // An end of 0 means the session is still open, so the log's endTime is left unchanged.
        if (end != 0L) log?.endTime = end
        log?.startTime = start
        log?.sessionId = startT
        log?.sequence = seq
    }

    fun getAndIncrementSequenceId(): Long {
        return sequence.getAndIncrement()
    }
}
