/*
 * Turns failures into text for the user and turns server error bodies into objects. getMessage
 * checks the throwable's type in a fixed order and picks a string resource, falling back to the
 * throwable's own message and then to the caller's default. parseServerError replaces an
 * HttpException with a BaseServerException that Gson reads from its error body. The two parse
 * overloads read an error body into ApiError and give an empty ApiError whenever the input is
 * missing or unreadable.
 */
package com.obvero.rpm.helper

import android.content.Context
import android.text.TextUtils
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.ApiError
import com.obvero.rpm.exceptions.BaseServerException
import com.obvero.rpm.exceptions.InternalServerException
import com.obvero.rpm.exceptions.NoSignalException
import com.obvero.rpm.exceptions.RegisterDeviceFailException
import com.obvero.rpm.exceptions.ble.BleError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.UnknownHostException

/**
 * Handle exceptions liked with https exceptions
 */
object ErrorHandler {
    /**
     * Handle throwable here and display on UI
     *
     * @param context        context
     * @param throwable      throwable
     * @param defaultMessage with default message
     */
    fun getMessage(context: Context, throwable: Throwable?, defaultMessage: Int): String {
        Timber.tag("ErrorHandler")
            .i(throwable, "Is get message for end user")
        // A null throwable has no type to match, so only the caller's default text is shown.
        if (throwable == null) {
            return context.getString(defaultMessage)
        }
        if (throwable is NetworkConnectionInterceptor.NoConnectivityException) {
            return context.getString(R.string.could_not_connect_server)
        }
        if (throwable is UnknownHostException) {
            return context.getString(R.string.no_internet)
        }
        // Only 400, 401, 403, 404 and 500 to 599 are mapped here. Any other code, such as 402 or
        // 409, skips the rest of the else-if chain and ends at the message fallback below.
        if (throwable is HttpException) {
            val code = throwable.code()
            if (code == 400) {
                return context.getString(R.string.server_error_400)
            }
            if (code == 401) {
                return context.getString(R.string.server_error_401)
            }
            if (code == 403) {
                return context.getString(R.string.server_error_403)
            }
            if (code == 404) {
                return context.getString(R.string.server_error_404)
            }
            if (code == 500) {
                return context.getString(R.string.internal_server_error)
            }
            // Codes 501 to 599 share the 500 text, so a 503 and a 500 read the same to the user.
            if (code >= 501 && code <= 599) {
                return context.getString(R.string.internal_server_error)
            }
        } else if (throwable is BleDisconnectedException) {
            return context.getString(R.string.unexpected_error)
        } else if (throwable is NoSignalException) {
            return context.getString(R.string.no_signal_detected)
        } else if (throwable is RegisterDeviceFailException) {
            return context.getString(R.string.register_device_failed)
        } else if (throwable is BleError) {
            // BleError shows the caller's default instead of its own message.
            return context.getString(defaultMessage)
        } else if (throwable is InternalServerException) {
            return context.getString(R.string.internal_server_error)
        }
        return throwable.message ?: context.getString(defaultMessage)
    }

    /**
     * Parse error message
     *
     * @param throwable Throwable
     */
    @JvmStatic
    fun parseServerError(throwable: Throwable?): Throwable? {
        // Seeded with the input, so non-HTTP throwables, and HTTP ones whose body fails to read or
        // parse, come back unchanged.
        var result = throwable
        if (throwable == null) {
            return null
        }
        if (throwable is HttpException) {
            val response: Response<*>? = throwable.response()
            val errorBody = response?.errorBody()
            val adapter = Gson()
                .getAdapter(BaseServerException::class.java)
            try {
                // string() reads and closes the body, so it can't be read again. Only IOException
                // and JSON parse failures are caught, and then the original HttpException is returned.
                result = adapter.fromJson(errorBody!!.string())
            } catch (ignore: IOException) {
            } catch (ignore: JsonParseException) {
            }
        }
        return result
    }

    /**
     * Parse error message
     *
     * @param errorBody String
     */
    fun parse(errorBody: String?): ApiError {
        // Null or empty text skips Gson and gives a default ApiError, and any exception thrown
        // while parsing gives the same.
        return if (TextUtils.isEmpty(errorBody)) ApiError() else try {
            GsonProvider.get().fromJson(errorBody, ApiError::class.java)
        } catch (e: Exception) {
            ApiError()
        }
    }

    /**
     * Parse error message
     *
     * @param errorBody ResponseBody
     */
    fun parse(errorBody: ResponseBody?): ApiError {
        return if (errorBody == null) ApiError() else try {
            // Reading string() consumes the body, and a failure while reading it also falls back
            // to a default ApiError.
            parse(errorBody.string())
        } catch (e: Exception) {
            ApiError()
        }
    }
}
