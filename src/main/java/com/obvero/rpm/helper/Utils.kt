/*
 * Top-level helpers with no shared state. The two timer helpers pair up for the Observable.timeout
 * overload that takes a first-item source and a per-item source function.
 */
package com.obvero.rpm.helper

import android.content.Intent
import android.provider.Settings
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Length of the ECG chart window in milliseconds.
 */
private const val ECG_WINDOW_MS = 2400f

/**
 * Compares dotted versions number by number, such as "1.10.0" against "1.9"; a missing or
 * non-numeric part counts as 0. Negative when current is older than latest.
 */
fun compareAppVersion(current: String?, latest: String?): Int {
    // Example: "1.10.0" gives [1, 10, 0] and "1.9" gives [1, 9], and index 1 compares 10 with 9,
    // so the result is positive. "2.0-beta" reads as [2, 0] because takeWhile stops at the dash.
    val a = current.orEmpty().split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    val b = latest.orEmpty().split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val diff = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
        if (diff != 0) return diff
    }
    return 0
}

/**
 * Opens the system fingerprint enrolment.
 */
fun getFingerprintIntent(): Intent = Intent(Settings.ACTION_FINGERPRINT_ENROLL)

/**
 * Number of samples, ts milliseconds apart, that fill the ECG chart window.
 */
fun calculateXAxis(ts: Int): Float = ECG_WINDOW_MS / ts

/**
 * For Observable.timeout: the first item must come within this many seconds.
 */
fun waitForFirstRecord(seconds: Long): Observable<Long> = Observable.timer(seconds, TimeUnit.SECONDS)

/**
 * For Observable.timeout: each later item must come within this many seconds of the previous one.
 */
fun waitForNextRecord(seconds: Long): Function<Any, ObservableSource<Long>> =
    Function { Observable.timer(seconds, TimeUnit.SECONDS) }

/**
 * The value as a successful kotlin.Result, boxed, for Java callers.
 */
fun <T> toResultSuccess(value: T): Any = Result.success(value)
