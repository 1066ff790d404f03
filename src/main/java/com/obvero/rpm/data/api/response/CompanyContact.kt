/*
 * Company contact details, mapped by Gson from name, phoneNumbers, email and an optional address,
 * with a built-in default instance.
 */
package com.obvero.rpm.data.api.response

import com.obvero.rpm.data.model.UserAddress
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Company contact info.
 */
data class CompanyContact(
    @SerializedName("name")
    @Expose
    val companyName: String = DEFAULT_CONTACT.companyName,
    @SerializedName("phoneNumbers")
    @Expose
    val phoneNumbers: List<String>,
    @SerializedName("email")
    @Expose
    val email: String,
    @SerializedName("address")
    @Expose
    val address: UserAddress?
) {
    /**
     * DEFAULT_CONTACT passes companyName explicitly, so the constructor default that reads
     * DEFAULT_CONTACT.companyName is not evaluated while this object is built; only later Kotlin
     * calls that omit companyName use it.
     */
    companion object {
        // Company contact is hard-coded here.
        val DEFAULT_CONTACT = CompanyContact(
            companyName = "ExampleHealth",
            phoneNumbers = listOf("15550100001", "15550100002"),
            email = "notification@examplehealth.example",
            address = null
        )
    }
}
