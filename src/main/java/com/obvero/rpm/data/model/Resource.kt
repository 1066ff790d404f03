/*
 * Models a request as success with data, loading with optional data, or an error with a code and
 * optional ApiError body. Each case sets the fields it does not use to null.
 */
package com.obvero.rpm.data.model

import com.obvero.rpm.data.api.response.ApiError

sealed class Resource<out T>(
    val data: T?,
    val errorCode: Int?,
    val errorBody: ApiError?
) {
    class Success<out T>(data: T) : Resource<T>(data, null, null)

    class Loading<out T>(data: T? = null) : Resource<T>(data, null, null)

    class DataError<out T>(errorCode: Int, errorBody: ApiError? = null) :
        Resource<T>(null, errorCode, errorBody)

    /**
     * Loading prints without any data it holds.
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Loading -> "Loading"
            is DataError -> "Error[exception=$errorCode]"
        }
    }
}
