package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds an integer measure, unlike the percentage classes that use MeasureFloatValue; changing the
 * type alters the JSON number form.
 */
data class VisceralFat(

    //
    // Visceral Fat object.
    //

    @Expose
    @SerializedName(value = "custom_visceral_fat")
    var mVisceralFat: MeasureIntValue? = null,


    //
    // Effective time frame object for the given Visceral Fat.
    //

    @Expose
    @SerializedName(value = "effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null

) {

    //
    // Returns a Json string for the current object.
    //

    override fun toString(): String {
        // Null members are left out by default Gson, so a partly filled object gives a shorter
        // JSON string.
        return Gson().toJson(this)
    }

}
