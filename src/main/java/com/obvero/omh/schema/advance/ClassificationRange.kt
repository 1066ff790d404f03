/*
 * Describes one classification band: a risk label, optional age, value and weight ranges with
 * units, and a free-text note; any field may be absent.
 */
package com.obvero.omh.schema.advance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ClassificationRange(
    @Expose @SerializedName("risk") val risk: String?,
    @Expose @SerializedName("age") val age: UnitValueRange?,
    @Expose @SerializedName("value") val value: UnitValueRange?,
    @Expose @SerializedName("weight") val weight: UnitValueRange?,
    @Expose @SerializedName("note") val note: String?
)
