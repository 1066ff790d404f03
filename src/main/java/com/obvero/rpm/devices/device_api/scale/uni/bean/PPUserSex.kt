/*
 * Pairs each user sex with an integer code: male 1, female 0.
 */
package com.obvero.rpm.devices.device_api.scale.uni.bean

enum class PPUserSex(
    val value: Int,
    val description: String
) {
    PP_USER_SEX_MALE(1, "Male"),
    PP_USER_SEX_FEMALE(0, "Female")
}
