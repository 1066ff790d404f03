package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The step_count style key here is prefixed "custom_", so this value lives outside the plain
 * schema names; renaming it changes the JSON contract.
 */
data class SubcutaneousFatPercentage(

    //
    // Subcutaneous Fat Percentage object.
    //

    @Expose
    @SerializedName(value = "custom_subcutaneous_fat_percentage")
    var mSubcutaneousFatPercentage: MeasureFloatValue? = null,


    //
    // Effective time frame object for the given Subcutaneous Fat Percentage.
    //

    @Expose
    @SerializedName(value = "effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null

) {

    //
    // Returns a Json string for the current object.
    //

    override fun toString(): String {
        // Default Gson omits null members, so an empty object prints as "{}" instead of listing
        // nulls.
        return Gson().toJson(this)
    }

}
