/*
 * Wraps an optional, mutable list of companies read from the companies key.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdditionalProperties(@SerializedName("companies") @Expose var companies: MutableList<CompanyItem>? = null)
