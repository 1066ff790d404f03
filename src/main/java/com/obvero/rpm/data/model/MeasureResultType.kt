/*
 * Three kinds for MeasureResult.type, which defaults to RESULT.
 */
package com.obvero.rpm.data.model

enum class MeasureResultType {
    RESULT,
    HISTORY,
    TRANSIENT
}
