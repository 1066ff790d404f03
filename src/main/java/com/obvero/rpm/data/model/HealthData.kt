/*
 * Holds a health profile that Gson maps to and from JSON. Every field is nullable and defaults to
 * null, so keys missing from the JSON stay null.
 */
package com.obvero.rpm.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "startday" maps to startDay. skinColor is the only numeric field; the others are
 * strings or nested value and unit pairs.
 */
data class HealthData(
    @Expose @SerializedName("location") var location : String? = null,
    @Expose @SerializedName("duration") var duration : String? = null,
    @Expose @SerializedName("startday") var startDay : String? = null,
    @Expose @SerializedName("devices")  var devices  : String? = null,
    @Expose @SerializedName("weight") var weight: Weight? = null,
    @Expose @SerializedName("height") var height: Height? = null,
    @Expose @SerializedName("bloodType") var bloodType : String? = null,
    @Expose @SerializedName("skinColor") var skinColor : Int? = null
){
    /**
     * Weight and Height keep their amount as text beside a separate unit string.
     */
    data class Weight(
        @Expose @SerializedName("value") var value : String,
        @Expose @SerializedName("unit") var unit : String
    )
    data class Height(
        @Expose @SerializedName("value") var value : String,
        @Expose @SerializedName("unit") var unit : String
    )
}
