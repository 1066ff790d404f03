/*
 * Carries only a success flag, which stays false unless it is set.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BaseResponse {
    @SerializedName("success") @Expose var success: Boolean = false
}
