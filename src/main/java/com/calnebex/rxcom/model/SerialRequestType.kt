/*
 * Fixed ids 1 to 3, read through value; none of them is 0, the response wildcard.
 */
package com.calnebex.rxcom.model

/**
 * Command id of each request kind, sent as the request header's command byte and echoed in the
 * server's response (0 there matches any command).
 */
enum class SerialRequestType(val value: Int) {
    HealthDataPayload(1),
    DmpDataPayload(2),
    DmpChangePwdPayload(3)
}
