/*
 * Maps a status byte from a scale to a named data type with its code and readable text. Unknown
 * codes fall back to UNDEFINED_DATA_TYPE.
 */
package com.obvero.rpm.devices.device_api.scale.uni.bean

enum class DataType(
    var value: Int,
    var description: String
) {
    DATA_LOCK(0, "Locked data. Ready to read"),
    DATA_PROCESSING(1, "Processing data. Not ready to read"),
    OVER_WEIGHT(2, "Overweight"),

    SHUTDOWN_SOON(53, "Scale will shut down soon"),
    BODY_AGE_NOT_CALC(54, "Body age is not calculated"),

    SCALE_UP_CMD(55, "Scale up command"),
    SCALE_DOWN_CMD(56, "Scale down command"),

    //User group
    USER_GROUP_P0(32, "User group P0"),
    USER_GROUP_P1(33, "User group P1"),
    USER_GROUP_P2(34, "User group P2"),
    USER_GROUP_P3(35, "User group P3"),
    USER_GROUP_P4(36, "User group P4"),
    USER_GROUP_P5(37, "User group P5"),
    USER_GROUP_P6(38, "User group P6"),
    USER_GROUP_P7(39, "User group P7"),
    USER_GROUP_P8(40, "User group P8"),
    USER_GROUP_P9(41, "User group P9"),

    UNDEFINED_DATA_TYPE(255, "Undefined data");

    companion object {
        /**
         * Compares only the low 8 bits of the input and returns the first entry with that code.
         * For example, 0x120 masks to 32 and gives USER_GROUP_P0, while 3 gives
         * UNDEFINED_DATA_TYPE.
         */
        fun getDataTypeByValue(value: Int): DataType {
            values().forEach {
                if (it.value == (value and 0xFF)) {
                    return it
                }
            }
            return UNDEFINED_DATA_TYPE
        }
    }
}
