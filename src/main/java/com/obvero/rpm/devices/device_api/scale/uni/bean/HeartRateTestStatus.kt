/*
 * Turns a heart-rate status byte and a measured rate into a test status. Bit masks, not exact
 * codes, decide the result.
 */
package com.obvero.rpm.devices.device_api.scale.uni.bean

enum class HeartRateTestStatus(
    val value: Int,
    val description: String
) {
    HEART_RATE_TESTING(128, "Heart rate is being tested"),
    HEART_RATE_FINISH(192, "Heart rate finish testing"),
    HEART_RATE_TEST_FAILED(
        0,
        "Heart rate finish testing and get failed.Plz step on the scale with bare foot"
    ),

    HEART_RATE_UNDEFINED(255, "Heart rate is undefined. Plz step on the scale with bare foot");

    companion object {
        fun getHeartRateTestStatusByValue(hrStatus: Int, hrValue: Int): HeartRateTestStatus {
            // The finish check must come first, because 192 (0xC0) also contains the 128 bit.
            // Status 0xC0 with rate 0 gives HEART_RATE_TEST_FAILED, 0x80 gives HEART_RATE_TESTING,
            // and 0x40 gives HEART_RATE_UNDEFINED.
            if (HEART_RATE_FINISH.value and hrStatus == HEART_RATE_FINISH.value) {
                return if (hrValue > 0) HEART_RATE_FINISH else HEART_RATE_TEST_FAILED
            } else if (hrStatus and HEART_RATE_TESTING.value == HEART_RATE_TESTING.value) {
                return HEART_RATE_TESTING
            }

            return HEART_RATE_UNDEFINED
        }
    }
}
