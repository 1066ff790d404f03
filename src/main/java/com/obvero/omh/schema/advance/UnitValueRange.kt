/*
 * Integer bounds under JSON keys gte and lt, together with a unit; ClassificationRange uses this
 * type for its age, value and weight fields.
 */
package com.obvero.omh.schema.advance

import com.obvero.omh.HealthUnits
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UnitValueRange(
    @Expose @SerializedName("gte") var gte:Int? = null,
    @Expose @SerializedName("lt") var lt:Int? = null,
    @Expose @SerializedName("unit") var unit: HealthUnits? = null,
){
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
