/*
 * Pairs a nullable auth token with its nullable login time.
 */
package com.obvero.rpm.data.model

data class TokenStore(
    val token:String?,
    val loginTime:Long?
)
