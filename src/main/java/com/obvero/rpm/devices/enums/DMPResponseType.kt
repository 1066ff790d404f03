/*
 * Pairs each response type's string code with an integer key, starting at 0.
 */
package com.obvero.rpm.devices.enums

enum class DMPResponseType(val code: String, val key: Int) {
    UNDEFINED("undefined", 0),
    BOOLEAN("boolean", 1),
    CHOICES("string", 2);
}
