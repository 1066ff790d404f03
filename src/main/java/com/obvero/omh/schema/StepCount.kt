package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StepCount(

    //
    // Step Count object.
    //

    @Expose
    @SerializedName(value = "step_count")
    var mStepCount: MeasureIntValue? = null,


    //
    // Effective time frame object for the given Step Count.
    //

    @Expose
    @SerializedName(value = "effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null

) {

    //
    // Returns a Json string for the current object.
    //

    override fun toString(): String {
        // A new Gson instance per call ignores @Expose, so every field is written, and the output
        // is JSON rather than data class text.
        return Gson().toJson(this)
    }

}
