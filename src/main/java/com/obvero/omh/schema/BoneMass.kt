/*
 * Holds a bone-mass measurement and the time it applies to, which Gson reads and writes under the
 * keys custom_bone_mass and effective_time_frame.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

//  `"custom_bone_mass": {
//      "value": 2.5,
//      "unit": "kg"
//   }`
data class BoneMass(
    @Expose
    @SerializedName("custom_bone_mass")
    var mBoneMass: MeasureFloatValue? = null,
    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null

    ) {
    /**
     * Gson leaves out null fields by default, so an instance with both fields unset prints as {}.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
