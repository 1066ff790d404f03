/*
 * Maps a byte to a scale kind, or to the 0xF3 disconnect code. Unmatched bytes give
 * UNDEFINED_SCALE.
 */
package com.obvero.rpm.devices.device_api.scale.uni.bean

enum class ScaleType(
    val value: Int,
    val description: String
) {
    FAT_SCALE(0xCF, "Fat Scale Type"),
    BODY_SCALE(0xCE, "Body Scale Type"),
    BABY_SCALE(0xCB, "Baby Scale Type"),
    KITCHEN_SCALE(0xCA, "Kitchen Scale Type"),

    //CMD
    DISCONNECT_BLE(0xF3, "Scale auto disconnect by itself"),
    UNDEFINED_SCALE(0xFF, "Undefined Scale Type");

    companion object {
        /**
         * Masks the input to its low 8 bits before comparing. For example, 0x1CF becomes 0xCF and
         * returns FAT_SCALE.
         */
        fun getScaleTypeByValue(value: Int): ScaleType {
            values().forEach {
                if (it.value == (value and 0xFF)) {
                    return it
                }
            }

            return UNDEFINED_SCALE
        }
    }
}
