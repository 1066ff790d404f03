/*
 * Holds optional string labels for a glucose reading's specimen source and its relation to meals
 * and sleep, keyed for Gson.
 */
package com.obvero.omh.schema

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GlucoseMetaData(
    @Expose
    @SerializedName("specimen_src")
    var specimenSrc: String? = null,
    @Expose
    @SerializedName("meal_rel")
    var mealRel: String? = null,
    @Expose
    @SerializedName("sleep_rel")
    var sleepRel: String? = null

    )
