/*
 * Holds a fat-level measurement and its time frame, which Gson maps to the keys custom_fat_level
 * and effective_time_frame.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
 * {
  "custom_fat_level": {
    "value": 5,
    "unit": ""
  }
}
 */
data class FatLevel(
    @Expose
    @SerializedName("custom_fat_level")
    var mFatLevel: MeasureFloatValue? = null,
    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null

    ) {
    /**
     * Null fields are left out of the JSON that Gson produces by default.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
