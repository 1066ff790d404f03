package com.obvero.rpm.data.api.response

import com.obvero.rpm.data.model.ConnectedAccount
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response containing a list of connected account summary info
 */
class ConnectedAccountResponse (
    @SerializedName("data")
    @Expose
    var data: List<ConnectedAccount>
)
