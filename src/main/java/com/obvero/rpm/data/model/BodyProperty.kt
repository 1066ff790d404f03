/*
 * Holds a body property's string value with two integer fields, display and icon.
 */
package com.obvero.rpm.data.model

data class BodyProperty(
    var value: String,
    var display: Int,
    var icon: Int
)
