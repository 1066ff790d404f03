/*
 * Measurement result row pairing a key, name, icon, value and unit.
 */
package com.obvero.rpm.data.model

data class MeasureDataResultModel (
    val key: Int,
    val name: String,
    val icon: Int,
    var value: String,
    val unit: String)
