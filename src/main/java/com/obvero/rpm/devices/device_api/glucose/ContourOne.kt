/*
 * handleBytes keeps its state in the atomics the caller passes in, which are shared across calls.
 * A measurement is stored as the pending reading with its sequence number, and a context is stored
 * with its meal sequence. Whichever call finds both halves completes the Single, and finish
 * disposes the caller's subscriptions first.
 */
package com.obvero.rpm.devices.device_api.glucose

import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import timber.log.Timber

/**
 * Contour One single-reading wait: ContourOneBytesConsumer hands every notification of the meter's
 * measurement and context characteristics to handleBytes, which completes the Single with the first
 * reading taken at or after the start time, together with its meal context when one follows.
 */
class ContourOne {

    companion object {
        /**
         * isMeasurement tells which characteristic the bytes came from: the Glucose Measurement
         * (true) or the Glucose Measurement Context (false).
         */
        @JvmStatic
        fun handleBytes(
            contourOne: ContourOne,
            pendingReading: AtomicReference<GlucoseReading?>,
            lastContext: AtomicReference<ContextReading?>,
            readingSequence: AtomicLong,
            readingReceived: AtomicBoolean,
            startTime: Long,
            contextReceived: AtomicBoolean,
            contextSequence: AtomicLong,
            isMeasurement: Boolean,
            emitter: SingleEmitter<GlucoseReading>,
            disposables: CompositeDisposable,
            bytes: ByteArray
        ) {
            Timber.i("%s received %d bytes, measurement=%b", contourOne, bytes.size, isMeasurement)
            if (isMeasurement) {
                val reading = GlucoseReading(bytes)
                // Records stored before the measurement started are not the awaited reading.
                if (reading.time < startTime) return
                pendingReading.set(reading)
                readingSequence.set(reading.sequence.toLong())
                readingReceived.set(true)
                // A reading that flags no context finishes at once. Otherwise it waits for a
                // context with the same sequence number, and a newer measurement replaces it in
                // the meantime.
                if (!reading.hasContext) finish(reading, emitter, disposables)
            } else {
                val context = ContextReading(bytes)
                lastContext.set(context)
                contextSequence.set(context.mealSequence.toLong())
                contextReceived.set(true)
                val reading = pendingReading.get()
                // Example: a pending reading with sequence 7 finishes on a context with meal
                // sequence 7, while a context with sequence 6 is only stored.
                if (readingReceived.get() && reading != null && readingSequence.get() == contextSequence.get()) {
                    reading.contextReading = context
                    finish(reading, emitter, disposables)
                }
            }
        }

        private fun finish(reading: GlucoseReading, emitter: SingleEmitter<GlucoseReading>, disposables: CompositeDisposable) {
            // Clearing first disposes every subscription the caller added to the composite.
            disposables.clear()
            emitter.onSuccess(reading)
        }
    }
}
