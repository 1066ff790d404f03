package com.obvero.omh.schema

import com.obvero.omh.HealthUnits
import com.google.gson.annotations.Expose

/**
 * Generic class used for int-type array measurements
 */

data class MeasureIntArray(
    @Expose
    val value: List<Any>,

    @Expose
    val unit: HealthUnits? = HealthUnits.RAW
)
