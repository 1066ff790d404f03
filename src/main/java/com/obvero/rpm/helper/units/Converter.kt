/*
 * Mutable record of a type number, code, display name and short name.
 */
package com.obvero.rpm.helper.units

data class Converter(var type:Int, var code: String, var displayName: String,var shortName:String)
