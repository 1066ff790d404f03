package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Token for the tutorial web pages (v1/wp/auth).
 */
class TutorialTokenResponse(
    @Expose @SerializedName("token") var token: String
)
