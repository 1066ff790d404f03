/*
 * Carries no fields or methods; a state is told apart only by which of the four constants it is.
 */
package com.calnebex.rxcom.model

/**
 * State of the phone-line modem: OK idle and answering AT, ACTIVE a data call is up (or the modem
 * gives no AT answer because it is in data mode), LOST the line was busy or dropped, ERROR the modem
 * or the port failed.
 */
enum class Status {
    OK,
    ACTIVE,
    LOST,
    ERROR
}
