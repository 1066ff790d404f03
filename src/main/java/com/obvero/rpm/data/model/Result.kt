/*
 * Holds either a response or an error, made only through the companion factories.
 * Objects.requireNonNull makes each factory throw a NullPointerException on a null argument.
 */
package com.obvero.rpm.data.model

import java.util.Objects

import kotlin.jvm.JvmStatic

class Result<T : Any?> private constructor(@JvmField val response: T?, @JvmField val error: Throwable?) {

    fun response(): T? {
        return response
    }

    fun error(): Throwable? {
        return error
    }

    /**
     * Checks only error, so a response-built result is never an error.
     */
    val isError: Boolean
        get() = error != null

    companion object {

        @JvmStatic
        fun <T : Any?> response(response: T): Result<T> {
            return Result(Objects.requireNonNull(response, "response == null"), null)
        }

        @JvmStatic
        fun <T : Any?> error(error: Throwable): Result<T> {
            return Result(null, Objects.requireNonNull(error, "error == null"))
        }

        @JvmStatic
        fun <T : Any?> error(response: T?, error: Throwable): Result<T> {
            // The response passed in is dropped, so response() on this result returns null.
            return Result(null, Objects.requireNonNull(error, "error == null"))
        }
    }
}
