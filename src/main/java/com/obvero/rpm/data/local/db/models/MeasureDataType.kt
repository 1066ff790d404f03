/*
 * Pairs each measurement data type with a string code and finds types by code.
 */
package com.obvero.rpm.data.local.db.models

enum class MeasureDataType(val code: String) {
    UNDEFINED(""),INT("int"), FLOAT("float"), BLOB("blob");
    companion object{
        fun fromCode(code: String): MeasureDataType? {
            // Unknown codes return null.
            return values().find { it.code == code }
        }
    }
}
