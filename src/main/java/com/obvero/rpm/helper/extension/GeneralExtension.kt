/*
 * Turns an error response body into a throwable by parsing its JSON as a BaseServerException.
 */
package com.obvero.rpm.helper.extension

import com.obvero.rpm.exceptions.BaseServerException
import com.obvero.rpm.exceptions.InternalServerException
import com.google.gson.Gson
import java.io.IOException
import okhttp3.ResponseBody

fun ResponseBody.toThrowable(): Throwable {
    val gson = Gson()
    val typeAdapter = gson.getAdapter(BaseServerException::class.java)
    return try {
        typeAdapter.fromJson(string())
    } catch (exception: IOException) {
        // Only an IOException lands here; a runtime parsing exception from Gson propagates.
        InternalServerException("Unknown error")
    }
}
