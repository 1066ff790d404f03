/*
 * Maps the numeric status byte to a response kind; fromCode returns null when nothing matches.
 */
package com.calnebex.rxcom.model

enum class SerialResponseCode(val code: Int) {
    NACK(0),
    ACK(1),
    UNAUTHORIZED(2);

    companion object {
        fun fromCode(code: Int): SerialResponseCode? = SerialResponseCode.values().find { it.code == code }
    }


}
