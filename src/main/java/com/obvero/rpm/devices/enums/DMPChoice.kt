/*
 * Pairs each choice's string code with a numeric key; fromCode looks a choice up by its exact
 * code.
 */
package com.obvero.rpm.devices.enums

enum class DMPChoice(val code: String, val key: Int) {

    GREEN("green", 1),
    RED("red", 2),
    YELLOW("yellow", 3),
    LOW("low", 4),
    MODERATE("moderate", 5),
    HIGH("high", 6);

    companion object {
        /**
         * A case-sensitive linear match, so unknown or differently cased text gives null.
         */
        fun fromCode(code: String): DMPChoice? {
            return DMPChoice.values().firstOrNull { it.code == code }
        }
    }
}
