/*
 * Holds one device user's profile as immutable values, with the birthday stored as a Date.
 */
package com.obvero.rpm.devices.device_api.holter

import java.util.Date

data class VitomUser(
    val id: Int,
    val name: String,
    val avatar: Int,
    val sex: Int,
    val birthday: Date,
    val weight: Double,
    val height: Int,
)
