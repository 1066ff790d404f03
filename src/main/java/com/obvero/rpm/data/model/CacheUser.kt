/*
 * Pairs a username and password, either of which may be null.
 */
package com.obvero.rpm.data.model

data class CacheUser(
    val username: String?, val password: String?
)
