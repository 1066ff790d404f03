package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so the no-argument constructor yields an object that serializes to
 * "{}".
 */
data class SuggestWeight(

    //
    // Suggest Weight object.
    //

    @Expose
    @SerializedName(value = "custom_suggest_weight")
    var mSuggestWeight: MeasureFloatValue? = null,


    //
    // Effective time frame object for the given Suggest Weight.
    //

    @Expose
    @SerializedName(value = "effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null

) {

    //
    // Returns a Json string for the current object.
    //

    override fun toString(): String {
        // Gson is built afresh each call; @Expose has no effect without
        // excludeFieldsWithoutExposeAnnotation.
        return Gson().toJson(this)
    }

}
