/*
 * Two states whose string value equals each constant's own name.
 */
package com.obvero.rpm.data.api.response

enum class DmpStateType(val value: String){
    ACTIVE("ACTIVE"),
    INACTIVE("INACTIVE")
}
