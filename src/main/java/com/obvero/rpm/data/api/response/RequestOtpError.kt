/*
 * Extends ApiError with additionalProperties, which Gson fills by reflection while Kotlin callers
 * can only read it.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestOtpError : ApiError(){
    @Expose
    @SerializedName("additionalProperties")
    var additionalProperties: AdditionalProperties? = null
        private set
}
