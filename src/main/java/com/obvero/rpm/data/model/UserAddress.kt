/*
 * Carries a postal address as six optional strings. Gson binds each one to the JSON key of the
 * same name, and @Expose keeps it included when Gson serializes only exposed fields.
 */
package com.obvero.rpm.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserAddress(
    @SerializedName("zipcode") @Expose val zipcode: String? = null,
    @SerializedName("country") @Expose val country: String? = null,
    @SerializedName("state") @Expose val state: String? = null,
    @SerializedName("city") @Expose val city: String? = null,
    @SerializedName("apartment") @Expose val apartment: String? = null,
    @SerializedName("address") @Expose val address: String? = null
)
